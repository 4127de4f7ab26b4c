// Part of the platform stand-in: the automation engine's tasks of process instances, read from the workflow engine (Activiti) history: the task's id in its process and the user who executes it.
package com.brabelor.framework.standin;

import com.brabelor.fast.task.support.automatic.pojo.AutoProcessTask;
import com.brabelor.fast.task.support.automatic.service.IAutomaticProcessTaskService;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.history.HistoricTaskInstance;

public class AutomaticProcessTaskService implements IAutomaticProcessTaskService {

    /** The task instance with its task id in the process definition and its assignee as executing user. Null if there is none. */
    public AutoProcessTask queryTaskDetailByTaskInstIdAndProcessCode(String taskInstId) {
        ProcessEngine engine = ProcessEngines.getDefaultProcessEngine();
        HistoricTaskInstance task = engine == null ? null
                : engine.getHistoryService().createHistoricTaskInstanceQuery().taskId(taskInstId).singleResult();
        if (task == null) return null;
        AutoProcessTask detail = new AutoProcessTask();
        detail.setId(task.getId());
        detail.setTaskId(task.getTaskDefinitionKey());
        detail.setExecuteUser(task.getAssignee());
        return detail;
    }
}
