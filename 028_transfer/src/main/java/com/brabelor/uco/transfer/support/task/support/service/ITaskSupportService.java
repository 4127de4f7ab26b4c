package com.brabelor.uco.transfer.support.task.support.service;

import com.brabelor.uco.transfer.support.task.support.pojo.JobDesc;
import com.brabelor.uco.transfer.support.task.support.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.xmlPojo.TaskItem;

import java.util.List;

/**
 * Task operations that report their outcome as a returned message string rather than by throwing.
 */
public interface ITaskSupportService {
	/**
	 * load TaskItem form xml
	 * 
	 * @return List of TaskItem
	 */
	public List<TaskItem> loadTaskItem();

	/**
	 * task list build
	 * 
	 * @param js
	 *            task state
	 * @param sql
	 *            query sql
	 * @return List of JobDesc
	 */
	public List<JobDesc> loadTask(JobDesc js, String sql);

	/**
	 * registerTask meta
	 * 
	 * @param tm
	 *            task define
	 * @return Notification message
	 */
	public String insertMeta(TaskMeta tm);

	/**
	 * update task meta
	 * 
	 * @param tm
	 *            task define
	 * @return Notification message
	 */
	public String updateMeta(TaskMeta tm);

	/**
	 * deregister task meta
	 * 
	 * @param tm
	 *            task define
	 * @return Notification message
	 */
	public String deleteMeta(TaskMeta tm);

	/**
	 * start task launcher
	 * 
	 * @param js
	 *            JobDesc
	 * @return result
	 */
	public String StartJob(JobDesc js);

	/**
	 * Pausing and resuming are deprecated; control a task only through StartJob and StopJob.
	 */
	@Deprecated
	public String PauseJob(JobDesc js);

	@Deprecated
	public String ResumeJob(JobDesc js);

	/**
	 * terminate task launcher
	 * 
	 * @param js
	 *            JobDesc
	 * @return result
	 */
	public String StopJob(JobDesc js);
}
