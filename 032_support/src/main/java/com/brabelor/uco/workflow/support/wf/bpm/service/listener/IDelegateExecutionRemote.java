/*
 * Declares the remote counterpart of IDelegateExecution: each variable operation takes the target
 * execution's id as its first argument instead of acting on a held object. YSSDelegateExecution
 * passes its own id on every call. After setVariable or setVariables it calls getVariables here to
 * rebuild its in-memory map. Most write methods are linked to controller methods, each taking its
 * own request value object. The single-name removes, the no-argument removes and getVariables
 * carry no link annotation.
 */
package com.brabelor.uco.workflow.support.wf.bpm.service.listener;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.uco.workflow.support.wf.bpm.vo.CreateVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.RemoveVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.RemoveVariablesVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariableLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariableVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariablesLocalVo;
import com.brabelor.uco.workflow.support.wf.bpm.vo.SetVariablesVo;

import java.util.Collection;
import java.util.Map;

public interface IDelegateExecutionRemote {

	/**
	 * The parameter annotation names executionId, variableName and value must match the fields of
	 * SetVariableVo for a remote call to bind its arguments.
	 */
	@LinkControllerMethod(value = "setVariable", arguTypes = { SetVariableVo.class })
	void setVariable(@LinkControllerMethodArgu(value = "executionId") String executionId, @LinkControllerMethodArgu(value = "variableName") String variableName,
			@LinkControllerMethodArgu(value = "value") Object value);

	/**
	 * Declared to return an Object, matching the local interface. YSSDelegateExecution does not
	 * call this method.
	 */
	@LinkControllerMethod(value = "setVariableLocal", arguTypes = { SetVariableLocalVo.class })
	Object setVariableLocal(@LinkControllerMethodArgu(value = "executionId") String executionId, @LinkControllerMethodArgu(value = "variableName") String variableName,
			@LinkControllerMethodArgu(value = "value") Object value);

	/**
	 * The whole map goes to the controller in one SetVariablesVo, so a caller's batch reaches the
	 * server as a single request.
	 */
	@LinkControllerMethod(value = "setVariables", arguTypes = { SetVariablesVo.class })
	void setVariables(@LinkControllerMethodArgu(value = "executionId") String executionId, @LinkControllerMethodArgu(value = "variables") Map<String, ? extends Object> variables);

	@LinkControllerMethod(value = "setVariablesLocal", arguTypes = { SetVariablesLocalVo.class })
	void setVariablesLocal(@LinkControllerMethodArgu(value = "executionId") String executionId, @LinkControllerMethodArgu(value = "variables") Map<String, ? extends Object> variables);

	@LinkControllerMethod(value = "createVariableLocal", arguTypes = { CreateVariableLocalVo.class })
	void createVariableLocal(@LinkControllerMethodArgu(value = "executionId") String executionId, @LinkControllerMethodArgu(value = "variableName") String variableName,
			@LinkControllerMethodArgu(value = "value") Object value);

	/**
	 * This method and removeVariableLocal have no controller link annotation, unlike the bulk
	 * removes below.
	 */
	void removeVariable(String executionId, String variableName);


	void removeVariableLocal(String executionId, String variableName);

	/**
	 * This overload takes an explicit collection of names. The overload further down that takes
	 * only the id is used for removing every variable of the execution.
	 */
	@LinkControllerMethod(value = "removeVariables", arguTypes = { RemoveVariablesVo.class })
	void removeVariables(@LinkControllerMethodArgu(value = "executionId") String executionId, @LinkControllerMethodArgu(value = "variableNames") Collection<String> variableNames);

	@LinkControllerMethod(value = "removeVariablesLocal", arguTypes = { RemoveVariablesLocalVo.class })
	void removeVariablesLocal(@LinkControllerMethodArgu(value = "executionId") String executionId, @LinkControllerMethodArgu(value = "variableNames") Collection<String> variableNames);

	/**
	 * YSSDelegateExecution.removeVariables() with no arguments delegates here, passing only its
	 * id.
	 */
	void removeVariables(String executionId);


	void removeVariablesLocal(String executionId);



	/**
	 * This is the only read operation here. YSSDelegateExecution calls it right after setVariable
	 * and setVariables to replace its cached map with the server's current one.
	 */
	Map<String, Object> getVariables(String executionId);

}
