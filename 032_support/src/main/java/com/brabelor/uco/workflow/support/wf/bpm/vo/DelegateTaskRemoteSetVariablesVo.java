/*
 * Request body for setVariables on the task controller, pairing a process instance id with a
 * variable map.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class DelegateTaskRemoteSetVariablesVo {
	private String processInstanceId;
	private Map<String, ? extends Object> variables;

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	/**
	 * Returns the stored map itself; its wildcard type lets callers read values but not add new
	 * ones.
	 */
	public Map<String, ? extends Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, ? extends Object> variables) {
		this.variables = variables;
	}

}
