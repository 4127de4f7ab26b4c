/*
 * Service contract for task support: loading TaskItem configuration and JobDesc jobs for a config
 * id, inserting, updating and deleting TaskMeta records, and starting or stopping jobs. Pausing
 * and resuming are deprecated.
 */
package com.brabelor.uco.workflow.support.task.support.service;

import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.List;

public interface ITaskSupportService {

	public List<TaskItem> loadTaskItem();

	public List<JobDesc> loadTask(JobDesc desc, String iConfigId);

	public String insertMeta(TaskMeta meta);

	public String updateMeta(TaskMeta meta);

	public String deleteMeta(TaskMeta meta);

	public String StartJob(JobDesc desc);

	@Deprecated
	public String PauseJob(JobDesc desc);

	@Deprecated
	public String ResumeJob(JobDesc desc);

	public String StopJob(JobDesc desc);
}
