/*
 * Declares the remote counterpart of IDelegateTask, where each call names its target by an id
 * argument rather than acting on a held object. The controller-linked variable writes and bulk
 * removes are keyed by processInstanceId. The unlinked methods, such as hasVariable, getVariable,
 * the single removes and the candidate and identity-link edits, take a taskId. Each linked method
 * has its own request value object, whose fields must match the parameter annotation names.
 */
package com.brabelor.uco.workflow.support.wf.bpm.service.listener;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.uco.workflow.support.wf.bpm.vo.AddCandidateGroupsVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.AddCandidateUsersVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteCreateVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteRemoveVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteRemoveVariablesVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariableVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.DelegateTaskRemoteSetVariablesVo;

import java.util.Collection;
import java.util.Map;

public interface IDelegateTaskRemote {
	
	/**
	 * The candidate users travel together in one AddCandidateUsersVo, keyed by the task id.
	 */
	@LinkControllerMethod(value = "addCandidateUsers", arguTypes = { AddCandidateUsersVo.class })
	void addCandidateUsers(@LinkControllerMethodArgu(value = "taskId") String taskId, @LinkControllerMethodArgu(value = "candidateUsers") Collection<String> candidateUsers);

	/**
	 * The single-user and single-group adders carry no link annotation; only the collection forms
	 * do.
	 */
	void addCandidateGroup(String taskId,  String groupId);

	void addCandidateUser(String taskId,  String userId);

	@LinkControllerMethod(value = "addCandidateGroups", arguTypes = { AddCandidateGroupsVo.class })
	void addCandidateGroups(@LinkControllerMethodArgu(value = "taskId") String taskId, @LinkControllerMethodArgu(value = "candidateGroups") Collection<String> candidateGroups);


	/**
	 * No user-link adder is declared here, though deleteUserIdentityLink is.
	 */
	void addGroupIdentityLink( String taskId,  String groupId,  String identityLinkType);


	void deleteCandidateUser( String taskId,  String userId);


	void deleteCandidateGroup( String taskId,  String groupId);


	void deleteUserIdentityLink( String taskId,  String userId,  String identityLinkType);


	void deleteGroupIdentityLink( String taskId,  String groupId,  String identityLinkType);

	/**
	 * Keyed by processInstanceId rather than a task id, as are the other linked variable writes
	 * and removes below. Callers must pass the id that matches each method's annotation.
	 */
	@LinkControllerMethod(value = "setVariable", arguTypes = { DelegateTaskRemoteSetVariableVo.class })
	void setVariable(@LinkControllerMethodArgu(value = "processInstanceId") String processInstanceId, @LinkControllerMethodArgu(value = "variableName") String variableName, @LinkControllerMethodArgu(value = "value") Object value);

	@LinkControllerMethod(value = "setVariableLocal", arguTypes = { DelegateTaskRemoteSetVariableLocalVo.class })
	Object setVariableLocal(@LinkControllerMethodArgu(value = "processInstanceId") String processInstanceId, @LinkControllerMethodArgu(value = "variableName") String variableName,
			@LinkControllerMethodArgu(value = "value") Object value);

	/**
	 * The whole map is sent in one DelegateTaskRemoteSetVariablesVo.
	 */
	@LinkControllerMethod(value = "setVariables", arguTypes = { DelegateTaskRemoteSetVariablesVo.class })
	void setVariables(@LinkControllerMethodArgu(value = "processInstanceId") String processInstanceId, @LinkControllerMethodArgu(value = "variables") Map<String, ? extends Object> variables);

	@LinkControllerMethod(value = "setVariablesLocal", arguTypes = { DelegateTaskRemoteSetVariablesLocalVo.class })
	void setVariablesLocal(@LinkControllerMethodArgu(value = "processInstanceId") String processInstanceId, @LinkControllerMethodArgu(value = "variables") Map<String, ? extends Object> variables);

	/**
	 * The existence checks take a taskId, unlike the linked writes, so a caller checking and then
	 * writing passes two different ids.
	 */
	boolean hasVariable( String taskId,  String variableName);


	boolean hasVariableLocal( String taskId,  String variableName);


	void removeVariable( String taskId,  String variableName);


	void removeVariableLocal( String taskId,  String variableName);

	/**
	 * The names go as one collection inside DelegateTaskRemoteRemoveVariablesVo, keyed by
	 * processInstanceId.
	 */
	@LinkControllerMethod(value = "removeVariables", arguTypes = { DelegateTaskRemoteRemoveVariablesVo.class })
	void removeVariables(@LinkControllerMethodArgu(value = "processInstanceId") String processInstanceId, @LinkControllerMethodArgu(value = "variableNames") Collection<String> variableNames);

	@LinkControllerMethod(value = "removeVariablesLocal", arguTypes = { DelegateTaskRemoteRemoveVariablesLocalVo.class })
	void removeVariablesLocal(@LinkControllerMethodArgu(value = "processInstanceId") String processInstanceId,
			@LinkControllerMethodArgu(value = "variableNames") Collection<String> variableNames);

	/**
	 * These id-only overloads clear every variable rather than named ones, and are keyed by
	 * taskId.
	 */
	void removeVariablesLocal( String taskId);


	void removeVariables( String taskId);

	/**
	 * Linked to its own controller method, separate from setVariableLocal, and keyed by
	 * processInstanceId.
	 */
	@LinkControllerMethod(value = "createVariableLocal", arguTypes = { DelegateTaskRemoteCreateVariableLocalVo.class })
	void createVariableLocal(@LinkControllerMethodArgu(value = "processInstanceId") String processInstanceId, @LinkControllerMethodArgu(value = "variableName") String variableName,
			@LinkControllerMethodArgu(value = "value") Object value);
	
	
	/**
	 * The three read methods are keyed by taskId and carry no link annotation.
	 */
	Map<String, Object> getVariables(String taskId);
	
	Object getVariable(String taskId, String variableName);
	
	Map<String, Object> getVariablesLocal(String taskId);

}
