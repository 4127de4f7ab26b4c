/*
 * Serves the workflow task pages: it lists tasks one page at a time, renders and traces a process
 * instance, prepares the form for handling a task and submits the task's outcome. Four workflow
 * services come from the service factory when an instance is built, and every method shares them;
 * the diagram method uses static engine accessors on BPMService instead. Each method reads its
 * inputs from the request Parameter by key name, such as pid, processCode, userTaskId,
 * processInstanceId and passFlag. perProcessTask reports an isCounterSignTask flag, and
 * processTask reads a parameter of that name to decide whether a rejection ends early.
 */
package com.brabelor.uco.workflow.web.service;

import com.brabelor.fast.webplus.support.modle.Parameter;
import com.brabelor.fast.webplus.support.modle.ResultDto;
import com.brabelor.fast.webplus.support.service.BaseService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.uco.workflow.support.task.workflow.pojo.WFTaskInfo;
import com.brabelor.uco.workflow.support.task.workflow.service.ITaskService;
import com.brabelor.uco.workflow.support.wf.bpm.service.IBPMService;
import com.brabelor.uco.workflow.support.wf.designer.pojo.CustomFormInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessDynamicFormProp;
import com.brabelor.uco.workflow.support.wf.designer.service.IProcDefService;
import com.brabelor.uco.workflow.support.wf.monitor.service.IProcMonitorService;
import com.brabelor.uco.workflow.wf.bpm.service.BPMService;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.image.impl.DefaultProcessDiagramGenerator;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName: TaskManageServices
 * @Description: 任務服務類
 */
public class TaskManageServices extends BaseService {

    /**
     * Resolved through the factory once per instance at construction, and reused by every call on
     * that instance.
     */
    private IBPMService bpmService = (IBPMService) YssServiceFactory.getInstance().createService(IBPMService.class);
    private ITaskService taskService = (ITaskService) YssServiceFactory.getInstance().createService(ITaskService.class);
    private IProcDefService procDefService = (IProcDefService) YssServiceFactory.getInstance().createService(IProcDefService.class);
    private IProcMonitorService procMonitorService = (IProcMonitorService) YssServiceFactory.getInstance().createService(IProcMonitorService.class);
    /**
     * @Title: TaskManageServices
     * @Description: 构造方法
     */
    public TaskManageServices(IServiceBus service) {

    }

    /**
     * The rows returned by taskService are cast to this same type in queryTaskByPage.
     */
    @Override
    public Class<?> getPojoClass() {
        return WFTaskInfo.class;
    }

    /**
     * @Title: queryTaskByPage
     * @Description: 查询未办任务列表
     */
    public ResultDto queryTaskByPage(Parameter parameter) {
        // Page size and page number are copied as given; the total is filled in only after the
        // separate count query.
        PageInation pageInfo = new PageInation();
        pageInfo.setPageSize(parameter.getPageSize());
        pageInfo.setCurrPage(parameter.getPageNo());

        // 获取当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date timeNow = new Date();
        String timeNowString = dateFormat.format(timeNow);
        // Moves the date back five days for the default start. Date normalises a day below 1 into
        // the previous month, so day 3 minus 5 becomes a day near the end of the month before.
        timeNow.setDate(timeNow.getDate() - 5);
        String timeBeforeString = dateFormat.format(timeNow);

        // Each filter gets a default only when its key is absent, so a caller can override any one
        // of them; the DEGREE default is passed on as the single string shown.
        if (parameter.get("taskPara") == null) {
            parameter.put("taskPara", "101|102|103");
        }
        if (parameter.get("startTime") == null) {
            parameter.put("startTime", timeBeforeString + " 00:00:00");
        }
        if (parameter.get("endTime") == null) {
            parameter.put("endTime", timeNowString + " 23:59:59");
        }
        // A date-only value in yyyy-MM-dd form is exactly 10 characters long, so it is widened to
        // cover the whole day, from 00:00:00 to 23:59:59. A value that already carries a time is
        // left as it is.
        if (parameter.get("startTime").toString().length() == 10) {
            parameter.put("startTime", parameter.get("startTime") + " 00:00:00");
        }
        if (parameter.get("endTime").toString().length() == 10) {
            parameter.put("endTime", parameter.get("endTime") + " 23:59:59");
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DEGREE", parameter.get("taskPara"));
        map.put("BEGINDATE", parameter.get("startTime"));
        map.put("ENDDATE", parameter.get("endTime"));

        // The page of rows and the total count come from two queries that use the same condition
        // map, so both see the same filters.
        QueryRes res = taskService.queryByCondition(map, pageInfo);
        String totalNum = taskService.queryDataTotal(map);
        List result = new ArrayList();
        List<BasePojo> tmpList = res.getDataList();
        // Flattens each WFTaskInfo into a map of fixed display keys, in the order the rows were
        // returned.
        for (int i = 0; i < tmpList.size(); i++) {
            Map<String, String> obj = new HashMap<String, String>();
            WFTaskInfo tmp = (WFTaskInfo) tmpList.get(i);
            obj.put("processName", tmp.getC_PROCESS_THEME());
            obj.put("taskName", tmp.getC_TASK_NAME());
            obj.put("modifier", tmp.getModifier());
            obj.put("modifyDate", tmp.getModifyDate());
            obj.put("beginDate", tmp.getBeginDate());
            obj.put("endDate", tmp.getEndDate());
            obj.put("processDefId", tmp.getC_PROCESS_DEF_ID());
            obj.put("processInsCode", tmp.getC_PROCESS_INST_CODE());
            obj.put("taskCode", tmp.getC_TASK_CODE());
            obj.put("businessKey", tmp.getBusinessKeys());
            obj.put("processCode", tmp.getC_PROCESS_CODE());
            obj.put("funCode", tmp.getC_SYSFUN_CODE());
            result.add(obj);
        }

        // The count arrives as a String and is parsed here, so it must hold a plain integer.
        pageInfo.setTotalNum(Integer.parseInt(totalNum));
        ResultDto resultRe = new ResultDto();
        resultRe.setDatas(result);
        resultRe.setPage(pageInfo);

        return resultRe;
    }

    /**
     * @Title: getImageByID
     * @Description: 根據pid獲取流程圖
     */
    public ResultDto getImageByID(Parameter parameter) {
        String processInstanceId = (String) parameter.get("pid");
        // the diagram of the instance's definition, its current activities highlighted; a completed
        // instance is only in the history and has none
        HistoricProcessInstance instance = BPMService.getHistoryService().createHistoricProcessInstanceQuery()
                .processInstanceId(processInstanceId).singleResult();
        String definitionId = instance.getProcessDefinitionId();
        InputStream in = new DefaultProcessDiagramGenerator().generateDiagram(BPMService.getRepositoryService().getBpmnModel(definitionId),
                "png", instance.getEndTime() == null ? BPMService.getRuntimeService().getActiveActivityIds(processInstanceId)
                        : Collections.<String>emptyList());
        ResultDto result = new ResultDto();

        // The PNG stream is handed back unread under the key imageStream, so reading and closing
        // it falls to whoever consumes the result.
        Map<String, InputStream> map = new HashMap<String, InputStream>();
        map.put("imageStream", in);
        result.setData(map);

        return result;
    }

    /**
     * @Title: getTraces
     * @Description: 根據pid獲取流程進度
     */
    public ResultDto getTraces(Parameter parameter) {
        String processInstanceId = (String) parameter.get("pid");
        // The pid is passed through unchanged, and the trace list is returned as the whole result.
        List<Map<String, Object>> list = bpmService.traceProcess(processInstanceId);
        ResultDto result = new ResultDto();
        result.setData(list);

        return result;
    }

    public Map<String, Object> perProcessTask(Parameter parameter) throws UnsupportedEncodingException {
        Map<String,Object> map = new HashMap<>();
        // Only the first bound form in this list is used, further down, and only when the list is
        // not empty.
        List<CustomFormInfo> customFormInfoList = procDefService.queryBindledCustomFormsByProcessKey((String)parameter.get("processCode"), "true");

        // 中文乱码解决
        String taskName = "";
        String businessKeys = "";
        String processName = "";
        if (parameter.get("taskName") != null) {
            // Re-reads the string's ISO-8859-1 bytes as UTF-8, which recovers UTF-8 text that was
            // decoded as ISO-8859-1. An absent value stays an empty string.
            taskName = new String(parameter.get("taskName").toString().getBytes("ISO-8859-1"), "utf-8");
        }
        if (parameter.get("businessKeys") != null) {
            businessKeys = new String(parameter.get("businessKeys").toString().getBytes("ISO-8859-1"), "utf-8");
        }
        if (parameter.get("processName") != null) {
            processName = new String(parameter.get("processName").toString().getBytes("ISO-8859-1"), "utf-8");
        }

        // A missing key is returned as an empty string rather than null.
        map.put("processCode" , ObjectUtils.defaultIfNull(parameter.get("processCode"), ""));
        map.put("userTaskId" , ObjectUtils.defaultIfNull(parameter.get("userTaskId"), ""));
        map.put("procInstanceId" , ObjectUtils.defaultIfNull(parameter.get("processInstanceId"), ""));
        map.put("businessKeys" , businessKeys);
        map.put("processName" , processName);
        map.put("taskName" , taskName);

        // 挂签节点信息获取
        Map<String, String> nodeDetails = procDefService.getTaskNodeDetail(
                (String)parameter.get("processInstanceId"),
                (String)parameter.get("processCode"),
                (String)parameter.get("userTaskId"));

        // Each node setting defaults to an empty string when its key is absent.
        String counterSign = "";
        if (nodeDetails.containsKey("counterSign"))
            counterSign = nodeDetails.get("counterSign");

        String bindcustomform = "";
        if(nodeDetails.containsKey("bindcustomform"))
            bindcustomform = nodeDetails.get("bindcustomform");
        String bindcustomformtype="";
        if (nodeDetails.containsKey("bindcustomformtype"))
            bindcustomformtype = nodeDetails.get("bindcustomformtype");

        String formRedirectUrl = "";
        // A formRedirectUrl key on the node wins even if its value is blank. The start node's URL
        // is used only when the key is missing and that URL is not blank.
        if (nodeDetails.containsKey("formRedirectUrl"))
            formRedirectUrl = nodeDetails.get("formRedirectUrl");
        else {
            String startNodeURL = procDefService.getStratNodeExistUrl((String)parameter.get("processCode"));
            if (StringUtils.isNotBlank(startNodeURL))
                formRedirectUrl = startNodeURL;
        }

        // A bound custom form replaces any URL chosen above with the fixed form page. The task's
        // context is passed as query parameters, using the decoded text values.
        if (StringUtils.isNotBlank(bindcustomform)) {
            formRedirectUrl = "form/dist/demo.html";

            String vars = "processCode=" + ObjectUtils.defaultIfNull(parameter.get("processCode"), "")
                    + "&processInstanceId=" + ObjectUtils.defaultIfNull(parameter.get("processInstanceId"), "")
                    + "&businessKeys=" + businessKeys
                    + "&userTaskId=" + ObjectUtils.defaultIfNull(parameter.get("userTaskId"), "")
                    + "&processName=" + processName
                    + "&bindcustomform=" + bindcustomform
                    + "&bindcustomformtype=" + bindcustomformtype
                    + "&bundlePath=/YSSUCOBRIDGE/webplus"+
                    "&taskName="+taskName;

            if (formRedirectUrl.contains("?")) {
                formRedirectUrl += "&";
                formRedirectUrl += vars;
            } else {
                formRedirectUrl += "?";
                formRedirectUrl += vars;
            }
        }
        map.put("formRedirectUrl",formRedirectUrl);
        map.put("bindcustomform", bindcustomform);
        map.put("bindcustomformtype", bindcustomformtype);
        // The task counts as a counter-sign task whenever the node's counterSign setting is
        // non-blank.
        if (StringUtils.isBlank(counterSign))
            map.put("isCounterSignTask", "false");
        else
            map.put("isCounterSignTask", "true");


        if (CollectionUtils.isNotEmpty(customFormInfoList)) {
            CustomFormInfo customFormInfo = customFormInfoList.get(0);
            //list bundled fields by userTaskId and ProcessCode
            List<String> bundledElems = procDefService.getUserTaskNodeBindedFormElements((String)parameter.get("userTaskId"), (String)parameter.get("processCode"));
            // Holds the variable values known for this instance and task. Only the elements bound
            // to this user task are copied out of it, so an element with no value is simply left
            // out of the JSON.
            Map<String, String> pairedDicy = procMonitorService.queryTaskVarHistoryAndAllFormVars((String)parameter.get("processInstanceId"), (String)parameter.get("userTaskId"));
            Map<String, String> resultMap = new HashMap<String, String>();
            //取对应字典key-value
            for (String string : bundledElems) {
                if (pairedDicy.containsKey(string))
                    resultMap.put(string, pairedDicy.get(string));
            }
            map.put("formElement", JsonUtil.toString(resultMap));
            // Only the &lt; and &gt; entities are restored, so a stored &lt;div&gt; becomes <div>.
            // Other entities stay escaped.
            map.put("html", customFormInfo.getC_Table_Property().replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
        }

        return map;
    }

    public String processTask(Parameter parameter) {

        // A rejected counter-sign task (isCounterSignTask true and passFlag "false", in any case)
        // ends here: the process is not advanced. The rejection text is still returned even when
        // no userTaskId is given and nothing is recorded.
        if ("true".equalsIgnoreCase((String) parameter.get("isCounterSignTask"))) {
            if ("false".equalsIgnoreCase((String) parameter.get("passFlag"))) {
                if (StringUtils.isNotBlank((String) parameter.get("userTaskId")))
                    taskService.updateCounterSignTaskInfo((String) parameter.get("userTaskId"), "会签不通过", (String) parameter.get("opinions"));
                return "会签不通过";
            }
        }


        List<ProcessDynamicFormProp> formList = bpmService.getTaskFormPropsByTaskId((String) parameter.get("userTaskId"));

        HashMap<String, Object> variableDict = new HashMap<>();
        // A passFlag of "true" in any case maps to status 1. Anything else, including a missing
        // flag, maps to 2.
        variableDict.put("status", "true".equalsIgnoreCase((String) parameter.get("passFlag")) ? "1" : "2");
        variableDict.put("reason", (String) parameter.get("opinions"));

        // Task form properties are added after status and reason, so a property with the id status
        // or reason overwrites them. Properties with a blank id are skipped.
        for (ProcessDynamicFormProp processDynamicFormProp : formList) {
            if (StringUtils.isNotBlank(processDynamicFormProp.getId()))
                variableDict.put(processDynamicFormProp.getId(), processDynamicFormProp.getPropValue());
        }

        List<HashMap<String, String>> paramMapList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();

        // Copies every non-null request parameter as its string form into one map. That map
        // becomes the only element of the list passed to startProcess.
        for (String str : parameter.keySet()) {
            if (parameter.get(str) != null) {
                map.put(str, String.valueOf(parameter.get(str)));
            }
        }
        paramMapList.add(map);

        HashMap<String, String> resultMap = bpmService.startProcess(paramMapList, variableDict);
        // Returns only the processTheme entry of the result, which is null if startProcess does
        // not supply it.
        return resultMap.get("processTheme");
    }

    @Override
    public IServiceBus initService() {
        return null;
    }
}
