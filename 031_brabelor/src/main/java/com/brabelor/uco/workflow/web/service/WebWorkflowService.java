/*
 * Checks web workflow requests and passes them on to a BPM service and a process-definition
 * service, both obtained from a service factory. Each method first checks its required keys or
 * non-blank arguments and throws ServiceException with a fixed message if any are missing, so the
 * backing services get only complete requests. Starting a process wraps the single parameter map
 * in a list and turns a result without the marker text into an exception. Stopping a process fills
 * in a default reason.
 */
package com.brabelor.uco.workflow.web.service;

import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.workflow.support.web.service.IWebWorkflowService;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class WebWorkflowService implements IWebWorkflowService {

    /**
     * Both services are created once per instance, when the field initialisers run, before any
     * method can use them.
     */
    private IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);
    private IProcDefService procDefService = (IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);

    @Override
    public HashMap<String, String> startWebProcess(HashMap<String, String> paramDics, HashMap<String, Object> variableDic) {
        if (paramDics.containsKey("processKey") && paramDics.containsKey("businessKeys")) {
            List<HashMap<String, String>> paramMapList = new ArrayList<>();
            // startProcess takes a list, so the single request map becomes a one-element list.
            paramMapList.add(paramDics);
            HashMap<String, String> resultMap = bpmService.startProcess(paramMapList, variableDic);
            // A processTheme lacking the marker text is read as a failure message and rethrown. A
            // result with no processTheme key is returned unchanged.
            if (resultMap.containsKey("processTheme") && !resultMap.get("processTheme").contains("流程实例ID")) {
                throw new ServiceException(resultMap.get("processTheme"));
            }
            return resultMap;
        } else {
            throw new ServiceException("请求参数错误");
        }
    }

    @Override
    public void stopWebProcess(Map<String, String> stopParams) {
        if (stopParams.containsKey("processKey") && stopParams.containsKey("procInstanceId")) {
            // This writes into the caller's map: a missing or null reason becomes the default text
            // before the stop call, so the caller will see the added entry.
            if (stopParams.get("reason") == null)
                stopParams.put("reason", "停止流程");
            bpmService.stopProcess(stopParams.get("procInstanceId"), stopParams.get("reason"));
        } else {
            throw new ServiceException("请求参数错误");
        }
    }

    @Override
    public String completeWebTask(String userTaskId, Map<String, Object> taskParams) {
        if (StringUtils.isBlank(userTaskId))
            throw new ServiceException("请求参数错误");

        // Only userTaskId is checked here; taskParams is passed on unchanged, even if it is null.
        return bpmService.doTask(userTaskId, taskParams, "完成任务");
    }

    @Override
    public Map<String, String> taskNodeDetails(String processKey, String procInstanceId, String userTaskId) {
        if (StringUtils.isBlank(processKey) || StringUtils.isBlank(procInstanceId) || StringUtils.isBlank(userTaskId)) {
            throw new ServiceException("请求参数错误");
        }

        // The argument order changes here: procInstanceId comes before processKey in this call.
        return procDefService.getTaskNodeDetail(procInstanceId, processKey, userTaskId);
    }

    @Override
    public Map<String, Object> getTaskProcessVars(String procInstanceId) {
        if (StringUtils.isBlank(procInstanceId)) {
            throw new ServiceException("请求参数错误");
        }

        return bpmService.getProcessVars(procInstanceId);
    }
}
