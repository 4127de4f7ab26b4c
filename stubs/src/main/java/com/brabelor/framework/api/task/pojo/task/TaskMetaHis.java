// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.task.TaskMetaHis: the copy of a task kept with one of its runs (the run's execution code).
package com.brabelor.framework.api.task.pojo.task;

public class TaskMetaHis extends TaskMeta {
	private static final long serialVersionUID = 1L;

	private String exeOperCode;

	public String getExeOperCode() {
		return exeOperCode;
	}

	public void setExeOperCode(String exeOperCode) {
		this.exeOperCode = exeOperCode;
	}
}
