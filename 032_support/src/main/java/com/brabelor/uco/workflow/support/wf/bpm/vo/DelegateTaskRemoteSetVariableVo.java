/*
 * Request body for setVariable on the task controller, with the same three fields as the local
 * variant.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

public class DelegateTaskRemoteSetVariableVo {
	private String processInstanceId;
	private String variableName;
	/**
	 * Typed Object; null is accepted, since the setter makes no check.
	 */
	private Object value;

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
