/*
 * A serializable holder for four string ids, with plain getters and setters. Each field stays null
 * until it is set.
 */
package com.brabelor.uco.workflow.support.task.workflow.pojo;

/**
 * A running task node of a process instance: execution, task definition id and task instance id.
 */
public class ProcessInstanceTaskNode implements java.io.Serializable {

	/**
	 * The fields are independent strings; nothing here checks that executionId or taskInstId
	 * belong to procInstId.
	 */
	private String procInstId;
	private String executionId;
	private String taskId;
	private String taskInstId;

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskInstId() {
		return taskInstId;
	}

	public void setTaskInstId(String taskInstId) {
		this.taskInstId = taskInstId;
	}

}
