// Part of the platform stand-in: the automation engine takes back a waiting task's result; on the workflow engine (Activiti) the task is completed (a waiting execution signalled) with the route parameters, result code and message as process variables.
package com.brabelor.framework.standin;

import com.brabelor.fast.task.support.automatic.pojo.AutoTaskHandleVo;
import com.brabelor.fast.task.support.automatic.service.IAutomaticTaskHandleService;

import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;

public class AutomaticTaskHandleService implements IAutomaticTaskHandleService {

    public void handTask(AutoTaskHandleVo handleVo) {
        ProcessEngine engine = ProcessEngines.getDefaultProcessEngine();
        if (engine == null) throw new IllegalStateException("工作流引擎未启动，无法交回任务[" + handleVo.getTaskInstId() + "]");
        Map<String, Object> vars = new HashMap<String, Object>();
        if (handleVo.getRouteParams() != null) vars.putAll(handleVo.getRouteParams());
        vars.put("busiExeResult", handleVo.getBusiExeResult());
        vars.put("busiExeMsg", handleVo.getBusiExeMsg());
        if (engine.getTaskService().createTaskQuery().taskId(handleVo.getTaskInstId()).count() > 0) {
            engine.getTaskService().complete(handleVo.getTaskInstId(), vars);
        } else {
            engine.getRuntimeService().signal(handleVo.getTaskInstId(), vars);
        }
    }
}
