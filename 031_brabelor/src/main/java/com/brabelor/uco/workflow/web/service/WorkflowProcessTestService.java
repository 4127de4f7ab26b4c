/*
 * A test-only service that drives IWebWorkflowService from request Parameters. startWebProcess
 * sends the process key, uses the process name as the business key and adds a fixed businessType
 * variable. queryEnabledProcess lists manual workflows as key/name pairs with paging info.
 * completeWebTask maps passFlag to a status code and completes the task. Exceptions from starting
 * or completing are logged and not rethrown, so the caller gets a ResultDto whose data is null.
 */
package com.brabelor.uco.workflow.web.service;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.uco.workflow.support.web.service.IWebWorkflowService;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.web.pojo.WorkFlowManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
    接入测试服务-测试使用
 */
public class WorkflowProcessTestService extends BaseService {
    private IWebWorkflowService webWorkflowService;
    private IProcDefService procDefService;
    private Logger logger = LogManager.getLogger(WorkflowProcessTestService.class);

    /**
     * The service bus argument is not used; both services come from the factory.
     */
    public WorkflowProcessTestService(IServiceBus service) {
        this.webWorkflowService = (IWebWorkflowService) YssServiceFactory.getInstance().createService(IWebWorkflowService.class);
        this.procDefService = (IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);
    }

    public ResultDto startWebProcess(Parameter parameter) {
        String processName = (String) parameter.get("processName");
        String processKey = (String) parameter.get("processKey");
        HashMap<String, String> paramDics = new HashMap<>();
        paramDics.put("processKey", processKey);
        // Both keys are always put into the map, so the containsKey check in startWebProcess
        // passes even when either value is null.
        paramDics.put("businessKeys", processName);
        HashMap<String, Object> variableDic = new HashMap<>();
        variableDic.put("businessType", "测试交易");
        // This stays null if the start call throws, and the returned ResultDto then carries null
        // data.
        HashMap<String, String> resultMap = null;
        try {
            resultMap = webWorkflowService.startWebProcess(paramDics, variableDic);
        } catch (Exception e) {
            logger.error("启动web流程失败" , e);
        }
        ResultDto result = new ResultDto();
        result.setData(resultMap);

        return result;
    }

    public ResultDto queryEnabledProcess(Parameter parameter) {
        QueryRes res = procDefService.queryAllManualWorkflows();

        // Every workflow is converted. The page size and number are only copied into the page
        // info, and totalNum is the full count.
        List result = new ArrayList();
        PageInation pageInfo = new PageInation();
        pageInfo.setPageSize(parameter.getPageSize());
        pageInfo.setCurrPage(parameter.getPageNo());
        List<BasePojo> tmpList = res.getDataList();
        int totalNum = tmpList.size();
        for (int i = 0; i < tmpList.size(); i++) {
            Map<String, String> obj = new HashMap<String, String>();
            // Each entry is cast to ProcessInfo, so any other BasePojo type here would throw
            // ClassCastException.
            ProcessInfo tmp = (ProcessInfo) tmpList.get(i);
            obj.put("processKey", tmp.getC_PROCESS_CODE());
            obj.put("processName", tmp.getC_PROCESS_NAME());
            result.add(obj);
        }

        pageInfo.setTotalNum(totalNum);
        ResultDto resultRe = new ResultDto();
        resultRe.setDatas(result);
        resultRe.setPage(pageInfo);

        return resultRe;
    }

    /*
        完成web流程指定任务节点
     */
    public ResultDto completeWebTask(Parameter parameter) {
        String userTaskId = (String) parameter.get("userTaskId");
        Map<String,Object> taskParams = new HashMap<>();
        Object obj = parameter.get("passFlag");
        // A passFlag of "true" in any letter case, for example "TRUE", gives status "1". A null
        // value or any other string, such as "yes", gives "2". A value that is not a String throws
        // ClassCastException at the cast.
        if ("true".equalsIgnoreCase(obj == null ? "" : (String)obj)){
            taskParams.put("status", "1");
        } else {
            taskParams.put("status", "2");
        }
        // opinions is copied as the reason without a null check, so a missing value stores null.
        taskParams.put("reason", parameter.get("opinions"));

        ResultDto resultRe = new ResultDto();

        // The returned variables are discarded. This call sits outside any try, so a blank
        // processInstanceId throws ServiceException before the task is completed.
        webWorkflowService.getTaskProcessVars((String)parameter.get("processInstanceId"));
        try {
            // processCode is passed as the process key. Any failure is only logged, and the
            // returned details are discarded.
            webWorkflowService.taskNodeDetails((String)parameter.get("processCode"),
                    (String)parameter.get("processInstanceId"),
                    (String)parameter.get("userTaskId"));
        } catch (Exception e1) {
            logger.error("", e1);
        }

        try {
            String result = webWorkflowService.completeWebTask(userTaskId, taskParams);
            // The string returned by doTask becomes the response data; it stays null if completion
            // threw.
            resultRe.setData(result);
        } catch (Exception e) {
            logger.error("web流程完成指定任务节点失败", e);
        }

        return resultRe;
    }

    @Override
    public Class<?> getPojoClass() {
        return WorkFlowManage.class;
    }

    @Override
    public IServiceBus initService() {
        // This returns null, so no service bus is supplied by this class.
        return null;
    }
}
