/*
 * Request body that pairs a task id with a variable map for the monitor controller's FinishedTask
 * route.
 */
package com.brabelor.uco.workflow.support.wf.monitor.vo;

import java.util.HashMap;

public class FinishedTaskVo {
	private String taskId;
	/**
	 * Values are untyped Objects, and the map starts null.
	 */
	private HashMap<String, Object> var;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public HashMap<String, Object> getVar() {
		return var;
	}

	public void setVar(HashMap<String, Object> var) {
		this.var = var;
	}

}
