// Stand-in for the maker's interface com.brabelor.fast.task.support.automatic.service.IAutomaticTaskConfigParamService: the configured parameters of the tasks of automatic processes.
package com.brabelor.fast.task.support.automatic.service;

import java.util.List;
import com.brabelor.fast.task.support.automatic.pojo.AutoTaskConfigParam;

public interface IAutomaticTaskConfigParamService {
    List<AutoTaskConfigParam> queryTaskParamListByTaskIdAndProcessCode(String taskId, String processCode);
}
