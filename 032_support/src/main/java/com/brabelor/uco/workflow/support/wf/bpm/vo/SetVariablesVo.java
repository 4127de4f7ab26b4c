/*
 * Holds an execution id and a variables map whose wildcard value type lets the setter accept, for
 * example, a Map<String, String> without conversion.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class SetVariablesVo {
	private String executionId;
	private Map<String, ? extends Object> variables;

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public Map<String, ? extends Object> getVariables() {
		return variables;
	}

	public void setVariables(Map<String, ? extends Object> variables) {
		this.variables = variables;
	}

}
