// Stand-in for the maker's class com.brabelor.fast.task.support.task.support.pojo.AutomaticBaseTask: base of the tasks the automation engine runs; the engine reads taskExecuteResult (result code, message, route parameters, wait) after execute.
package com.brabelor.fast.task.support.task.support.pojo;

import com.brabelor.fast.task.support.automatic.pojo.AutoTaskHandleVo;
import com.brabelor.framework.api.common.co.BasePojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AutomaticBaseTask implements Serializable {
    private static final long serialVersionUID = 1L;

    protected AutoTaskHandleVo taskExecuteResult = new AutoTaskHandleVo();

    public AutoTaskHandleVo getTaskExecuteResult() {
        return taskExecuteResult;
    }

    public abstract void execute(HashMap<String, Object> hmParam) throws Exception;

    /** The log records of the task in a process instance; a task without a log of its own has none. */
    public List<BasePojo> queryLog(String processInstId, String taskInstId) {
        return new ArrayList<BasePojo>();
    }
}
