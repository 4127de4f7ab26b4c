/*
 * Holds a user id, a process id and a map of variables whose values may be of any type.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class CompleteFirstTaskVo {
	private String userId;
	private String processId;
	/**
	 * Values are typed Object, so one map can hold values of mixed kinds.
	 */
	private Map<String, Object> var;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public Map<String, Object> getVar() {
		return var;
	}

	public void setVar(Map<String, Object> var) {
		this.var = var;
	}

}
