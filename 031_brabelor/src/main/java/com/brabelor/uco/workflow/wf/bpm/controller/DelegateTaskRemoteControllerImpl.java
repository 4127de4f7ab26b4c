/*
 * Forwards task operations to the IDelegateTaskRemote service from getService(): adding and
 * deleting candidate users and groups, deleting identity links, adding group identity links, and
 * reading, writing and removing variables. Each method either passes its string parameters
 * straight through, or unpacks a value object into an id plus names, values, maps or collections,
 * and returns the service's result unchanged where there is one. Nothing is checked or cached
 * here, so a null value object throws NullPointerException at its first getter, and a null string
 * id goes to the service as it is. Local and non-local variable methods pair one to one with the
 * service methods of the same names.
 */
package com.brabelor.uco.workflow.wf.bpm.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.uco.workflow.support.wf.bpm.controller.IDelegateTaskRemoteController;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IDelegateTaskRemote;
import com.brabelor.uco.workflow.support.wf.bpm.vo.AddCandidateGroupsVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.AddCandidateUsersVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteCreateVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteRemoveVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteRemoveVariablesVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariableVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariablesVo;

import java.util.Map;

public class DelegateTaskRemoteControllerImpl extends AbstractBaseController<IDelegateTaskRemote> implements IDelegateTaskRemoteController {

    public void addCandidateUsers(AddCandidateUsersVo addCandidateUsersVo) {
        // Candidates can be added in bulk through value objects or one at a time through string
        // pairs; the bulk forms take the task id from the value object, and the single forms take
        // it from the first parameter.
        this.getService().addCandidateUsers(addCandidateUsersVo.getTaskId(),addCandidateUsersVo.getCandidateUsers());
    }

    public void addCandidateGroup(String taskId,String groupId) {
        this.getService().addCandidateGroup(taskId,groupId);
    }

    public void addCandidateUser(String taskId,String userId) {
        this.getService().addCandidateUser(taskId,userId);
    }

    public void addCandidateGroups(AddCandidateGroupsVo addCandidateGroupsVo) {
        this.getService().addCandidateGroups(addCandidateGroupsVo.getTaskId(),addCandidateGroupsVo.getCandidateGroups());
    }

    public void addGroupIdentityLink(String taskId, String groupId, String identityLinkType) {
        // Group identity links can be added with an explicit link type; for users this controller
        // offers only deleteUserIdentityLink, with addCandidateUser and addCandidateUsers as the
        // add paths.
        this.getService().addGroupIdentityLink(taskId,groupId,identityLinkType);
    }

    public void deleteCandidateUser(String taskId, String userId) {
        this.getService().deleteCandidateUser(taskId,userId);
    }

    public void deleteCandidateGroup(String taskId, String groupId) {
        this.getService().deleteCandidateGroup(taskId,groupId);
    }

    public void deleteUserIdentityLink(String taskId, String userId, String identityLinkType) {
        this.getService().deleteUserIdentityLink(taskId,userId,identityLinkType);
    }

    public void deleteGroupIdentityLink(String taskId, String groupId, String identityLinkType) {
        this.getService().deleteGroupIdentityLink(taskId,groupId,identityLinkType);
    }

    public void setVariable(DelegateTaskRemoteSetVariableVo delegateTaskRemoteSetVariableVo) {
        // Variable setters name their target by the value object's processInstanceId, which is
        // forwarded as the first argument of the service call.
        this.getService().setVariable(delegateTaskRemoteSetVariableVo.getProcessInstanceId(), delegateTaskRemoteSetVariableVo.getVariableName(), delegateTaskRemoteSetVariableVo.getValue());
    }

    public Object setVariableLocal(DelegateTaskRemoteSetVariableLocalVo delegateTaskRemoteSetVariableLocalVo) {
        // Passes the service's return value back unchanged; the other setters return nothing.
        return this.getService().setVariableLocal(delegateTaskRemoteSetVariableLocalVo.getProcessInstanceId(), delegateTaskRemoteSetVariableLocalVo.getVariableName(), delegateTaskRemoteSetVariableLocalVo.getValue());
    }

    public void setVariables(DelegateTaskRemoteSetVariablesVo delegateTaskRemoteSetVariablesVo) {
        this.getService().setVariables(delegateTaskRemoteSetVariablesVo.getProcessInstanceId(),delegateTaskRemoteSetVariablesVo.getVariables());
    }

    public void setVariablesLocal(DelegateTaskRemoteSetVariablesLocalVo delegateTaskRemoteSetVariablesLocalVo) {
        this.getService().setVariablesLocal(delegateTaskRemoteSetVariablesLocalVo.getProcessInstanceId(),delegateTaskRemoteSetVariablesLocalVo.getVariables());
    }

    public boolean hasVariable(String processInstanceId, String variableName) {
        // Both existence checks take the same two strings and return the service's boolean as is,
        // differing only in calling hasVariable or hasVariableLocal.
        return this.getService().hasVariable(processInstanceId,variableName);
    }

    public boolean hasVariableLocal(String processInstanceId, String variableName) {
        return this.getService().hasVariableLocal(processInstanceId,variableName);
    }

    public void removeVariable(String processInstanceId, String variableName) {
        this.getService().removeVariable(processInstanceId,variableName);
    }

    public void removeVariableLocal(String processInstanceId, String variableName) {
        this.getService().removeVariableLocal(processInstanceId,variableName);
    }

    public void removeVariables(DelegateTaskRemoteRemoveVariablesVo delegateTaskRemoteRemoveVariablesVo) {
        // Overloaded with removeVariables(String) further down: this form forwards a name
        // collection from the value object, and the string form forwards only the id; Java selects
        // the overload by argument type at compile time.
        this.getService().removeVariables(delegateTaskRemoteRemoveVariablesVo.getProcessInstanceId(),delegateTaskRemoteRemoveVariablesVo.getVariableNames());
    }

    public void removeVariablesLocal(DelegateTaskRemoteRemoveVariablesLocalVo delegateTaskRemoteRemoveVariablesLocalVo) {
        this.getService().removeVariablesLocal(delegateTaskRemoteRemoveVariablesLocalVo.getProcessInstanceId(),delegateTaskRemoteRemoveVariablesLocalVo.getVariableNames());
    }

    public void removeVariablesLocal(String processInstanceId) {
        this.getService().removeVariablesLocal(processInstanceId);
    }

    public void removeVariables(String processInstanceId) {
        this.getService().removeVariables(processInstanceId);
    }

    public void createVariableLocal(DelegateTaskRemoteCreateVariableLocalVo delegateTaskRemoteCreateVariableLocalVo) {
        this.getService().createVariableLocal(delegateTaskRemoteCreateVariableLocalVo.getProcessInstanceId(),delegateTaskRemoteCreateVariableLocalVo.getVariableName(),delegateTaskRemoteCreateVariableLocalVo.getValue());
    }

    public Map<String, Object> getVariables(String processInstanceId) {
        // Non-local variable reads are keyed by processInstanceId, while getVariablesLocal below
        // takes a parameter named taskId; each is forwarded unchanged in the first argument
        // position.
        return this.getService().getVariables(processInstanceId);
    }

    public Object getVariable(String processInstanceId, String variableName) {
        return this.getService().getVariable(processInstanceId,variableName);
    }

    public Map<String, Object> getVariablesLocal(String taskId) {
        return this.getService().getVariablesLocal(taskId);
    }
}
