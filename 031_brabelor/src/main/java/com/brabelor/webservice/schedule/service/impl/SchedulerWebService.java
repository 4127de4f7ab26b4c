/*
 * Exposes two web-service operations on top of the scheduling framework: starting a one-off job
 * for a scheduling plan on a given business date, and querying how that run went. startSchedule
 * looks up the plan, builds a JobDesc from its task metadata and hands it to the scheduler. It
 * returns an execute ID of the form "ws" plus milliseconds, and the same ID is stored as the job's
 * operator code. queryReuslt takes that ID and the plan code, reads dispatch history rows and then
 * task log rows, and turns them into result details and result logs through the two private
 * converters. Outcomes are reported as string result codes; exceptions raised inside the try
 * blocks are logged and mapped to a code instead of being thrown to the caller.
 */
package com.brabelor.webservice.schedule.service.impl;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.ServiceMap;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.task.pojo.JobDesc;
import com.brabelor.framework.api.task.pojo.task.TaskLog;
import com.brabelor.framework.api.task.pojo.task.TaskMeta;
import com.brabelor.framework.api.task.service.ITaskDescService;
import com.brabelor.framework.api.task.service.ITaskLogService;
import com.brabelor.framework.api.task.util.TaskUtil;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.task.job.service.ISchedulerService;
import com.brabelor.uco.workflow.schedulingscheme.pojo.ResultDetail;
import com.brabelor.uco.workflow.schedulingscheme.pojo.ResultLog;
import com.brabelor.uco.workflow.schedulingscheme.pojo.ScheduleResut;
import com.brabelor.uco.workflow.schedulingscheme.pojo.StartScheduleResult;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManager;
import com.brabelor.uco.workflow.support.schedulingscheme.pojo.DispatchManagerHis;
import com.brabelor.uco.workflow.support.schedulingscheme.service.IDispatchHisService;
import com.brabelor.uco.workflow.support.schedulingscheme.service.IDispatchManagerService;
import com.brabelor.webservice.schedule.service.ISchedulerWebService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SchedulerWebService implements ISchedulerWebService {
    /**
     * Obtained with getClass(), so a subclass logs under its own class name rather than this one.
     */
    protected Logger logger = LogManager.getLogger(this.getClass());

    /*
     * (non-Javadoc)
     *
     * @see com.brabelor.webservice.schedule.service.ISchedulerWebService#
     * startSchedule(java.lang.String, java.lang.String)
     */
    @Override
    public StartScheduleResult startSchedule(String planCode, String bizDate) {
        // The result code starts as "000000" and is overwritten only on failure paths, so the
        // success case needs no later assignment.
        StartScheduleResult objStartScheduleResult = new StartScheduleResult();

        objStartScheduleResult.setResult("000000");
        objStartScheduleResult.setPlanCode(planCode);
        objStartScheduleResult.setBizDate(bizDate);

        // Both arguments must be non-empty; otherwise "200001" is returned before any service is
        // looked up and no execute ID is set.
        if (StringUtil.IsNullOrEmpty(planCode)
                || StringUtil.IsNullOrEmpty(bizDate)) {
            this.logger.error("WS触发任务失败.参数为空[" + planCode + "," + bizDate + "]");

            objStartScheduleResult.setResult("200001");
            objStartScheduleResult.setResultMsg("参数为空["
                    + planCode + ","
                    + bizDate + "]");

            return objStartScheduleResult;
        }

        try {
            IDispatchManagerService dispatchService = (IDispatchManagerService) YssServiceFactory
                    .getInstance().getSingletonService(
                            IDispatchManagerService.class);

            DispatchManager dispatchManager = dispatchService
                    .getPlanInfo(planCode);

            // An unknown plan code gives the same "200001" code as empty arguments, told apart
            // only by the message.
            if (dispatchManager == null) {
                this.logger.error("任务触发失败，参数[" + planCode + "," + bizDate
                        + "]." + planCode + "对应的方案不存在");

                objStartScheduleResult.setResult("200001");
                objStartScheduleResult.setResultMsg(planCode + "对应的方案不存在");

                return objStartScheduleResult;
            }

            // The TaskMeta is built from the plan, but its id is then replaced by the id of the
            // task stored under the same code. The generated job id and the scheduler therefore
            // use the persisted task's id.
            TaskMeta taskMeta = dispatchService
                    .gainTaskMetaByDispatchManager(dispatchManager);

            ITaskDescService taskDescService = (ITaskDescService) YssServiceFactory
                    .getInstance().getSingletonService(ITaskDescService.class);

            TaskMeta objInDB = taskDescService.queryTaskByCode(planCode);

            taskMeta.setId(objInDB.getId());

            ISchedulerService schedulerService = (ISchedulerService) YssServiceFactory
                    .getInstance().getSingletonService(ISchedulerService.class);

            // The job is marked both as a temporary job and as an interface-triggered temporary
            // job, and its id is derived from the task id and the current time.
            JobDesc jobDesc = new JobDesc();
            jobDesc.setId(JobDesc.idGenerator(taskMeta.getId(), new Date()));
            jobDesc.setTempJob(true);
            jobDesc.setInterfaceTrigerTempJob(true);
            jobDesc.setTaskDesc(taskMeta);

            Date objBizDate = null;
            // bizDate must parse with the pattern yyyyMMdd; if YssFun.toDate throws, the code is
            // "200000", distinct from the "200001" used for missing arguments or plans.
            try {
                // 日期验证
                objBizDate = YssFun.toDate(bizDate, "yyyyMMdd");
            } catch (Exception e) {
                this.logger.error("任务触发失败，参数[" + planCode + "," + bizDate
                        + "]。" + bizDate + "业务日期格式错误");

                objStartScheduleResult.setResult("200000");
                objStartScheduleResult.setResultMsg(bizDate + "业务日期格式错误");

                return objStartScheduleResult;
            }

            // Both the job date and the execution date are set to the same parsed business date.
            jobDesc.setJobDate(objBizDate);
            jobDesc.setExeDate(objBizDate);

            // The execute ID is "ws" followed by epoch milliseconds, e.g. getTime() of 1234 gives
            // "ws1234". It is set as the operator code here, and queryReuslt later searches
            // history by that code.
            objStartScheduleResult.setExecuteId("ws"
                    + String.valueOf(new Date().getTime()));
            jobDesc.setExeOperCode(objStartScheduleResult.getExecuteId());// 保证在调度中记录的操作代码和WEB返回的一致

            String strResult = schedulerService.startJobByWebService(jobDesc);

            // Only the exact string "Fault" counts as failure ("100000"); any other return value
            // leaves the initial "000000" and the execute ID in place.
            if ("Fault".equals(strResult)) {
                this.logger.error("WS触发任务失败,参数[" + planCode + "," + bizDate
                        + "].");

                objStartScheduleResult.setResult("100000");
                objStartScheduleResult.setResultMsg("任务触发失败，参数[" + planCode
                        + "," + bizDate + "].其他原因。");
            }
        } catch (Exception e) {
            this.logger.error("WS触发任务失败,参数[" + planCode + "," + bizDate + "].");
            this.logger.error(e.getMessage());

            // Any exception in the block above ends here with "200002", and the execute ID is
            // cleared to "", so the caller gets no ID to query with.
            objStartScheduleResult.setResult("200002");
            objStartScheduleResult.setResultMsg("触发失败，参数[" + planCode + ","
                    + bizDate + "].发生异常，异常信息：" + e.getMessage());

            objStartScheduleResult.setExecuteId("");
        }

        return objStartScheduleResult;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.brabelor.webservice.schedule.service.ISchedulerWebService#
     * queryReuslt(java.lang.String, java.lang.String)
     */
    @Override
    public ScheduleResut queryReuslt(String planCode, String executeId) {
        // These defaults ("000002", task not found) are what the caller gets back when the history
        // query finds no rows.
        ScheduleResut ojbScheDuleResut = new ScheduleResut();
        ojbScheDuleResut.setResult("000002");
        ojbScheDuleResut.setResultMsg("执行ID对应的任务不存在。");
        ojbScheDuleResut.setExecuteId(executeId);
        ojbScheDuleResut.setPlanCode(planCode);

        try {
            // 1、查询日志明细
            IDispatchHisService dispatchHisService = (IDispatchHisService) YssServiceFactory
                    .getInstance().createService("IDispatchHisService");

            // Each history and log service is created per call rather than taken as a singleton,
            // so its menu id and bundle context are set from its service map before it is queried.
            YssContextFactory contextFactory = YssContextFactory.getInstance();

            ServiceMap serviceMap = YssContextFactory.getInstance()
                    .getServiceMap("IDispatchHisService");
            BundleContextWrapper contextWrapper = contextFactory.getBundleContext(
                    YssContextFactory.getInstance()
                            .getServiceMap("IDispatchHisService").getApp()
                            .getAppCode());
            dispatchHisService.setMenuId(serviceMap.getServiceInfo().getMenuId());
            dispatchHisService.setBundlContext(contextWrapper);

            // History rows are filtered by the execute ID stored as operator code and by the plan
            // code; dataClass names the pojo type the rows are returned as.
            HashMap<String, Object> paraMap = new HashMap<String, Object>();
            paraMap.put("C_EXECUTE_OPER_CODE", executeId);
            paraMap.put("ARRAY_PLAN_CODE", planCode);
            paraMap.put("dataClass", "DispatchManagerHis");

            // A default PageInation is used for the history query and is reused for the task log
            // query below.
            PageInation page = new PageInation();

            QueryRes queryRes = dispatchHisService.queryByCondition(paraMap,
                    page);

            // An empty data list returns the "not found" defaults set at the start, without
            // querying task logs.
            if (queryRes.getDataList().size() <= 0
                    || queryRes.getDataList().isEmpty()) {
                return ojbScheDuleResut;
            }

            ojbScheDuleResut.setResultDetails(basePojoListToResultDetails(queryRes
                    .getDataList()));

            // The run state is read from the first history row only; the other rows contribute
            // only to the details list.
            String result = ((DispatchManagerHis) queryRes.getDataList().get(0))
                    .getC_EXECUTE_STATE();

            // While that state equals EXECUTEING, the result is "000001" and the method returns
            // without task logs. Any other state is reported as "000000" and the logs are fetched.
            if (TaskUtil.JobState.EXECUTEING.toString().equals(result)) {
                ojbScheDuleResut.setResult("000001");
                ojbScheDuleResut.setResultMsg("方案正在执行中...");
                return ojbScheDuleResut;
            } else {
                ojbScheDuleResut.setResult("000000");
                ojbScheDuleResut.setResultMsg("执行成功");
            }

            // 2、查询任务日志
            ITaskLogService taskLogService = (ITaskLogService) YssServiceFactory
                    .getInstance().createService(ITaskLogService.class);

            // The task log service is wired the same way as the history service, using its own
            // service map and app code.
            serviceMap = YssContextFactory.getInstance().getServiceMap(
                    "ITaskLogService");
            contextWrapper = contextFactory.getBundleContext(YssContextFactory
                    .getInstance().getServiceMap("ITaskLogService").getApp()
                    .getAppCode());
            taskLogService.setMenuId(serviceMap.getServiceInfo().getMenuId());
            taskLogService.setBundlContext(contextWrapper);

            // Task logs are filtered by execute ID only, not by plan code.
            paraMap = new HashMap<String, Object>();
            paraMap.put("C_EXECUTE_OPER_CODE", executeId);
            paraMap.put("dataClass", "TaskLog");

            queryRes = taskLogService.queryByCondition(paraMap, page);

            // The details set above are passed in so each log can pick up its function name from
            // them.
            ojbScheDuleResut.setResultLogs(basePojoListToResultLogs(
                    queryRes.getDataList(), ojbScheDuleResut.getResultDetails()));
        } catch (Exception e) {
            this.logger.error("查询WS触发结果失败.planCode=" + planCode + ",executeId="
                    + executeId);
            this.logger.error(e.getMessage());

            // Details already set before the exception stay in the result alongside the "000003"
            // code.
            ojbScheDuleResut.setResult("000003");
            ojbScheDuleResut.setResultMsg("查询WS触发结果失败.planCode=" + planCode
                    + ",executeId=" + executeId + ".异常：" + e.getMessage());
        }

        return ojbScheDuleResut;
    }

    /**
     * basePojoListToResultDetails:(转换对象).
     */
    private List<ResultDetail> basePojoListToResultDetails(
            List<BasePojo> basePojoList) {
        // Each element must be a DispatchManagerHis, or the cast throws and queryReuslt's catch
        // reports "000003". The output keeps the input order.
        List<ResultDetail> resultDetailList = new ArrayList(
                basePojoList.size());

        for (BasePojo basePojo : basePojoList) {
            DispatchManagerHis dispatchManagerHis = (DispatchManagerHis) basePojo;

            ResultDetail objResultDetail = new ResultDetail();
            objResultDetail.setC_EXEC_TYPE(dispatchManagerHis.getC_EXEC_TYPE());
            objResultDetail.setC_EXECUTE_OPER_CODE(dispatchManagerHis
                    .getC_EXECUTE_OPER_CODE());
            objResultDetail.setC_EXECUTE_STATE(dispatchManagerHis
                    .getC_EXECUTE_STATE());
            objResultDetail.setC_ITEM_CODE(dispatchManagerHis.getC_ITEM_CODE());
            objResultDetail.setC_ITEM_NAME(dispatchManagerHis.getC_ITEM_NAME());
            objResultDetail.setC_PLAN_CODE(dispatchManagerHis.getC_PLAN_CODE());
            objResultDetail.setC_PLAN_NAME(dispatchManagerHis.getC_PLAN_NAME());
            objResultDetail.setC_REMARKS(dispatchManagerHis.getC_REMARKS());
            objResultDetail.setC_USER_CODE(dispatchManagerHis.getC_USER_CODE());

            // Business start and end dates are formatted to the day; the execute date keeps the
            // time to the second.
            objResultDetail.setD_BIZ_END_TIME(DateUtil.dateToString(
                    dispatchManagerHis.getD_BIZ_END_TIME(), "yyyy-MM-dd"));
            objResultDetail.setD_BIZ_START_TIME(DateUtil.dateToString(
                    dispatchManagerHis.getD_BIZ_START_TIME(), "yyyy-MM-dd"));
            objResultDetail.setD_EXECUTE_DATE(DateUtil.dateToString(
                    dispatchManagerHis.getD_EXECUTE_DATE(),
                    "yyyy-MM-dd HH:mm:ss"));

            resultDetailList.add(objResultDetail);
        }

        return resultDetailList;
    }

    /**
     * basePojoListToResultLogs:(转换对象).
     */
    private List<ResultLog> basePojoListToResultLogs(
            List<BasePojo> basePojoList, List<ResultDetail> resultDetails) {
        // Each element must be a TaskLog. Output is one ResultLog per input row, in input order.
        List<ResultLog> resultLogList = new ArrayList(basePojoList.size());

        for (BasePojo basePojo : basePojoList) {
            TaskLog taskLog = (TaskLog) basePojo;

            ResultLog objResultLog = new ResultLog();
            objResultLog.setC_Fun_Code(taskLog.getC_Fun_Code());

            // The function name is copied from any detail whose item code equals this log's
            // function code. When several match, the last one wins; with no match the name stays
            // unset.
            for (ResultDetail resultDetail : resultDetails) {
                if (resultDetail.getC_ITEM_CODE() != null
                        && resultDetail.getC_ITEM_CODE().equals(
                        objResultLog.getC_Fun_Code())) {
                    objResultLog.setC_Fun_Name(resultDetail.getC_ITEM_NAME());
                }
            }

            // Only the item code goes through cleanInvalidXmlChars; a null or empty item code
            // becomes "".
            objResultLog.setC_Item_Code(this.cleanInvalidXmlChars(
                    taskLog.getC_Item_Code(), ""));
            objResultLog.setC_Item_Name(taskLog.getC_Item_Name());
            objResultLog.setC_Mes_Detail(taskLog.getC_Mes_Detail());
            objResultLog.setC_Mes_Text(taskLog.getC_Mes_Text());
            objResultLog.setC_PLAN_CODE(taskLog.getC_PLAN_CODE());
            objResultLog.setC_Port_Code(taskLog.getC_Port_Code());
            objResultLog.setC_User_Code(taskLog.getC_User_Code());

            objResultLog.setD_Trade(DateUtil.dateToString(
                    taskLog.getD_Trade(), "yyyy-MM-dd"));
            // The update field is the update date formatted to the day, a space, then the start
            // time string as stored, so it reads as one date-time text.
            objResultLog
                    .setD_Update(DateUtil
                            .dateToString(taskLog.getD_Update(), "yyyy-MM-dd")
                            + " " + taskLog.getC_Start_Time());

            resultLogList.add(objResultLog);
        }

        return resultLogList;
    }

    /**
     * cleanInvalidXmlChars:(清理XML无效字符).
     */
    public String cleanInvalidXmlChars(String in, String replacement) {
        // Keeps tab, line feed, carriage return and characters in the listed XML ranges, and drops
        // every other character. For example, "a" + (char) 1 + "b" becomes "ab".
        StringBuffer out = new StringBuffer();// Used to hold the output.
        char current; // Used to reference the current character.

        // Null and empty input both return an empty string, never null.
        if (in == null || ("".equals(in)))
            return ""; // vacancy test.

        for (int i = 0; i < in.length(); i++) {
            current = in.charAt(i); // NOTE: No IndexOutOfBoundsException caught
            // here; it should not happen.

            if ((current == 0x9) || (current == 0xA) || (current == 0xD)
                    || ((current >= 0x20) && (current <= 0xD7FF))
                    || ((current >= 0xE000) && (current <= 0xFFFD))
                    || ((current >= 0x10000) && (current <= 0x10FFFF))) {
                // Each character is tested on its own; a form feed falls outside the kept ranges
                // and is skipped by the next branch.
                out.append(current);
            } else if (current == '\f') {
                continue;
            }
        }

        return out.toString();
    }
}
