// Stand-in for the maker's interface com.brabelor.framework.api.task.service.ITaskItemService: the task items the bundles registered with the scheduler.
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.task.xmlPojo.TaskItem;

public interface ITaskItemService {
	/** The task item of the code. */
	TaskItem getTaskItem(String itemCode);

	/** The task item of the code registered by the system (bundle) sysCode. */
	TaskItem getTaskItem(String sysCode, String itemCode);
}
