// Stand-in for the maker's interface com.brabelor.fast.task.support.automatic.service.IAutomaticTaskHandleService: takes back the result of a task that made the engine wait.
package com.brabelor.fast.task.support.automatic.service;

import com.brabelor.fast.task.support.automatic.pojo.AutoTaskHandleVo;

public interface IAutomaticTaskHandleService {
    void handTask(AutoTaskHandleVo handleVo);
}
