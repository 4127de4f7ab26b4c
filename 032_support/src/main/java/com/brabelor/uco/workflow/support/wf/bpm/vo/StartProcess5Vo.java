/*
 * Carries the parameters for starting a process: user code, process key, an ids string, urgency
 * level, a variable map and a function code. All of them are exposed as plain get/set pairs with
 * no checks.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class StartProcess5Vo {
	private String userCode;
	private String processKey;
	private String idsStr;
	private String string;
	/**
	 * A primitive int, so it reads as 0 when never set.
	 */
	private int urgLevel;
	/**
	 * The setter keeps the caller's map reference; later changes to that map show through getVars.
	 */
	private Map<String, Object> vars;
	private String funCode;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getProcessKey() {
		return processKey;
	}

	public void setProcessKey(String processKey) {
		this.processKey = processKey;
	}

	public String getIdsStr() {
		return idsStr;
	}

	public void setIdsStr(String idsStr) {
		this.idsStr = idsStr;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public int getUrgLevel() {
		return urgLevel;
	}

	public void setUrgLevel(int urgLevel) {
		this.urgLevel = urgLevel;
	}

	public Map<String, Object> getVars() {
		return vars;
	}

	public void setVars(Map<String, Object> vars) {
		this.vars = vars;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

}
