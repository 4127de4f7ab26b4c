/*
 * Pairs a task id with a map of string form property values; the setter keeps the caller's map
 * itself, so later changes to it show through the getter.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class DoTaskBySubmitTaskFormDataVo {
	private String taskId;
	private Map<String,String> formProperties;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Map<String,String> getFormProperties() {
		return formProperties;
	}

	public void setFormProperties(Map<String,String> formProperties) {
		this.formProperties = formProperties;
	}

}
