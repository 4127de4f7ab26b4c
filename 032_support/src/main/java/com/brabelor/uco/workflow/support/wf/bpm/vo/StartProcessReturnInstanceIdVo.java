/*
 * Carries a process key, a business key and a variable map for one start call.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.HashMap;

public class StartProcessReturnInstanceIdVo {
	private String processKey;
	private String businessKey;
	/**
	 * Typed as HashMap rather than Map, so setVar rejects other Map kinds at compile time; wrap
	 * one first with new HashMap<>(map).
	 */
	private HashMap<String ,Object> var;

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

	public HashMap<String ,Object> getVar() {
		return var;
	}

	public void setVar(HashMap<String ,Object> var) {
		this.var = var;
	}

}
