/*
 * Pairs a task id with a string-to-string parameter map.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.HashMap;

public class CompleteSpecUserTaskVo {
	private String taskId;
	/**
	 * Values are String only; CompleteSpecUserTaskWithParamsVo is the variant with Object values.
	 */
	private HashMap<String, String> params;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

}
