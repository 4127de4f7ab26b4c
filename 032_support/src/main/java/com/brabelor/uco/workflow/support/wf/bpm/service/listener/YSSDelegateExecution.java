/*
 * Implements IDelegateExecution as a local holder of execution identity fields in front of a
 * remote variable service obtained from YssServiceFactory. Setters fill the identity fields, and
 * the id then serves as the executionId for every remote call. Plain variable reads come from a
 * cached map, which is assigned only by setVariable and setVariables: each writes remotely and
 * then reloads the full map. Local reads come from a separate map, and Local writes and all
 * removals go straight to the remote service without touching either cached map.
 */
package com.brabelor.uco.workflow.support.wf.bpm.service.listener;

import com.brabelor.framework.api.service.YssServiceFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class YSSDelegateExecution implements IDelegateExecution {

	/**
	 * Each instance asks the factory for its own remote proxy when it is constructed, before any
	 * identity field is set.
	 */
	private IDelegateExecutionRemote delegateExecutionRemote = (IDelegateExecutionRemote) YssServiceFactory.getInstance().createService(IDelegateExecutionRemote.class);

	private String id;

	private String processInstanceId;

	private String eventName;

	private String businessKey;

	private String processBusinessKey;

	private String processDefinitionId;

	private String parentId;

	private String currentActivityId;

	private String currentActivityName;

	private String tenantId;

	/**
	 * Has no setter and no initial value. The only assignments are the reloads in setVariable and
	 * setVariables, which replace the whole map with the one getVariables returns.
	 */
	private Map<String, Object> variables;

	/**
	 * Nothing here derives the identity fields; the creator must set them, and id in particular
	 * must be set before any variable write or removal, since it is sent as the executionId.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setBusinessKey(String businessKey) {
		this.businessKey = businessKey;
	}

	public void setProcessBusinessKey(String processBusinessKey) {
		this.processBusinessKey = processBusinessKey;
	}

	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setCurrentActivityId(String currentActivityId) {
		this.currentActivityId = currentActivityId;
	}

	public void setCurrentActivityName(String currentActivityName) {
		this.currentActivityName = currentActivityName;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getId() {
		return id;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public String getEventName() {
		return eventName;
	}

	public String getBusinessKey() {
		return businessKey;
	}

	public String getProcessBusinessKey() {
		return processBusinessKey;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public String getParentId() {
		return parentId;
	}

	public String getCurrentActivityId() {
		return currentActivityId;
	}

	public String getCurrentActivityName() {
		return currentActivityName;
	}

	public String getTenantId() {
		return tenantId;
	}

	/**
	 * Returns the cached map itself, not a copy, so a caller's changes to it are changes to this
	 * object's cache.
	 */
	public Map<String, Object> getVariables() {
		return variables;
	}

	/**
	 * Starts empty. The Local getters and has-checks read only this map, never the remote service.
	 */
	private Map<String, Object> variablesLocal = new HashMap<String, Object>();

	public Map<String, Object> getVariablesLocal() {
		return variablesLocal;
	}

	/**
	 * Reads from the cache, so it reflects the state as of the last setVariable or setVariables
	 * reload.
	 */
	public Object getVariable(String variableName) {
		return variables.get(variableName);
	}

	public Object getVariableLocal(String variableName) {
		return variablesLocal.get(variableName);
	}

	public Set<String> getVariableNames() {
		return variables.keySet();
	}

	public Set<String> getVariableNamesLocal() {
		return variablesLocal.keySet();
	}

	/**
	 * Writes remotely and then reloads the cached variables map, so getVariable returns the new
	 * value afterwards.
	 */
	public void setVariable(String variableName, Object value) {
		// getId() returns the same id field used on the next line, so the write and the reload
		// address the same execution.
		delegateExecutionRemote.setVariable(this.getId(), variableName, value);
		this.variables = delegateExecutionRemote.getVariables(this.id);
	}

	public Object setVariableLocal(String variableName, Object value) {
		return null;
	}

	/**
	 * Sends the writes and then reloads the whole map, bringing the local cache back in step with
	 * the remote one.
	 */
	public void setVariables(Map<String, ? extends Object> variables) {
		this.delegateExecutionRemote.setVariables(id, variables);
		this.variables = delegateExecutionRemote.getVariables(this.id);
	}

	/**
	 * Unlike setVariables, there is no reload afterwards, and the Local map is left as it was.
	 */
	public void setVariablesLocal(Map<String, ? extends Object> variables) {
		this.delegateExecutionRemote.setVariablesLocal(id, variables);
	}

	/**
	 * True when the cached map has at least one entry. It does not ask the remote service.
	 */
	public boolean hasVariables() {
		return !variables.isEmpty();
	}

	public boolean hasVariablesLocal() {
		return !variablesLocal.isEmpty();
	}

	public boolean hasVariable(String variableName) {
		return variables.containsKey(variableName);
	}

	public boolean hasVariableLocal(String variableName) {
		return variablesLocal.containsKey(variableName);
	}

	/**
	 * Only the remote service is updated, so hasVariableLocal and getVariableLocal do not see the
	 * new name.
	 */
	public void createVariableLocal(String variableName, Object value) {
		this.delegateExecutionRemote.createVariableLocal(this.id, variableName, value);
	}

	/**
	 * The cached map is not reloaded, so getVariable and hasVariable keep showing the removed name
	 * until a later setVariable or setVariables reload.
	 */
	public void removeVariable(String variableName) {
		this.delegateExecutionRemote.removeVariable(this.id, variableName);
	}

	public void removeVariableLocal(String variableName) {
		this.delegateExecutionRemote.removeVariableLocal(this.id, variableName);
	}

	/**
	 * Forwards the whole collection in one remote call and does not reload the cache.
	 */
	public void removeVariables(Collection<String> variableNames) {
		this.delegateExecutionRemote.removeVariables(this.id, variableNames);
	}

	public void removeVariablesLocal(Collection<String> variableNames) {
		this.delegateExecutionRemote.removeVariablesLocal(this.id, variableNames);
	}

	/**
	 * Calls the id-only remote overload to clear the execution's variables, and leaves the cached
	 * map as it was.
	 */
	public void removeVariables() {
		this.delegateExecutionRemote.removeVariables(this.id);
	}

	public void removeVariablesLocal() {
		this.delegateExecutionRemote.removeVariablesLocal(this.id);
	}
}
