/*
 * Request body for ITaskServiceController.getWFTask, pairing one process code with a list of
 * business keys. The list is stored as given, and both fields are null until set.
 */
package com.brabelor.uco.workflow.support.task.workflow.vo;

import java.util.List;

public class GetWFTaskByProcCodeAndBizKeysVo {
	private String processCode;
	private List<String> businessKeys;

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public List<String> getBusinessKeys() {
		return businessKeys;
	}

	public void setBusinessKeys(List<String> businessKeys) {
		this.businessKeys = businessKeys;
	}

}
