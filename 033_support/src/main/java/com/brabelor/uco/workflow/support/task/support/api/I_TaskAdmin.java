/*
 * Contract for running a task described by a TaskDeal, and for pausing, resuming or stopping one
 * by task id, plus a destroy hook.
 */
package com.brabelor.uco.workflow.support.task.support.api;

import com.brabelor.uco.workflow.support.task.pojo.TaskDeal;

public abstract interface I_TaskAdmin {

	public abstract String executeTask(TaskDeal deal) throws Exception;

	public abstract String pauseTask(String taskId) throws Exception;

	public abstract String resumeTask(String taskId) throws Exception;

	public abstract String stopTask(String taskId) throws Exception;

	public abstract void destroy();
}
