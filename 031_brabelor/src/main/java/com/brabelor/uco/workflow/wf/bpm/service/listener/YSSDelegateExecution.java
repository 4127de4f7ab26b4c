/*
 * Adapts an Activiti DelegateExecution to IDelegateExecution so listener code can read and change
 * execution state without touching Activiti types. Every method passes its arguments straight to
 * the wrapped execution and returns its result as is. The class keeps no state of its own besides
 * that reference, so reads reflect the engine's current values and writes go into the engine at
 * once. The Local variants work on this execution's own variable scope only. The plain variants
 * follow Activiti's scope hierarchy, so they can see and change variables held by parent
 * executions.
 */
package com.brabelor.uco.workflow.wf.bpm.service.listener;

import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IDelegateExecution;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.activiti.engine.delegate.DelegateExecution;

public class YSSDelegateExecution implements IDelegateExecution{

    /**
     * Set once in the constructor and never replaced. A null argument is not checked, so each
     * method would throw NullPointerException on first use.
     */
    private DelegateExecution delegateExecution;

    public YSSDelegateExecution(DelegateExecution delegateExecution) {
		this.delegateExecution = delegateExecution;
	}

	public String getId(){
        return delegateExecution.getId();
    }

    public String getProcessInstanceId(){
        return delegateExecution.getProcessInstanceId();
    }

    public String getEventName(){
        return delegateExecution.getEventName();
    }

    public String getBusinessKey(){
        return delegateExecution.getBusinessKey();
    }

    public String getProcessBusinessKey(){
        return delegateExecution.getProcessBusinessKey();
    }

    public String getProcessDefinitionId(){
        return delegateExecution.getProcessDefinitionId();
    }

    public String getParentId(){
        return delegateExecution.getParentId();
    }

    public String getCurrentActivityId(){
        return delegateExecution.getCurrentActivityId();
    }

    public String getCurrentActivityName(){
        return delegateExecution.getCurrentActivityName();
    }

    public String getTenantId(){
        return delegateExecution.getTenantId();
    }

    /**
     * Includes variables visible from parent scopes; getVariablesLocal below returns only those
     * stored on this execution.
     */
    public Map<String, Object> getVariables(){
        return delegateExecution.getVariables();
    }

    public Map<String, Object> getVariablesLocal(){
        return delegateExecution.getVariablesLocal();
    }

    public Object getVariable(String variableName){
        return delegateExecution.getVariable(variableName);
    }

    public Object getVariableLocal(String variableName){
        return delegateExecution.getVariableLocal(variableName);
    }

    public Set<String> getVariableNames(){
        return delegateExecution.getVariableNames();
    }

    public Set<String> getVariableNamesLocal(){
        return delegateExecution.getVariableNamesLocal();
    }

    public void setVariable(String variableName, Object value){
        delegateExecution.setVariable(variableName, value);
    }

    /**
     * Unlike setVariable, this overload passes back the value Activiti returns.
     */
    public Object setVariableLocal(String variableName, Object value){
        return delegateExecution.setVariableLocal(variableName, value);
    }

    public void setVariables(Map<String, ? extends Object> variables){
        delegateExecution.setVariables(variables);
    }

    public void setVariablesLocal(Map<String, ? extends Object> variables){
        delegateExecution.setVariablesLocal(variables);
    }

    public boolean hasVariables(){
        return delegateExecution.hasVariables();
    }

    public boolean hasVariablesLocal(){
        return delegateExecution.hasVariablesLocal();
    }

    public boolean hasVariable(String variableName){
        return delegateExecution.hasVariable(variableName);
    }

    public boolean hasVariableLocal(String variableName){
        return delegateExecution.hasVariableLocal(variableName);
    }

    public void createVariableLocal(String variableName, Object value){
        delegateExecution.createVariableLocal(variableName, value);
    }

    public void removeVariable(String variableName){
        delegateExecution.removeVariable(variableName);
    }

    public void removeVariableLocal(String variableName){
        delegateExecution.removeVariableLocal(variableName);
    }

    public void removeVariables(Collection<String> variableNames){
        delegateExecution.removeVariables(variableNames);
    }

    public void removeVariablesLocal(Collection<String> variableNames){
        delegateExecution.removeVariablesLocal(variableNames);
    }

    /**
     * The no-argument form removes variables without naming them, whereas
     * removeVariables(Collection) above removes only the listed names.
     */
    public void removeVariables(){
        delegateExecution.removeVariables();
    }

    public void removeVariablesLocal(){
        delegateExecution.removeVariablesLocal();
    }



}
