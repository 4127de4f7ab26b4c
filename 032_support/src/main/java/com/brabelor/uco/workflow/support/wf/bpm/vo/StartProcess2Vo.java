/*
 * Collects the widest set of start inputs among these value objects: user id, process key,
 * business key, a theme string, an int level and a variable map, each behind a plain getter and
 * setter.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class StartProcess2Vo {
	private String userId;
	private String processKey;
	private String businessKey;
	private String theme;
	/**
	 * Level is a primitive int, so an unset level reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private int level;
	private Map<String, Object> var;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Map<String, Object> getVar() {
		return var;
	}

	public void setVar(Map<String, Object> var) {
		this.var = var;
	}

}
