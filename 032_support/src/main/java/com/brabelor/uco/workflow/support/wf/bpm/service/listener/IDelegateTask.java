/*
 * Defines the view of a workflow user task that listener code works against: its identity,
 * editable attributes such as name, priority, owner, assignee, due date and category, and
 * candidate and identity-link management. It also carries the same plain and Local variable
 * operations as IDelegateExecution. getExecution links a task to the execution view, so task-level
 * code can reach execution variables through it. IDelegateTaskRemote mirrors these operations,
 * keyed by an id argument.
 */
package com.brabelor.uco.workflow.support.wf.bpm.service.listener;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface IDelegateTask {

	String getId();

	String getName();


	void setName(String name);


	String getDescription();


	void setDescription(String description);


	/**
	 * Priority is a primitive int, so it always has a value and can never be null.
	 */
	int getPriority();


	void setPriority(int priority);


	String getProcessInstanceId();


	String getExecutionId();

	String getProcessDefinitionId();


	Date getCreateTime();


	String getTaskDefinitionKey();


	/**
	 * Returns the IDelegateExecution interface, so callers see only the execution's declared
	 * operations, whatever the implementation.
	 */
	IDelegateExecution getExecution();


	String getEventName();


	/**
	 * The single and collection forms of the candidate adders are separate methods.
	 * IDelegateTaskRemote links only the collection forms to controller methods.
	 */
	void addCandidateUser(String userId);


	void addCandidateUsers(Collection<String> candidateUsers);


	void addCandidateGroup(String groupId);


	void addCandidateGroups(Collection<String> candidateGroups);


	String getOwner();


	void setOwner(String owner);


	String getAssignee();


	void setAssignee(String assignee);


	Date getDueDate();


	void setDueDate(Date dueDate);


	String getCategory();


	void setCategory(String category);

	/**
	 * Identity links pair a user or group with a type string. The matching delete methods need the
	 * same pair to identify the link.
	 */
	void addUserIdentityLink(String userId, String identityLinkType);


	void addGroupIdentityLink(String groupId, String identityLinkType);


	void deleteCandidateUser(String userId);


	void deleteCandidateGroup(String groupId);


	void deleteUserIdentityLink(String userId, String identityLinkType);


	void deleteGroupIdentityLink(String groupId, String identityLinkType);


	Map<String, Object> getVariables();


	Map<String, Object> getVariablesLocal();


	Object getVariable(String variableName);


	Object getVariableLocal(String variableName);


	Set<String> getVariableNames();


	Set<String> getVariableNamesLocal();


	void setVariable(String variableName, Object value);


	Object setVariableLocal(String variableName, Object value);


	void setVariables(Map<String, ? extends Object> variables);


	void setVariablesLocal(Map<String, ? extends Object> variables);


	boolean hasVariables();


	boolean hasVariablesLocal();


	boolean hasVariable(String variableName);


	boolean hasVariableLocal(String variableName);


	/**
	 * Shares the variable contract of IDelegateExecution, so the same plain-versus-Local split
	 * applies to tasks.
	 */
	void createVariableLocal(String variableName, Object value);


	void removeVariable(String variableName);


	void removeVariableLocal(String variableName);


	void removeVariables(Collection<String> variableNames);


	void removeVariablesLocal(Collection<String> variableNames);


	void removeVariables();


	void removeVariablesLocal();

}
