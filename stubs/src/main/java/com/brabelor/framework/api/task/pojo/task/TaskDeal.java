// Stand-in for the maker's class com.brabelor.framework.api.task.pojo.task.TaskDeal: what a task administrator is asked to run (task code and its parameters).
package com.brabelor.framework.api.task.pojo.task;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TaskDeal implements Serializable {
	private static final long serialVersionUID = 1L;

	private String taskCode;
	private Map<String, Object> params = new HashMap<String, Object>();

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
}
