/*
 * Contract for controlling a task by its code (stopping, pausing or resuming it) or for running a
 * TaskDeal. Each call returns a String result.
 */
package com.brabelor.uco.transfer.support.task.support.api;

import com.brabelor.framework.api.task.pojo.task.TaskDeal;

public interface I_TaskAdmin {

	public String stopTask(String taskCode) throws Exception;

	public String pauseTask(String taskCode) throws Exception;

	public String resumeTask(String taskCode) throws Exception;

	public String executeTask(TaskDeal deal) throws Exception;
	
	public void destroy();
}
