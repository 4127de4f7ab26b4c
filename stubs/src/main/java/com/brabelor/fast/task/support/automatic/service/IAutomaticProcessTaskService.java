// Stand-in for the maker's interface com.brabelor.fast.task.support.automatic.service.IAutomaticProcessTaskService: the tasks of automatic process instances.
package com.brabelor.fast.task.support.automatic.service;

import com.brabelor.fast.task.support.automatic.pojo.AutoProcessTask;

public interface IAutomaticProcessTaskService {
    AutoProcessTask queryTaskDetailByTaskInstIdAndProcessCode(String taskInstId);
}
