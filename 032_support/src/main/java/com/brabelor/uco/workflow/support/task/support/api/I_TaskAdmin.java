/*
 * Declares task control: run a task from a TaskDeal, then pause, resume or stop it by task code.
 * destroy is the only member that declares no checked exception.
 */
package com.brabelor.uco.workflow.support.task.support.api;

import com.brabelor.framework.api.task.pojo.task.TaskDeal;

public abstract interface I_TaskAdmin {
	public abstract String executeTask(TaskDeal paramTaskDealSetting)
			throws Exception;

	public abstract String pauseTask(String paramTaskCode) throws Exception;

	public abstract String resumeTask(String paramTaskCode) throws Exception;

	public abstract String stopTask(String paramTaskCode) throws Exception;

	public abstract void destroy();
}
