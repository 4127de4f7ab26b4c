// Part of the platform stand-in: the right to run an automatic process is the workflow engine's (Activiti) right to start it, held by the candidate starter users of the process's latest definition.
package com.brabelor.framework.standin;

import com.brabelor.fast.task.support.automatic.pojo.AutoProcess;
import com.brabelor.fast.task.support.automatic.service.IAutomaticProcessRightService;

import java.util.TreeSet;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.task.IdentityLink;

public class AutomaticProcessRightService implements IAutomaticProcessRightService {

    /** The first (lowest) code of the users who may start the process; null if there is none, or no such process. */
    public String getFirstExeUserCodeByProcessRight(AutoProcess process) {
        ProcessEngine engine = ProcessEngines.getDefaultProcessEngine();
        ProcessDefinition def = engine == null || process == null ? null : engine.getRepositoryService().createProcessDefinitionQuery()
                .processDefinitionKey(process.getC_PROCESS_CODE()).latestVersion().singleResult();
        if (def == null) return null;
        TreeSet<String> users = new TreeSet<String>();
        for (IdentityLink link : engine.getRepositoryService().getIdentityLinksForProcessDefinition(def.getId())) {
            if (link.getUserId() != null) users.add(link.getUserId());
        }
        return users.isEmpty() ? null : users.first();
    }
}
