/*
 * Pairs a task id with a parameter map whose values may be any Object.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.HashMap;

public class CompleteSpecUserTaskWithParamsVo {
	private String taskId;
	/**
	 * Same shape as CompleteSpecUserTaskVo, except that the values here are Object rather than
	 * String.
	 */
	private HashMap<String, Object> params;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}

	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}

}
