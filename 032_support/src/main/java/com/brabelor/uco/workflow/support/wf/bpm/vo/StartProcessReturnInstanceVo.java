/*
 * Holds a process key, a business key and a Map of variables; it matches
 * StartProcessReturnInstanceIdVo except that var here accepts any Map implementation, not only
 * HashMap.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class StartProcessReturnInstanceVo {
	private String processKey;
	private String businessKey;
	private Map<String, Object> var;

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public Map<String, Object> getVar() {
		return var;
	}

	public void setVar(Map<String, Object> var) {
		this.var = var;
	}

}
