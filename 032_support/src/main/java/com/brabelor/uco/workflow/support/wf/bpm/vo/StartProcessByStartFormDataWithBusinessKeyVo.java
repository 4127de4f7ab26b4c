/*
 * Holds the same process definition key and string form properties as
 * StartProcessByStartFormDataVo, plus a business key; the classes share no supertype, so code
 * handling both must copy the common fields separately.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class StartProcessByStartFormDataWithBusinessKeyVo {
	private String procDefKey;
	private String businessKey;
	private Map<String,String> formProperties;

	public String getProcDefKey() {
		return procDefKey;
	}

	public void setProcDefKey(String procDefKey) {
		this.procDefKey = procDefKey;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public Map<String,String> getFormProperties() {
		return formProperties;
	}

	public void setFormProperties(Map<String,String> formProperties) {
		this.formProperties = formProperties;
	}

}
