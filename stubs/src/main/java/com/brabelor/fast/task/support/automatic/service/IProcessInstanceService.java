// Stand-in for the maker's interface com.brabelor.fast.task.support.automatic.service.IProcessInstanceService: automatic process instances and their task results.
package com.brabelor.fast.task.support.automatic.service;

import com.brabelor.fast.task.support.automatic.pojo.ProcessInstance;
import com.brabelor.fast.task.support.automatic.pojo.AutoTaskExeResult;

public interface IProcessInstanceService {
    ProcessInstance queryDataByProcInstId(String procInstId);
    AutoTaskExeResult queryInfoByProcInstIdAndTaskInstId(String procInstId, String taskInstId);
}
