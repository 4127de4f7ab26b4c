/*
 * Bundles a task id, an int status and a variable map into one bean; status reads 0 until set, and
 * the map is kept as the caller's own instance.
 */
package com.brabelor.uco.workflow.support.wf.bpm.vo;

import java.util.Map;

public class DoTask1Vo {
	private String taskId;
	private int status;
	private Map<String, Object> var;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Map<String, Object> getVar() {
		return var;
	}

	public void setVar(Map<String, Object> var) {
		this.var = var;
	}

}
