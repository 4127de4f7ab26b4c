/*
 * Holds lookup inputs: a user id, a list of post codes, a business key and a process id, all
 * nullable references with no validation or defaults.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.List;

public class GetTaskVo {
	private String userId;
	private List<String> postCodes;
	/**
	 * The field and its accessors keep the spelling bisinessKey, so any mapping by property name
	 * sees that exact name.
	 */
	private String bisinessKey;
	private String processId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<String> getPostCodes() {
		return postCodes;
	}

	public void setPostCodes(List<String> postCodes) {
		this.postCodes = postCodes;
	}

	public String getBisinessKey() {
		return bisinessKey;
	}

	public void setBisinessKey(String bisinessKey) {
		this.bisinessKey = bisinessKey;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

}
