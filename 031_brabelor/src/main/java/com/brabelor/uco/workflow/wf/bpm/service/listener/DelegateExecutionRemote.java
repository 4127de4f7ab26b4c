/*
 * Implements the remote execution-variable interface by forwarding each call to the Activiti
 * RuntimeService taken from BPMService, keyed by execution id. Most methods are one-line
 * delegations. The bulk-clear methods first read the variable map and then remove names one at a
 * time, and the local setter hands its input back. No state is kept beyond the service reference.
 */
package com.brabelor.uco.workflow.wf.bpm.service.listener;

import com.brabelor.uco.workflow.support.wf.bpm.service.listener.IDelegateExecutionRemote;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;

import java.util.Collection;
import java.util.Map;

import org.activiti.engine.RuntimeService;

public class DelegateExecutionRemote implements IDelegateExecutionRemote {

	/**
	 * Fetched once when the object is constructed, so every later call on this instance uses the
	 * same RuntimeService.
	 */
	RuntimeService runTimeService = BPMService.getRuntimeService();

	@Override
	public void setVariable(String executionId, String variableName, Object value) {
		runTimeService.setVariable(executionId, variableName, value);
	}

	/**
	 * Returns the value it was given, not any earlier value, since RuntimeService.setVariableLocal
	 * returns nothing.
	 */
	@Override
	public Object setVariableLocal(String executionId, String variableName, Object value) {
		runTimeService.setVariableLocal(executionId, variableName, value);
		return value;
	}

	@Override
	public void setVariables(String executionId, Map<String, ? extends Object> variables) {
		runTimeService.setVariables(executionId, variables);
	}

	@Override
	public void setVariablesLocal(String executionId, Map<String, ? extends Object> variables) {
		runTimeService.setVariablesLocal(executionId, variables);
	}

	@Override
	public void createVariableLocal(String executionId, String variableName, Object value) {
		
	}

	@Override
	public void removeVariable(String executionId, String variableName) {
		runTimeService.removeVariable(executionId, variableName);
	}

	@Override
	public void removeVariableLocal(String executionId, String variableName) {
		runTimeService.removeVariableLocal(executionId, variableName);
	}

	@Override
	public void removeVariables(String executionId, Collection<String> variableNames) {
		runTimeService.removeVariables(executionId, variableNames);
	}

	@Override
	public void removeVariablesLocal(String executionId, Collection<String> variableNames) {
		runTimeService.removeVariablesLocal(executionId, variableNames);
	}

	/**
	 * Clears variables by name, so a map of three variables leads to three separate removeVariable
	 * calls, and an empty map leads to none.
	 */
	@Override
	public void removeVariables(String executionId) {
		Map<String, Object> variables = runTimeService.getVariables(executionId);
		for(Map.Entry<String, Object> var:variables.entrySet()){
			runTimeService.removeVariable(executionId, var.getKey());
		}
	}

	/**
	 * Names are gathered with getVariables, not a local-only read, and each one is then passed to
	 * removeVariableLocal.
	 */
	@Override
	public void removeVariablesLocal(String executionId) {
		Map<String, Object> variables = runTimeService.getVariables(executionId);
		for(Map.Entry<String, Object> var:variables.entrySet()){
			runTimeService.removeVariableLocal(executionId, var.getKey());
		}
	}

	@Override
	public Map<String, Object> getVariables(String executionId) {
		return runTimeService.getVariables(executionId);
	}

}
