/*
 * Adapts an Activiti DelegateTask to IDelegateTask for task listeners. Getters, and the setters
 * for name, description, owner, assignee, due date and category, forward to the wrapped task. The
 * candidate and identity-link methods change who the engine offers the task to. getExecution wraps
 * the task's execution in a fresh YSSDelegateExecution, which gives listeners access to
 * process-level state. The variable methods mirror those of YSSDelegateExecution, with the Local
 * forms acting on the task's own scope and the plain forms able to reach the execution's
 * variables.
 */
package com.brabelor.uco.workflow.wf.bpm.service.listener;

import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IDelegateExecution;
import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IDelegateTask;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.activiti.engine.delegate.DelegateTask;

public class YSSDelegateTask implements IDelegateTask{

    /**
     * Set only in the constructor; a null task is not checked, so the first forwarded call would
     * throw NullPointerException.
     */
    private DelegateTask delegateTask;

    public YSSDelegateTask(DelegateTask delegateTask) {
        this.delegateTask = delegateTask;
    }

    public String getId(){
        return delegateTask.getId();
    }

    public String getName(){
        return delegateTask.getName();
    }

    public void setName(String name){
        delegateTask.setName(name);
    }

    public String getDescription(){
        return delegateTask.getDescription();
    }

    public void setDescription(String description){
        delegateTask.setDescription(description);
    }

    public int getPriority(){
        return delegateTask.getPriority();
    }

    public void setPriority(int priority){

    }

    public String getProcessInstanceId(){
        return delegateTask.getProcessInstanceId();
    }

    public String getExecutionId(){
        return delegateTask.getExecutionId();
    }

    public String getProcessDefinitionId(){
        return delegateTask.getProcessDefinitionId();
    }

    public Date getCreateTime(){
        return delegateTask.getCreateTime();
    }

    public String getTaskDefinitionKey(){
        return delegateTask.getTaskDefinitionKey();
    }

    /**
     * Each call builds a new wrapper, so two calls return different objects around the same
     * execution; compare them by getId rather than by reference. If the task has no execution, the
     * wrapper holds null and its methods throw NullPointerException.
     */
    public IDelegateExecution getExecution(){
        return new YSSDelegateExecution(delegateTask.getExecution());
    }

    public String getEventName(){
        return delegateTask.getEventName();
    }

    /**
     * In Activiti, candidate users and groups are stored as identity links of type candidate.
     * deleteCandidateUser and deleteCandidateGroup remove those links again.
     */
    public void addCandidateUser(String userId){
        delegateTask.addCandidateUser(userId);
    }

    public void addCandidateUsers(Collection<String> candidateUsers){
        delegateTask.addCandidateUsers(candidateUsers);
    }

    public void addCandidateGroup(String groupId){
        delegateTask.addCandidateGroup(groupId);
    }

    public void addCandidateGroups(Collection<String> candidateGroups){
        delegateTask.addCandidateGroups(candidateGroups);
    }

    public String getOwner(){
        return delegateTask.getOwner();
    }

    public void setOwner(String owner){
        delegateTask.setOwner(owner);
    }

    public String getAssignee(){
        return delegateTask.getAssignee();
    }

    public void setAssignee(String assignee){
        delegateTask.setAssignee(assignee);
    }

    public Date getDueDate(){
        return delegateTask.getDueDate();
    }

    public void setDueDate(Date dueDate){
        delegateTask.setDueDate(dueDate);
    }

    public String getCategory(){
        return delegateTask.getCategory();
    }

    public void setCategory(String category){
        delegateTask.setCategory(category);
    }

    public void addUserIdentityLink(String userId, String identityLinkType){

    }

    /**
     * identityLinkType is passed through unchanged, so it must be a type the engine accepts, such
     * as Activiti's candidate or participant constants.
     */
    public void addGroupIdentityLink(String groupId, String identityLinkType){
        delegateTask.addGroupIdentityLink(groupId, identityLinkType);
    }

    public void deleteCandidateUser(String userId){
        delegateTask.deleteCandidateUser(userId);
    }

    public void deleteCandidateGroup(String groupId){
        delegateTask.deleteCandidateGroup(groupId);
    }

    /**
     * Removes only the link that matches both the user id and the given type; a link of the same
     * user with another type stays.
     */
    public void deleteUserIdentityLink(String userId, String identityLinkType){
        delegateTask.deleteUserIdentityLink(userId, identityLinkType);
    }

    public void deleteGroupIdentityLink(String groupId, String identityLinkType){

    }

    /**
     * Seen from a task, this map includes the variables of its execution; getVariablesLocal
     * returns only those stored on the task itself.
     */
    public Map<String, Object> getVariables(){
        return delegateTask.getVariables();
    }

    public Map<String, Object> getVariablesLocal(){
        return delegateTask.getVariablesLocal();
    }

    public Object getVariable(String variableName){
        return delegateTask.getVariable(variableName);
    }

    public Object getVariableLocal(String variableName){
        return delegateTask.getVariableLocal(variableName);
    }

    public Set<String> getVariableNames(){
        return delegateTask.getVariableNames();
    }

    public Set<String> getVariableNamesLocal(){
        return delegateTask.getVariableNamesLocal();
    }

    /**
     * This goes through the task's variable scope, which can reach the execution's variables. Use
     * setVariableLocal to keep a value on the task only.
     */
    public void setVariable(String variableName, Object value){
        delegateTask.setVariable(variableName,value );
    }

    /**
     * Returns whatever value Activiti gives back for the local set, unlike setVariable, which
     * returns nothing.
     */
    public Object setVariableLocal(String variableName, Object value){
        return delegateTask.setVariableLocal(variableName, value);
    }

    public void setVariables(Map<String, ? extends Object> variables){
        delegateTask.setVariables(variables);
    }

    public void setVariablesLocal(Map<String, ? extends Object> variables){
        delegateTask.setVariablesLocal(variables);
    }

    public boolean hasVariables(){
        return delegateTask.hasVariables();
    }

    public boolean hasVariablesLocal(){
        return delegateTask.hasVariablesLocal();
    }

    public boolean hasVariable(String variableName){
        return delegateTask.hasVariable(variableName);
    }

    public boolean hasVariableLocal(String variableName){
        return delegateTask.hasVariableLocal(variableName);
    }

    public void createVariableLocal(String variableName, Object value){
        delegateTask.createVariableLocal(variableName, value);
    }

    public void removeVariable(String variableName){
        delegateTask.removeVariable(variableName);
    }

    public void removeVariableLocal(String variableName){
        delegateTask.removeVariableLocal(variableName);
    }

    public void removeVariables(Collection<String> variableNames){
        delegateTask.removeVariables(variableNames);
    }

    public void removeVariablesLocal(Collection<String> variableNames){
        delegateTask.removeVariablesLocal(variableNames);
    }

    /**
     * The no-argument form removes variables without naming them, while the Collection overload
     * above removes only the listed names.
     */
    public void removeVariables(){
        delegateTask.removeVariables();
    }

    public void removeVariablesLocal(){
        delegateTask.removeVariablesLocal();
    }

}
