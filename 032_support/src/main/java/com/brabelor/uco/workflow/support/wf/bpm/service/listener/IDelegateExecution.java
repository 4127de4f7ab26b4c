/*
 * Defines the read-and-write view of a running workflow execution that listener and delegate code
 * works against. It exposes identity fields such as the ids, business keys, activity and tenant,
 * plus variable operations that each come in a plain form and a Local form. YSSDelegateExecution
 * implements it by caching variables in memory and sending writes to IDelegateExecutionRemote.
 */
package com.brabelor.uco.workflow.support.wf.bpm.service.listener;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public interface IDelegateExecution {

    String  getId();


    String getProcessInstanceId();


    String getEventName();


    String getBusinessKey();


    String getProcessBusinessKey();


    String getProcessDefinitionId();


    String getParentId();


    String getCurrentActivityId();


    String getCurrentActivityName();


    String getTenantId();


    /**
     * The plain and Local getters are separate views. The shown implementation answers them from
     * two different maps, so a name found by one need not appear in the other.
     */
    Map<String, Object> getVariables();


    Map<String, Object> getVariablesLocal();


    Object getVariable(String variableName);


    Object getVariableLocal(String variableName);


    Set<String> getVariableNames();


    Set<String> getVariableNamesLocal();


    void setVariable(String variableName, Object value);


    /**
     * Unlike setVariable, this returns an Object, so implementations decide what to hand back.
     */
    Object setVariableLocal(String variableName, Object value);


    void setVariables(Map<String, ? extends Object> variables);


    void setVariablesLocal(Map<String, ? extends Object> variables);


    boolean hasVariables();


    boolean hasVariablesLocal();


    boolean hasVariable(String variableName);


    boolean hasVariableLocal(String variableName);


    /**
     * Creating a Local variable is declared separately from setVariableLocal. The shown
     * implementation sends it straight to the remote service.
     */
    void createVariableLocal(String variableName, Object value);


    void removeVariable(String variableName);


    void removeVariableLocal(String variableName);


    void removeVariables(Collection<String> variableNames);


    void removeVariablesLocal(Collection<String> variableNames);


    /**
     * The no-argument overloads act on the whole scope rather than on named variables.
     */
    void removeVariables();


    void removeVariablesLocal();

}
