/*
 * Runs a confirm-check node of an automated process on a separate pool thread, and builds log
 * records for that node. `execute` only wraps the parameter map in a `MonitorConfirmCheckThread`,
 * marks the task result as waiting and submits the thread to a shared executor. `queryLog` reads
 * the process instance, the task's execution result, the task detail and the stored confirm-check
 * rows for one process/task instance pair. It turns each row into a `BEN_RECORD`, whose status
 * comes from the row's result, the execution result's update time and the process status.
 */
package com.brabelor.uco.monitor.automatic.service;

import com.brabelor.fast.cache.CacheManager;
import com.brabelor.fast.task.support.automatic.pojo.AutoProcess;
import com.brabelor.fast.task.support.automatic.pojo.AutoProcessTask;
import com.brabelor.fast.task.support.automatic.pojo.AutoTaskConfigParam;
import com.brabelor.fast.task.support.automatic.pojo.AutoTaskExeResult;
import com.brabelor.fast.task.support.automatic.pojo.ProcessInstance;
import com.brabelor.fast.task.support.automatic.service.IAutomaticProcessRightService;
import com.brabelor.fast.task.support.automatic.service.IAutomaticProcessTaskService;
import com.brabelor.fast.task.support.automatic.service.IAutomaticTaskConfigParamService;
import com.brabelor.fast.task.support.automatic.service.IProcessInstanceService;
import com.brabelor.fast.task.support.task.support.pojo.AutomaticBaseTask;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.api.I_Auto_Task;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.automatic.thread.MonitorConfirmCheckThread;
import com.brabelor.uco.monitor.automatic.thread.MonitorConfirmCheckThreadPool;
import com.brabelor.uco.monitor.support.automatic.pojo.MonitorConfirmCheck;
import com.brabelor.uco.monitor.support.automatic.service.IMonitorConfirmCheckService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管控指标确认检查节点的自动化执行以及查询日志
 * 
 */
public class AutomaticMonitorConfirmCheckTask extends AutomaticBaseTask implements I_Auto_Task {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LogManager.getLogger(AutomaticMonitorTask.class);

	public void execute(HashMap<String, Object> hmParam) throws Exception{
		//注册线程
		MonitorConfirmCheckThread thread = new MonitorConfirmCheckThread(hmParam);
		// The wait flag is set before the thread is handed to the pool, so `execute` returns
		// without the check's outcome; the check itself runs on the pool thread.
		taskExecuteResult.setWait(true);
		MonitorConfirmCheckThreadPool.TaskExecutor.execute(thread);
		
	}
	
	/**
	 * Returns an empty list when the process instance, the task detail or the confirm-check rows
	 * are missing; otherwise it returns one record per confirm-check row.
	 */
	public List<BasePojo> queryLog(String processInstId,String taskInstId) {
		
		List<BasePojo> results = new ArrayList<BasePojo>();
		//step1根据processInstId从apautoprocessinstance获取相关信息
		IProcessInstanceService objProcessInstanceService = (IProcessInstanceService)YssServiceFactory.getInstance().createService(IProcessInstanceService.class);
		ProcessInstance objProcessInstance =  objProcessInstanceService.queryDataByProcInstId(processInstId);
		//根据processInstId以及taskInstId获取执行结果描述
		AutoTaskExeResult objAutoTaskExeResult =  objProcessInstanceService.queryInfoByProcInstIdAndTaskInstId(processInstId, taskInstId);
		if(objProcessInstance == null){
			return results;
		}
		
		IAutomaticProcessTaskService objAutomaticProcessTaskService = (IAutomaticProcessTaskService)YssServiceFactory.getInstance()
				.createService(IAutomaticProcessTaskService.class);
	
		AutoProcessTask autoProcessTask = objAutomaticProcessTaskService.queryTaskDetailByTaskInstIdAndProcessCode(taskInstId);
		if(autoProcessTask == null) {
			return results;
		}
		String exeUser = autoProcessTask.getExecuteUser();
		
		IAutomaticProcessRightService objService = (IAutomaticProcessRightService)YssServiceFactory.getInstance()
										.createService(IAutomaticProcessRightService.class);
		 AutoProcess objAutoProcess = (AutoProcess) CacheManager.getInstance().getCache(CacheGroup.AUTOPRPCESS)
				 .getCacheByKey(objProcessInstance.getC_PROCESS_CODE());
		
		 // With no executing user on the task, the first user allowed by the process rights is
		 // used. A failed lookup is only logged, so records then carry an empty modifier.
		 if (StringUtil.IsNullOrEmpty(exeUser)) {
			 try {
				 exeUser = objService.getFirstExeUserCodeByProcessRight(objAutoProcess);
			 } catch (Exception e) {
				 LOGGER.info("sendMessage"+"查询用户出错。", e);
			 }
		 }
		
		 //查询配置参数
		 IAutomaticTaskConfigParamService  objAutomaticTaskConfigParamService = (IAutomaticTaskConfigParamService)YssServiceFactory.getInstance()
				 .createService(IAutomaticTaskConfigParamService.class);
		 List<AutoTaskConfigParam> taskConfigParams = objAutomaticTaskConfigParamService.queryTaskParamListByTaskIdAndProcessCode(
				 autoProcessTask.getTaskId(), objProcessInstance.getC_PROCESS_CODE());
		 
		 //获取指标代码
		 List<String> indexCodes = new ArrayList<String>(); 
		 for (AutoTaskConfigParam autoTaskConfigParam:taskConfigParams) {
			 if ("indexCodes".equalsIgnoreCase( autoTaskConfigParam.getParamCode() )) {
				 indexCodes.add(autoTaskConfigParam.getParamValue());
			 }
		 }
		 IMonitorConfirmCheckService objMonitorConfirmCheckService = (IMonitorConfirmCheckService)YssServiceFactory.getInstance().createService(IMonitorConfirmCheckService.class);
		List<MonitorConfirmCheck> monitorConfirmCheckList = objMonitorConfirmCheckService.queryMonitorConfirmCheckByProcInstIdAndTaskInstId(processInstId, taskInstId);
		BEN_RECORD record;
		if(monitorConfirmCheckList == null || monitorConfirmCheckList.size() == 0){
			LOGGER.info(new StringBuilder("管控指标确认检查节点流程 [").append(processInstId).append("],任务[")
					.append(taskInstId).append("]未查询到指标执行日志")
					.append(",无可构建的节点日志").toString());
			return results;
		}
		for (MonitorConfirmCheck monitorConfirmCheck : monitorConfirmCheckList) {
			record = new BEN_RECORD();								
			// Business dates on the check rows are expected as `yyyy-MM-dd`.
			record.setD_Trade(DateUtil.stringtoDate(monitorConfirmCheck.getC_BIZ_DATE(), "yyyy-MM-dd"));
			record.setModifier(exeUser);
			record.setC_Port_Code(monitorConfirmCheck.getC_PORT_CODE());
			record.setC_Idf_Code(objProcessInstance.getC_PROCESS_CODE());
			record.setC_Fun_Code("automaticMonitorConfirmChecck");
			record.setC_Item_Code(monitorConfirmCheck.getC_INDEX_CODE());
			record.setC_Item_Name(monitorConfirmCheck.getC_INDEX_NAME());
			record.setC_Start_Time(objProcessInstance.getC_START_TIME());
			record.setC_End_Time(objProcessInstance.getC_END_TIME());
			// The end time is replaced only when both update date and update time are present. The
			// joined value is "date time", which must parse as `yyyy-MM-dd HH:mm:ss` in the
			// duration step.
			if (objAutoTaskExeResult!=null 
					&& !StringUtil.IsNullOrEmpty(objAutoTaskExeResult.getUpdateDate()) 
					&& !StringUtil.IsNullOrEmpty(objAutoTaskExeResult.getUpdateTime()) ) {
				 //如果最终状态中有日期有复核操作的，那么设置结束时间为最后的复核操作的日期
				record.setC_End_Time(objAutoTaskExeResult.getUpdateDate()+" "+objAutoTaskExeResult.getUpdateTime());
			}
			record.setModifyDate(record.getC_Start_Time());  //日志时间
			// The elapsed time is computed only when both start and end are non-blank after
			// trimming; both must use the `yyyy-MM-dd HH:mm:ss` pattern.
			if (!StringUtil.IsNullOrEmpty(record.getC_Start_Time().trim()) && !StringUtil.IsNullOrEmpty(record.getC_End_Time().trim())) {
				record.setC_Diff_Time(YssFun.dateMin(DateUtil.stringtoDate(record.getC_Start_Time(), "yyyy-MM-dd HH:mm:ss"), DateUtil.stringtoDate(record.getC_End_Time(), "yyyy-MM-dd HH:mm:ss")));
			}	 //耗时
			// The stored result must equal a `DoingType` constant name exactly, because
			// `Enum.valueOf` throws on any other string and the whole query then fails.
			record.setC_Doing_Type(BEN_RECORD.DoingType.valueOf(monitorConfirmCheck.getC_RESULT()));  
		
			// The initial status is overridden as follows. With no update time the node is still
			// open, so it becomes `Doing`, or `Null` if the process status is `STOP`. With an
			// update time, any result other than `Approve` (ignoring case) becomes `Deny`. For
			// example, result `Approve` with an update time keeps `DoingType.valueOf("Approve")`.
			if(objAutoTaskExeResult == null || StringUtil.IsNullOrEmpty(objAutoTaskExeResult.getUpdateTime())){
				if(!"STOP".equalsIgnoreCase(objProcessInstance.getC_STATUS())){
					record.setC_Doing_Type(BEN_RECORD.DoingType.Doing);
				}else{
					record.setC_Doing_Type(BEN_RECORD.DoingType.Null);
				}
			}else if (!"Approve".equalsIgnoreCase(monitorConfirmCheck.getC_RESULT())) {
				record.setC_Doing_Type(BEN_RECORD.DoingType.Deny);
			}
				
			record.setProcessInstanceId(processInstId);  //流程Id
			record.setTaskInstanceId(taskInstId); //任务Id
				
			// 后续用来关联日志数据详细来用的
			// “IDEN:POS:0001;FUNCODE:queryPosSecurityJournal”
			// 前面是指标的标识，用于获取详细的日志方法，格式用IDEN和FUNCODE 关键字隔开，中间被分号;隔开
			record.setC_Log_Detail(new StringBuilder("IDEN:").append(monitorConfirmCheck.getC_IDEN_RELA()).append(";FUNCODE:monitorLogDetailSummary").toString());	

			results.add(record);
		}
		return results;
	}

	

}
