/*
 * Pairs a process code with one map of string parameters under the property name paramMaps; values
 * must be strings, unlike the Object map in StartTaskSchedulerProcessVo.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class StartTaskAutomaticProcessVo {
	private String processCode;
	private Map<String, String> paramMaps;

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public Map<String, String> getParamMaps() {
		return paramMaps;
	}

	public void setParamMaps(Map<String, String> paramMaps) {
		this.paramMaps = paramMaps;
	}

}
