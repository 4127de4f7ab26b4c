// Stand-in for the maker's interface com.brabelor.framework.api.task.service.ITaskDescService: the scheduled tasks (plans) known to the scheduler.
package com.brabelor.framework.api.task.service;

import java.util.Date;
import java.util.List;

import com.brabelor.framework.api.task.pojo.task.TaskMeta;

public interface ITaskDescService {
	TaskMeta queryTaskByCode(String code);

	TaskMeta queryTaskByCodeAndUser(String code, String userCode);

	/** When the task fires next. */
	Date getNextExecTime(String code);

	List<TaskMeta> queryAllRemindTask();

	/** Hands the changed task to the scheduler. */
	void reloadTaskItem(TaskMeta taskMeta);
}
