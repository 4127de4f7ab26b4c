/*
 * Adapts an Activiti ProcessInstance to the IYssProcessInstanceWrapper interface, forwarding each
 * getter to the wrapped instance. Callers can then read a running instance's ids, state flags,
 * business key and variables without the engine type.
 */
package com.brabelor.uco.workflow.wraper.impl;

import com.brabelor.uco.workflow.support.wrapper.IYssProcessInstanceWrapper;

import java.util.Map;

import org.activiti.engine.runtime.ProcessInstance;

public class YssProcessInstanceWrapper implements IYssProcessInstanceWrapper {

	private ProcessInstance pinstance = null;

	/**
	 * The instance is stored without a null check, and each getter dereferences it.
	 */
	public YssProcessInstanceWrapper(ProcessInstance pinstance) {
		this.pinstance = pinstance;
	}

	public String getActivityId() {
		return pinstance.getActivityId();
	}

	@Override
	public String getId() {
		return pinstance.getId();
	}

	public String getParentId() {
		return pinstance.getParentId();
	}

	@Override
	public String getProcessInstanceId() {
		return pinstance.getProcessInstanceId();
	}

	public boolean isEnded() {
		return pinstance.isEnded();
	}

	public String getBusinessKey() {
		return pinstance.getBusinessKey();
	}

	public String getName() {
		return pinstance.getName();
	}

	@Override
	public String getProcessDefinitionId() {
		return pinstance.getProcessDefinitionId();
	}

	/**
	 * Returns the engine's map itself rather than a copy.
	 */
	public Map<String, Object> getProcessVariables() {
		return pinstance.getProcessVariables();
	}

	public String getTenantId() {
		return pinstance.getTenantId();
	}

	public boolean isSuspended() {
		return pinstance.isSuspended();
	}

}
