/*
 * Request body for IWebWorkflowServiceController.completeWebTask: a user task id plus a map of
 * task parameters. Both are stored by reference without checks and are null until set.
 */
package com.brabelor.uco.workflow.support.web.vo;

import java.util.Map;

public class CompleteWebTaskVo {
	private String userTaskId;
	private Map<String, Object> taskParams;

	public String getUserTaskId() {
		return userTaskId;
	}

	public void setUserTaskId(String userTaskId) {
		this.userTaskId = userTaskId;
	}

	public Map<String, Object> getTaskParams() {
		return taskParams;
	}

	public void setTaskParams(Map<String, Object> taskParams) {
		this.taskParams = taskParams;
	}

}
