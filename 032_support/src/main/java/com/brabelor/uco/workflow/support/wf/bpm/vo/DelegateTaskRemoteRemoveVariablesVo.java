/*
 * Request body for removeVariables on the task controller, carrying a process instance id and a
 * collection of variable names.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Collection;

public class DelegateTaskRemoteRemoveVariablesVo {
	private String processInstanceId;
	private Collection<String> variableNames;

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	/**
	 * Returns the stored collection itself rather than a copy.
	 */
	public Collection<String> getVariableNames() {
		return variableNames;
	}

	public void setVariableNames(Collection<String> variableNames) {
		this.variableNames = variableNames;
	}

}
