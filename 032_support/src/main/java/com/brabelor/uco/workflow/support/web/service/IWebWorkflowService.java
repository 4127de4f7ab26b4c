/*
 * Declares the web-facing workflow calls: starting and stopping a process from parameter maps,
 * completing a user task with parameters, and reading a task node's details and a process
 * instance's variables.
 */
package com.brabelor.uco.workflow.support.web.service;

import com.brabelor.framework.api.restful.annotations.LinkControllerMethod;
import com.brabelor.framework.api.restful.annotations.LinkControllerMethodArgu;
import com.brabelor.uco.workflow.support.web.vo.CompleteWebTaskVo;
import com.brabelor.uco.workflow.support.web.vo.StartWebProcessVo;

import java.util.HashMap;
import java.util.Map;

public interface IWebWorkflowService {


	/**
	 * The argument names paramDics and variableDic match the fields of StartWebProcessVo, the
	 * declared argument type.
	 */
	@LinkControllerMethod(value = "startWebProcess",arguTypes = StartWebProcessVo.class)
	HashMap<String, String> startWebProcess(@LinkControllerMethodArgu("paramDics") HashMap<String, String> paramDics,
											@LinkControllerMethodArgu("variableDic") HashMap<String, Object> variableDic);


	/**
	 * Unlike startWebProcess, this takes a plain Map and has no LinkControllerMethod mapping.
	 */
	void stopWebProcess(Map<String, String> paramaterDics);


	@LinkControllerMethod(value = "completeWebTask",arguTypes = CompleteWebTaskVo.class)
	String completeWebTask(@LinkControllerMethodArgu("userTaskId") String userTaskId,@LinkControllerMethodArgu("taskParams") Map<String, Object> taskParams);



	Map<String, String> taskNodeDetails(String procCode, String procInstCode, String taskInstCode);



	Map<String, Object> getTaskProcessVars(String processInstValue);
}
