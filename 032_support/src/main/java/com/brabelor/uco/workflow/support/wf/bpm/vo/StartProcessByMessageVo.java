/*
 * Pairs a message name with a map of variables; both are nullable, and the map stays the same
 * instance the caller set.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class StartProcessByMessageVo {
	private String messageName;
	private Map<String, Object> variableMap;

	public String getMessageName() {
		return messageName;
	}

	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}

	public Map<String, Object> getVariableMap() {
		return variableMap;
	}

	public void setVariableMap(Map<String, Object> variableMap) {
		this.variableMap = variableMap;
	}

}
