/*
 * Holds the data of one workflow task for a task listener and forwards candidate, identity-link
 * and variable operations to a remote service. Plain properties such as name, owner or due date
 * are only set and read on this object. Remote calls are keyed by getId() for candidates, identity
 * links and local variable reads, and by getProcessInstanceId() for most other variable work, so
 * both ids must be set before those methods run. The four set-variable methods each hold a
 * distributed lock for the process instance around their remote write. The has- and remove-
 * methods refresh the variables or variablesLocal fields from the remote service first.
 */
package com.brabelor.uco.workflow.support.wf.bpm.service.listener;

import com.brabelor.framework.api.distributed.serviceCenter.DistributedLockService;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.enums.AppLock;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 监听调度任务参数
 */
public class YSSDelegateTask implements IDelegateTask {
	/**
	 * Created once per instance when the object is constructed; every remote operation in this
	 * class goes through it.
	 */
	private IDelegateTaskRemote delegateTaskRemote = (IDelegateTaskRemote) YssServiceFactory.getInstance()
			.createService(IDelegateTaskRemote.class);
	private String name; // 名称
	private String id; // 任务id
	private int priority; // 权重优先
	private String owner; // 拥有者
	private String description; // 描述
	private String processInstanceId; // 流程实例id
	private String executionId; // 执行id
	private String processDefinitionId;
	private Date createTime;
	private String taskDefinitionKey;
	private String eventName;
	private String assignee;
	private Date dueDate;
	private String category;
	/**
	 * Overwritten by the has- and remove- methods and by setVariables; getVariables does not read
	 * it and returns the remote result directly.
	 */
	private Map<String, Object> variables;
	private Map<String, Object> variablesLocal;
	/**
	 * Returned as stored by getVariableNames; it changes only through its setter or through
	 * setVariables, which replaces it with the key set of the refreshed map.
	 */
	private Set<String> variableNames;
	private Set<String> variableNamesLocal;

	private String processBusinessKey;

	/**
	 * 获取流程的业务Key
	 * 
	 * @return
	 */
	public String getProcessBusinessKey() {
		return processBusinessKey;
	}

	/**
	 * 设置流程的业务Key
	 */
	public void setProcessBusinessKey(String processBusinessKey) {
		this.processBusinessKey = processBusinessKey;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public void setExecutionId(String executionId) {
		this.executionId = executionId;
	}

	public void setProcessDefinitionId(String processDefinitionId) {
		this.processDefinitionId = processDefinitionId;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public void setTaskDefinitionKey(String taskDefinitionKey) {
		this.taskDefinitionKey = taskDefinitionKey;
	}

	public void setExecution(String execution) {
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setVariableNames(Set<String> variableNames) {
		this.variableNames = variableNames;
	}

	public void setVariableNamesLocal(Set<String> variableNamesLocal) {
		this.variableNamesLocal = variableNamesLocal;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public String getExecutionId() {
		return executionId;
	}

	public String getProcessDefinitionId() {
		return processDefinitionId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public String getTaskDefinitionKey() {
		return taskDefinitionKey;
	}

	public IDelegateExecution getExecution() {
		return null;
	}

	public String getEventName() {
		return eventName;
	}

	/**
	 * Keyed by the task id, so with no id set the remote call receives null as the task.
	 */
	public void addCandidateUser(String userId) {
		delegateTaskRemote.addCandidateUser(getId(), userId);

	}

	public void addCandidateUsers(Collection<String> candidateUsers) {
		delegateTaskRemote.addCandidateUsers(getId(), candidateUsers);
	}

	public void addCandidateGroup(String groupId) {
		delegateTaskRemote.addCandidateGroup(getId(), groupId);

	}

	public void addCandidateGroups(Collection<String> candidateGroups) {
		delegateTaskRemote.addCandidateGroups(getId(), candidateGroups);
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getAssignee() {

		return assignee;
	}

	public void setAssignee(String assignee) {
		this.assignee = assignee;

	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * The remote service adds user links only as candidate links; other types are not sent.
	 */
	public void addUserIdentityLink(String userId, String identityLinkType) {
		// The literal is on the left, so a null type is ignored rather than throwing; the match is
		// case-sensitive, and any other type is dropped without an error.
		if ("candidate".equals(identityLinkType)) {
			delegateTaskRemote.addCandidateUser(getId(), userId);
		}

	}

	/**
	 * Unlike the user version, group links are forwarded for any type, with the type passed
	 * through unchanged.
	 */
	public void addGroupIdentityLink(String groupId, String identityLinkType) {
		delegateTaskRemote.addGroupIdentityLink(getId(), groupId, identityLinkType);

	}

	public void deleteCandidateUser(String userId) {
		delegateTaskRemote.deleteCandidateUser(getId(), userId);

	}

	public void deleteCandidateGroup(String groupId) {
		delegateTaskRemote.deleteCandidateGroup(getId(), groupId);

	}

	public void deleteUserIdentityLink(String userId, String identityLinkType) {
		delegateTaskRemote.deleteUserIdentityLink(getId(), userId, identityLinkType);

	}

	public void deleteGroupIdentityLink(String groupId, String identityLinkType) {
		delegateTaskRemote.deleteGroupIdentityLink(getId(), groupId, identityLinkType);

	}

	public Map<String, Object> getVariables() {
		// Read by process instance id and returned as received, without updating the variables
		// field.
		return delegateTaskRemote.getVariables(getProcessInstanceId());
	}

	public Map<String, Object> getVariablesLocal() {
		// Local variables are fetched by task id, not process instance id, and cached before being
		// returned.
		variablesLocal = delegateTaskRemote.getVariablesLocal(id);
		return variablesLocal;
	}

	@Override
	public Object getVariable(String variableName) {
		return delegateTaskRemote.getVariable(getProcessInstanceId(), variableName);
	}

	@Override
	public Object getVariableLocal(String variableName) {
		// Reloads the whole local map on each call and looks the name up there; a missing name
		// gives null.
		variablesLocal = getVariablesLocal();
		return variablesLocal.get(variableName);
	}

	@Override
	public Set<String> getVariableNames() {
		// Not fetched remotely: this is null until setVariableNames or setVariables has run.
		return this.variableNames;
	}

	@Override
	public Set<String> getVariableNamesLocal() {
		return this.variableNamesLocal;
	}

	@Override
	public void setVariable(String variableName, Object value) {
		// The lock service is obtained anew on each call rather than kept in a field.
		DistributedLockService distributedLockService = (DistributedLockService) YssServiceFactory.getInstance()
				.createService(DistributedLockService.class);
		try {
			// For process instance "1001" the key is
			// "webplus/fast/workflow/completeSpecUserTask/1001"; all four set methods build this
			// same key, so writes to one instance contend for one lock.
			distributedLockService.lock(AppLock.FAST,
					"webplus/fast/workflow/completeSpecUserTask/" + getProcessInstanceId());
			delegateTaskRemote.setVariable(getProcessInstanceId(), variableName, value);
		} catch (Exception e) {
			// Failures of the lock call or the remote write are both rethrown as
			// YssRuntimeException; the finally block still attempts the release.
			throw new YssRuntimeException(e);
		} finally {
			// Release errors are swallowed so they cannot replace the original exception or undo a
			// successful write.
			try {
				distributedLockService.release(AppLock.FAST,
						"webplus/fast/workflow/completeSpecUserTask/" + getProcessInstanceId());
			} catch (Exception e) {
			}
		}
	}

	@Override
	public Object setVariableLocal(String variableName, Object value) {
		DistributedLockService distributedLockService = (DistributedLockService) YssServiceFactory.getInstance()
				.createService(DistributedLockService.class);
		try {
			distributedLockService.lock(AppLock.FAST,
					"webplus/fast/workflow/completeSpecUserTask/" + getProcessInstanceId());
			// Written under the process instance id; the remote service's return value is passed
			// straight back to the caller.
			return delegateTaskRemote.setVariableLocal(getProcessInstanceId(), variableName, value);
		} catch (Exception e) {
			throw new YssRuntimeException(e);
		} finally {
			try {
				distributedLockService.release(AppLock.FAST,
						"webplus/fast/workflow/completeSpecUserTask/" + getProcessInstanceId());
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void setVariables(Map<String, ? extends Object> variables) {
		DistributedLockService distributedLockService = (DistributedLockService) YssServiceFactory.getInstance()
				.createService(DistributedLockService.class);
		try {
			distributedLockService.lock(AppLock.FAST,
					"webplus/fast/workflow/completeSpecUserTask/" + getProcessInstanceId());
			delegateTaskRemote.setVariables(getProcessInstanceId(), variables);
			// Re-reads the full map after the write so that variables and variableNames reflect
			// the remote state, including names that were set earlier.
			this.variables = delegateTaskRemote.getVariables(getProcessInstanceId());
			this.variableNames = this.variables.keySet();
		} catch (Exception e) {
			throw new YssRuntimeException(e);
		} finally {
			try {
				distributedLockService.release(AppLock.FAST,
						"webplus/fast/workflow/completeSpecUserTask/" + getProcessInstanceId());
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void setVariablesLocal(Map<String, ? extends Object> variables) {
		DistributedLockService distributedLockService = (DistributedLockService) YssServiceFactory.getInstance()
				.createService(DistributedLockService.class);
		try {
			distributedLockService.lock(AppLock.FAST,
					"webplus/fast/workflow/completeSpecUserTask/" + getProcessInstanceId());
			delegateTaskRemote.setVariablesLocal(getProcessInstanceId(), variables);
		} catch (Exception e) {
			throw new YssRuntimeException(e);
		} finally {
			try {
				distributedLockService.release(AppLock.FAST,
						"webplus/fast/workflow/completeSpecUserTask/" + getProcessInstanceId());
			} catch (Exception e) {
			}
		}

	}

	@Override
	public boolean hasVariables() {
		// Each call refetches the map; an empty map gives false.
		variables = getVariables();
		return !variables.isEmpty();
	}

	@Override
	public boolean hasVariablesLocal() {
		variablesLocal = getVariablesLocal();
		return !variablesLocal.isEmpty();
	}

	@Override
	public boolean hasVariable(String variableName) {
		variables = getVariables();
		return variables.containsKey(variableName);
	}

	@Override
	public boolean hasVariableLocal(String variableName) {
		variablesLocal = getVariablesLocal();
		return variablesLocal.containsKey(variableName);
	}

	@Override
	public void createVariableLocal(String variableName, Object value) {
		// Unlike the set methods, this remote write takes no distributed lock.
		delegateTaskRemote.createVariableLocal(getProcessInstanceId(), variableName, value);

	}

	@Override
	public void removeVariable(String variableName) {
		// The fetched map drops the name before the remote removal runs; no lock is taken here.
		variables = getVariables();
		variables.remove(variableName);
		delegateTaskRemote.removeVariable(getProcessInstanceId(), variableName);
	}

	@Override
	public void removeVariableLocal(String variableName) {
		variablesLocal = getVariablesLocal();
		variablesLocal.remove(variableName);
		delegateTaskRemote.removeVariableLocal(getProcessInstanceId(), variableName);
	}

	@Override
	public void removeVariables(Collection<String> variableNames) {
		variablesLocal = getVariablesLocal();
		Iterator<String> iterator = variableNames.iterator();
		while (iterator.hasNext()) {
			String variableName = iterator.next();
			variablesLocal.remove(variableName);
		}
		// The remote side receives the whole collection in one call, after the loop.
		delegateTaskRemote.removeVariables(getProcessInstanceId(), variableNames);
	}

	@Override
	public void removeVariablesLocal(Collection<String> variableNames) {
		variables = getVariables();
		Iterator<String> iterator = variableNames.iterator();
		while (iterator.hasNext()) {
			String variableName = iterator.next();
			variables.remove(variableName);
		}
		delegateTaskRemote.removeVariablesLocal(getProcessInstanceId(), variableNames);
	}

	@Override
	public void removeVariables() {
		// Clears through one remote call by process instance id and leaves the cached fields
		// unchanged.
		delegateTaskRemote.removeVariables(getProcessInstanceId());
	}

	@Override
	public void removeVariablesLocal() {
		delegateTaskRemote.removeVariablesLocal(getProcessInstanceId());
	}


}
