/*
 * Holds a process definition key and string-to-string form properties, so every form value must
 * already be text; typed values need converting before they go in.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class StartProcessByStartFormDataVo {
	private String procDefKey;
	private Map<String,String> formProperties;

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public Map<String,String> getFormProperties() {
		return formProperties;
	}

	public void setFormProperties(Map<String,String> formProperties) {
		this.formProperties = formProperties;
	}

}
