package com.brabelor.uco.workflow.support.task.pojo;

/**
 * Business events a scheduling plan can be bound to (T_T_TASK_EVENT_MAP keeps the code). When an
 * event fires, the plans bound to its code are run.
 */
public enum TaskEvent {
	/**
	 * The code string, not the constant name, is what T_T_TASK_EVENT_MAP holds, so changing it
	 * unbinds plans already saved.
	 */
	ANALYSIS_DONE_EVENT("ANALYSIS_DONE_EVENT", "估值分析完成");

	private String code;
	private String name;

	private TaskEvent(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
