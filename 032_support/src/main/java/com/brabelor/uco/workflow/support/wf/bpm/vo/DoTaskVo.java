/*
 * Bundles a task id, a variable map of arbitrary objects and a flow state string; each setter
 * stores its argument as given, with no checks or defaults.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class DoTaskVo {
	private String taskId;
	private Map<String, Object> var;
	private String flowState;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Map<String, Object> getVar() {
		return var;
	}

	public void setVar(Map<String, Object> var) {
		this.var = var;
	}

	public String getFlowState() {
		return flowState;
	}

	public void setFlowState(String flowState) {
		this.flowState = flowState;
	}

}
