// Part of the platform stand-in: the automation engine's process instances and task results, read from the workflow engine (Activiti) history.
package com.brabelor.framework.standin;

import com.brabelor.fast.task.support.automatic.pojo.AutoTaskExeResult;
import com.brabelor.fast.task.support.automatic.pojo.ProcessInstance;
import com.brabelor.fast.task.support.automatic.service.IProcessInstanceService;

import java.text.SimpleDateFormat;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;

public class ProcessInstanceService implements IProcessInstanceService {

    /** The instance with its process key, start and end time (empty while it runs); status EXECUTEING while it runs, STOP once ended. Null if there is none. */
    public ProcessInstance queryDataByProcInstId(String procInstId) {
        HistoryService history = history();
        HistoricProcessInstance hpi = history == null ? null
                : history.createHistoricProcessInstanceQuery().processInstanceId(procInstId).singleResult();
        if (hpi == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ProcessInstance pi = new ProcessInstance();
        pi.setId(hpi.getId());
        pi.setC_PROCESS_CODE(hpi.getProcessDefinitionKey());
        pi.setC_START_TIME(f.format(hpi.getStartTime()));
        pi.setC_END_TIME(hpi.getEndTime() == null ? "" : f.format(hpi.getEndTime()));
        pi.setC_STATUS(hpi.getEndTime() == null ? "EXECUTEING" : "STOP");
        return pi;
    }

    /** The task of the instance, with the date and time it was handed back (none while it waits). Null if there is none. */
    public AutoTaskExeResult queryInfoByProcInstIdAndTaskInstId(String procInstId, String taskInstId) {
        HistoryService history = history();
        HistoricTaskInstance task = history == null ? null
                : history.createHistoricTaskInstanceQuery().processInstanceId(procInstId).taskId(taskInstId).singleResult();
        if (task == null) return null;
        AutoTaskExeResult result = new AutoTaskExeResult();
        result.setId(task.getId());
        if (task.getEndTime() != null) {
            result.setUpdateDate(new SimpleDateFormat("yyyy-MM-dd").format(task.getEndTime()));
            result.setUpdateTime(new SimpleDateFormat("HH:mm:ss").format(task.getEndTime()));
        }
        return result;
    }

    private static HistoryService history() {
        ProcessEngine engine = ProcessEngines.getDefaultProcessEngine();
        return engine == null ? null : engine.getHistoryService();
    }
}
