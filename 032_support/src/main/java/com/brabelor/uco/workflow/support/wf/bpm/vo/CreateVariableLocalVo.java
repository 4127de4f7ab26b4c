/*
 * Request body for createVariableLocal on IDelegateExecutionRemoteController, holding the
 * execution id, variable name and value.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

public class CreateVariableLocalVo {
	private String executionId;
	private String variableName;
	/**
	 * Typed Object, so this class does not fix the value's concrete type.
	 */
	private Object value;

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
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
