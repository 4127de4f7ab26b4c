/*
 * Adapts an Activiti HistoricTaskInstance to the IYssHistoricTaskInstanceWrapper interface. Each
 * getter forwards to the wrapped instance and returns its value unchanged, adding no caching,
 * conversion or defaults. Callers thus read completed-task history through the interface type, not
 * through the engine type.
 */
package com.brabelor.uco.workflow.wraper.impl;

import com.brabelor.uco.workflow.support.wrapper.IYssHistoricTaskInstanceWrapper;

import java.util.Date;
import java.util.Map;

import org.activiti.engine.history.HistoricTaskInstance;

public class YssHistoricTaskInstanceWrapper implements IYssHistoricTaskInstanceWrapper {
	/**
	 * Set once by the constructor and read by every getter.
	 */
	private HistoricTaskInstance hinstance = null;

	/**
	 * No null check is made here; a null instance leads to a NullPointerException on the first
	 * getter call.
	 */
	public YssHistoricTaskInstanceWrapper(HistoricTaskInstance hinstance) {
		this.hinstance = hinstance;
	}

	public Date getTime() {
		return this.hinstance.getTime();
	}

	public String getAssignee() {
		return this.hinstance.getAssignee();
	}

	public String getCategory() {
		return this.hinstance.getCategory();
	}

	public Date getClaimTime() {
		return this.hinstance.getClaimTime();
	}

	public String getDeleteReason() {
		return this.hinstance.getDeleteReason();
	}

	public String getDescription() {
		return this.hinstance.getDescription();
	}

	public Date getDueDate() {
		return this.hinstance.getDueDate();
	}

	/**
	 * Returns the engine's Long as is, with no unboxing or default, so whatever the engine
	 * reports, null included, reaches the caller.
	 */
	public Long getDurationInMillis() {
		return this.hinstance.getDurationInMillis();
	}

	public Date getEndTime() {
		return this.hinstance.getEndTime();
	}

	public String getExecutionId() {
		return this.hinstance.getExecutionId();
	}

	public String getFormKey() {
		return this.hinstance.getFormKey();
	}

	public String getId() {
		return this.hinstance.getId();
	}

	public String getName() {
		return this.hinstance.getName();
	}

	public String getOwner() {
		return this.hinstance.getOwner();
	}

	public String getParentTaskId() {
		return this.hinstance.getParentTaskId();
	}

	public int getPriority() {
		return this.hinstance.getPriority();
	}

	public String getProcessDefinitionId() {
		return this.hinstance.getProcessDefinitionId();
	}

	public String getProcessInstanceId() {
		return this.hinstance.getProcessInstanceId();
	}

	/**
	 * Returns the wrapped instance's map itself; this method makes no copy, so changes made by a
	 * caller go to the engine's object.
	 */
	public Map<String, Object> getProcessVariables() {
		return this.hinstance.getProcessVariables();
	}

	public Date getStartTime() {
		return this.hinstance.getStartTime();
	}

	public String getTaskDefinitionKey() {
		return this.hinstance.getTaskDefinitionKey();
	}

	/**
	 * Like the process variables getter, this hands back the engine's own map and makes no copy.
	 */
	public Map<String, Object> getTaskLocalVariables() {
		return this.hinstance.getTaskLocalVariables();
	}

	public String getTenantId() {
		return this.hinstance.getTenantId();
	}

	public Long getWorkTimeInMillis() {
		return this.hinstance.getWorkTimeInMillis();
	}

}
