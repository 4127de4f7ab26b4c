/*
 * Forwards execution-variable operations to the IDelegateExecutionRemote service from
 * getService(), unpacking value objects into the execution id plus the name, value, map or name
 * collection the service takes. Single-name removals, whole-set removals and getVariables take
 * plain strings, while the other operations arrive wrapped in a value object. Local and non-local
 * forms pair one to one with the service methods of the same names, and nothing is kept between
 * calls.
 */
package com.brabelor.uco.workflow.wf.bpm.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.uco.workflow.support.wf.bpm.controller.IDelegateExecutionRemoteController;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IDelegateExecutionRemote;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CreateVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.RemoveVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.RemoveVariablesVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariableVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariablesVo;

import java.util.Map;

public class DelegateExecutionRemoteControllerImpl extends AbstractBaseController<IDelegateExecutionRemote> implements IDelegateExecutionRemoteController {

    public void setVariable(SetVariableVo setVariableVo) {
        this.getService().setVariable(setVariableVo.getExecutionId(), setVariableVo.getVariableName(), setVariableVo.getValue());
    }

    public Object setVariableLocal(SetVariableLocalVo setVariableLocalVo) {
        // Returns the service's result unchanged; it is the only setter in this class that passes
        // a value back to the caller.
        return this.getService().setVariableLocal(setVariableLocalVo.getExecutionId(), setVariableLocalVo.getVariableName(), setVariableLocalVo.getValue());
    }

    public void setVariables(SetVariablesVo setVariablesVo) {
        this.getService().setVariables(setVariablesVo.getExecutionId(),setVariablesVo.getVariables());
    }

    public void setVariablesLocal(SetVariablesLocalVo setVariablesLocalVo) {
        this.getService().setVariablesLocal(setVariablesLocalVo.getExecutionId(),setVariablesLocalVo.getVariables());
    }

    public void createVariableLocal(CreateVariableLocalVo createVariableLocalVo) {
        this.getService().createVariableLocal(createVariableLocalVo.getExecutionId(),createVariableLocalVo.getVariableName(),createVariableLocalVo.getValue());
    }

    public void removeVariable(String executionId, String variableName) {
        this.getService().removeVariable(executionId,variableName);
    }

    public void removeVariableLocal(String executionId, String variableName) {
       this.getService().removeVariableLocal(executionId,variableName);
    }

    public void removeVariables(RemoveVariablesVo removeVariablesVo) {
        // Overloaded with removeVariables(String) below: this form forwards the value object's
        // name collection with the id, the string form forwards the execution id alone, and Java
        // picks between them by argument type at compile time.
        this.getService().removeVariables(removeVariablesVo.getExecutionId(),removeVariablesVo.getVariableNames());
    }

    public void removeVariablesLocal(RemoveVariablesLocalVo removeVariablesLocalVo) {
        this.getService().removeVariablesLocal(removeVariablesLocalVo.getExecutionId(),removeVariablesLocalVo.getVariableNames());
    }

    public void removeVariables(String executionId) {
        this.getService().removeVariables(executionId);
    }

    public void removeVariablesLocal(String executionId) {
        this.getService().removeVariablesLocal(executionId);
    }

    /**
     * The parameter is named id, but it is forwarded in the same first position that executionId
     * takes in the other service calls.
     */
    public Map<String, Object> getVariables(String id) {
        return this.getService().getVariables(id);
    }
}
