// Part of the platform stand-in: the configured parameters of an automatic task are the fields (activiti:field name and stringValue) among the extension elements of that task in the latest definition of its process on the workflow engine (Activiti), one parameter a field, in their order.
package com.brabelor.framework.standin;

import com.brabelor.fast.task.support.automatic.pojo.AutoTaskConfigParam;
import com.brabelor.fast.task.support.automatic.service.IAutomaticTaskConfigParamService;

import java.util.ArrayList;
import java.util.List;

import org.activiti.bpmn.model.ExtensionElement;
import org.activiti.bpmn.model.FlowElement;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngines;
import org.activiti.engine.repository.ProcessDefinition;

public class AutomaticTaskConfigParamService implements IAutomaticTaskConfigParamService {

    /** The parameters of the task of the process; none if there is no such process or task. */
    public List<AutoTaskConfigParam> queryTaskParamListByTaskIdAndProcessCode(String taskId, String processCode) {
        List<AutoTaskConfigParam> params = new ArrayList<AutoTaskConfigParam>();
        ProcessEngine engine = ProcessEngines.getDefaultProcessEngine();
        ProcessDefinition def = engine == null ? null : engine.getRepositoryService().createProcessDefinitionQuery()
                .processDefinitionKey(processCode).latestVersion().singleResult();
        FlowElement task = def == null ? null : engine.getRepositoryService().getBpmnModel(def.getId()).getFlowElement(taskId);
        List<ExtensionElement> fields = task == null ? null : task.getExtensionElements().get("field");
        if (fields == null) return params;
        for (ExtensionElement field : fields) {
            AutoTaskConfigParam param = new AutoTaskConfigParam();
            param.setParamCode(field.getAttributeValue(null, "name"));
            param.setParamValue(field.getAttributeValue(null, "stringValue"));
            params.add(param);
        }
        return params;
    }
}
