/*
 * A REST controller whose methods each unpack their arguments and forward them to the
 * IWebWorkflowService that AbstractBaseController's getService() supplies. Whatever the service
 * returns goes back to the caller unchanged, and the controller itself adds no checks or
 * conversions. Starting a process, stopping it, completing a user task, reading task node details
 * and reading process variables are all handled this way.
 */
package com.brabelor.uco.workflow.web.controller;

import com.brabelor.framework.api.restful.base.AbstractBaseController;
import com.brabelor.uco.workflow.support.web.controller.IWebWorkflowServiceController;
import com.brabelor.uco.workflow.support.web.service.IWebWorkflowService;
import com.brabelor.uco.workflow.support.web.vo.CompleteWebTaskVo;
import com.brabelor.uco.workflow.support.web.vo.StartWebProcessVo;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：Web端用户工作流操作API实现接口
 */
public class WebWorkflowServiceControllerImpl extends AbstractBaseController<IWebWorkflowService> implements IWebWorkflowServiceController {

    @Override
    public HashMap<String, String> startWebProcess(StartWebProcessVo startWebProcessVo) {
        // The start request VO is split into two arguments, its parameter dictionary and its
        // variable dictionary, and the service's string map is returned as is.
        return getService().startWebProcess(startWebProcessVo.getParamDics(),startWebProcessVo.getVariableDic());
    }

    @Override
    public void stopWebProcess(Map<String, String> stopParams) {
        // The stop parameters map is forwarded untouched, so the keys it must contain are fixed by
        // the service.
        getService().stopWebProcess(stopParams);
    }

    @Override
    public String completeWebTask(CompleteWebTaskVo completeWebTaskVo) {
        // Completion needs the user task id plus the task parameters carried by the VO, and the
        // service's string result is returned.
        return getService().completeWebTask(completeWebTaskVo.getUserTaskId(),completeWebTaskVo.getTaskParams());
    }

    @Override
    public Map<String, String> taskNodeDetails(String processKey, String procInstanceId, String userTaskId) {
        // The three identifiers are passed in the same order they arrive: process key, process
        // instance id, user task id.
        return getService().taskNodeDetails(processKey,procInstanceId,userTaskId);
    }

    @Override
    public Map<String, Object> getTaskProcessVars(String procInstanceId) {
        return getService().getTaskProcessVars(procInstanceId);
    }
}
