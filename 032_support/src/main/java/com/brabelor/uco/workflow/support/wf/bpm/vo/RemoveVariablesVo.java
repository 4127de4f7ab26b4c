/*
 * Holds an execution id plus variable names as any Collection; the collection is stored by
 * reference, so changes the caller makes afterwards are visible through the getter.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Collection;

public class RemoveVariablesVo {
	private String executionId;
	private Collection<String> variableNames;

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public Collection<String> getVariableNames() {
		return variableNames;
	}

	public void setVariableNames(Collection<String> variableNames) {
		this.variableNames = variableNames;
	}

}
