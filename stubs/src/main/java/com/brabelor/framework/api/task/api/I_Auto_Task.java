// Stand-in for the maker's interface com.brabelor.framework.api.task.api.I_Auto_Task: a task run by the automation engine, with its log.
package com.brabelor.framework.api.task.api;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.HashMap;
import java.util.List;

public interface I_Auto_Task {
    void execute(HashMap<String, Object> hmParam) throws Exception;

    List<BasePojo> queryLog(String processInstId, String taskInstId);
}
