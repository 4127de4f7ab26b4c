/*
 * Implements the remote task interface by forwarding to two Activiti services taken from
 * BPMService. Candidate and identity-link changes go to TaskService, keyed by task id. Variable
 * reads and writes go to RuntimeService, keyed by the id passed as processInstanceId. The plural
 * candidate methods loop over the singular ones, and the bulk-clear methods read a variable map
 * before removing names one by one; only getVariablesLocal reads task-scoped variables, through
 * TaskService.
 */
package com.brabelor.uco.workflow.wf.bpm.service.listener;

import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IDelegateTaskRemote;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;

import java.util.Collection;
import java.util.Map;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;

public class DelegateTaskRemote implements IDelegateTaskRemote {

    /**
     * Both services are captured once at construction, and every later call on this object reuses
     * these references.
     */
    TaskService taskService = BPMService.getTaskService();
    RuntimeService runtimeService = BPMService.getRuntimeService();

    @Override
    public void addCandidateUser(String taskId, String userId) {
        taskService.addCandidateUser(taskId, userId);
    }

    /**
     * A null or empty collection returns before any engine call. Otherwise each user goes through
     * addCandidateUser, so ["u1","u2"] yields two separate TaskService calls.
     */
    @Override
    public void addCandidateUsers(String taskId, Collection<String> candidateUsers) {
        if (candidateUsers == null || candidateUsers.isEmpty()) {
            return;
        }
        for (String userId : candidateUsers) {
            addCandidateUser(taskId, userId);
        }
    }

    @Override
    public void addCandidateGroup(String taskId, String groupId) {
        taskService.addCandidateGroup(taskId, groupId);
    }

    /**
     * Uses the same guard and loop as addCandidateUsers, routing each group through
     * addCandidateGroup with one engine call per group id.
     */
    @Override
    public void addCandidateGroups(String taskId, Collection<String> candidateGroups) {
        if (candidateGroups == null || candidateGroups.isEmpty()) {
            return;
        }
        for (String groupId : candidateGroups) {
            addCandidateGroup(taskId, groupId);
        }
    }

    /**
     * The identity link type is passed to the engine unchanged and is not checked here.
     */
    @Override
    public void addGroupIdentityLink(String taskId, String groupId, String identityLinkType) {
        taskService.addGroupIdentityLink(taskId, groupId, identityLinkType);
    }

    @Override
    public void deleteCandidateUser(String taskId, String userId) {
        taskService.deleteCandidateUser(taskId, userId);
    }

    @Override
    public void deleteCandidateGroup(String taskId, String groupId) {
        taskService.deleteCandidateGroup(taskId, groupId);
    }

    @Override
    public void deleteUserIdentityLink(String taskId, String userId, String identityLinkType) {
        taskService.deleteUserIdentityLink(taskId, userId, identityLinkType);
    }

    @Override
    public void deleteGroupIdentityLink(String taskId, String groupId, String identityLinkType) {
        taskService.deleteGroupIdentityLink(taskId, groupId, identityLinkType);
    }

    @Override
    public void setVariable(String processInstanceId, String variableName, Object value) {
        runtimeService.setVariable(processInstanceId, variableName, value);
    }

    /**
     * Returns its input value, not any earlier value, because the RuntimeService setter returns
     * nothing.
     */
    @Override
    public Object setVariableLocal(String processInstanceId, String variableName, Object value) {
		runtimeService.setVariableLocal(processInstanceId, variableName, value);
		return value;
    }

    @Override
    public void setVariables(String processInstanceId, Map<String, ? extends Object> variables) {
        runtimeService.setVariables(processInstanceId, variables);
    }

    @Override
    public void setVariablesLocal(String processInstanceId, Map<String, ? extends Object> variables) {
        runtimeService.setVariablesLocal(processInstanceId, variables);
    }

    /**
     * The engine answers hasVariable across the execution's scope hierarchy, while
     * hasVariableLocal checks only the given execution.
     */
    @Override
    public boolean hasVariable(String processInstanceId, String variableName) {
        return runtimeService.hasVariable(processInstanceId, variableName);
    }

    @Override
    public boolean hasVariableLocal(String processInstanceId, String variableName) {
        return runtimeService.hasVariableLocal(processInstanceId, variableName);
    }

    @Override
    public void createVariableLocal(String processInstanceId, String variableName, Object value) {
        
    }

    @Override
    public void removeVariable(String processInstanceId, String variableName) {
        runtimeService.removeVariable(processInstanceId, variableName);
    }

    @Override
    public void removeVariableLocal(String processInstanceId, String variableName) {
        runtimeService.removeVariableLocal(processInstanceId, variableName);
    }

    @Override
    public void removeVariables(String processInstanceId, Collection<String> variableNames) {
        runtimeService.removeVariables(processInstanceId, variableNames);
    }

    @Override
    public void removeVariablesLocal(String processInstanceId, Collection<String> variableNames) {
        runtimeService.removeVariablesLocal(processInstanceId, variableNames);
    }

    /**
     * Reads all visible variables and then removes each name with a separate call, so an empty map
     * means no removals.
     */
    @Override
    public void removeVariables(String processInstanceId) {
        Map<String, Object> variables = runtimeService.getVariables(processInstanceId);
        for (Map.Entry<String, Object> var : variables.entrySet()) {
            runtimeService.removeVariable(processInstanceId, var.getKey());
        }
    }

    /**
     * The name list comes from the local-only read, while each removal goes through removeVariable
     * rather than removeVariableLocal.
     */
    @Override
    public void removeVariablesLocal(String processInstanceId) {
        Map<String, Object> variables = runtimeService.getVariablesLocal(processInstanceId);
        for (Map.Entry<String, Object> var : variables.entrySet()) {
            runtimeService.removeVariable(processInstanceId, var.getKey());
        }
    }

    @Override
    public Map<String, Object> getVariables(String processInstanceId) {
        return runtimeService.getVariables(processInstanceId);
    }

    @Override
    public Object getVariable(String processInstanceId, String variableName) {
        return runtimeService.getVariable(processInstanceId, variableName);
    }

    /**
     * Unlike the other variable methods, this one takes a task id and reads through TaskService,
     * returning the task's own local variables.
     */
    @Override
    public Map<String, Object> getVariablesLocal(String taskId) {
        return taskService.getVariablesLocal(taskId);
    }

}
