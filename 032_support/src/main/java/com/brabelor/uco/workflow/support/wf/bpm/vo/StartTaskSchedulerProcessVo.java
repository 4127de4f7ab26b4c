/*
 * Pairs a process code with a parameter map of Object values, exposed as the property pramMap; the
 * map reference is stored and returned unchanged.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class StartTaskSchedulerProcessVo {
	private String processCode;
	private Map<String, Object> pramMap;

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public Map<String, Object> getPramMap() {
		return pramMap;
	}

	public void setPramMap(Map<String, Object> pramMap) {
		this.pramMap = pramMap;
	}

}
