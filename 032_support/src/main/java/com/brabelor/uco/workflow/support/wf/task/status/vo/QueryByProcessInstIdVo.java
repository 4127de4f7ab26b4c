/*
 * Holds the two query arguments, a process instance id and a list of node status values, as plain
 * bean properties with getters and setters.
 */
package com.brabelor.uco.workflow.support.wf.task.status.vo;

import java.util.List;

public class QueryByProcessInstIdVo {

	private String processInstId;
	private List<String> nodeStatus;

	public String getProcessInstId() {
		return processInstId;
	}

	public void setProcessInstId(String processInstId) {
		this.processInstId = processInstId;
	}

	public List<String> getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(List<String> nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

}
