// Stand-in for the maker's interface com.brabelor.framework.api.task.service.ITaskDescHisService: the task copies kept with the runs.
package com.brabelor.framework.api.task.service;

import com.brabelor.framework.api.task.pojo.task.TaskMetaHis;

public interface ITaskDescHisService {
	void insertByManual(TaskMetaHis taskMetaHis);
}
