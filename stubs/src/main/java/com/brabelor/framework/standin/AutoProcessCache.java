// Part of the platform stand-in: the cache group AUTOPRPCESS, the automatic processes by process code, from the latest definition of each process on the workflow engine (Activiti). A code it does not hold reloads it, so a process deployed since is found.
package com.brabelor.framework.standin;

import com.brabelor.fast.task.support.automatic.pojo.AutoProcess;
import com.brabelor.framework.api.cache.assist.BaseCache;
import com.brabelor.framework.api.cache.assist.CacheGroup;

import java.util.Collections;
import java.util.List;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.repository.ProcessDefinition;

public class AutoProcessCache extends BaseCache<AutoProcess> {

    @Override
    public AutoProcess getCacheByKey(String key) {
        AutoProcess process = super.getCacheByKey(key);
        if (process == null && key != null) {
            update(null);
            process = super.getCacheByKey(key);
        }
        return process;
    }

    @Override
    protected void loadData() {
        ProcessEngine engine = ProcessEngines.getDefaultProcessEngine();
        if (engine == null) return;
        for (ProcessDefinition def : engine.getRepositoryService().createProcessDefinitionQuery().latestVersion().list()) {
            AutoProcess process = new AutoProcess();
            process.setC_PROCESS_CODE(def.getKey());
            process.setC_PROCESS_NAME(def.getName());
            mapT.put(def.getKey(), process);
        }
    }

    @Override
    public CacheGroup getCacheGroup() {
        return CacheGroup.AUTOPRPCESS;
    }

    @Override
    public List<String> bindServiceNames() {
        return Collections.emptyList();
    }
}
