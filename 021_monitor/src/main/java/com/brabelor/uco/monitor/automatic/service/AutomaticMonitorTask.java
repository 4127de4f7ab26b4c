/*
 * Runs the monitoring indices chosen for an automated-process node and reports their combined
 * outcome, and rebuilds log records from stored monitoring results. `execute` reads the ports,
 * index codes, date range and process/task ids from the parameter map, and starts a run under a
 * fresh UUID. It then polls the thread pool that `MonitoringExecuteService` registered under that
 * UUID until the pool terminates. The gathered results are folded into one route value in which
 * `Fail` outranks `Warning`, a per-index result-code map, an error-name list and a message on
 * `taskExecuteResult`. `queryLog` loads stored results through the DAO and joins them with the
 * process instance and the task's executing user.
 */
package com.brabelor.uco.monitor.automatic.service;

import com.brabelor.ams.product.information.support.modules.ab.port.cache.service.IPortCacheDataService;
import com.brabelor.ams.product.information.support.modules.ab.port.pojo.Port;
import com.brabelor.fast.cache.CacheManager;
import com.brabelor.fast.task.support.automatic.ParamConstants;
import com.brabelor.fast.task.support.automatic.pojo.AutoProcess;
import com.brabelor.fast.task.support.automatic.pojo.AutoProcessTask;
import com.brabelor.fast.task.support.automatic.pojo.ProcessInstance;
import com.brabelor.fast.task.support.automatic.service.IAutomaticProcessRightService;
import com.brabelor.fast.task.support.automatic.service.IAutomaticProcessTaskService;
import com.brabelor.fast.task.support.automatic.service.IProcessInstanceService;
import com.brabelor.fast.task.support.task.support.pojo.AutomaticBaseTask;
import com.brabelor.framework.api.cache.assist.CacheGroup;
import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.automatic.dao.AutomaticMoniotrDao;
import com.brabelor.uco.monitor.automatic.util.AutomaticMonitorUtil;
import com.brabelor.uco.monitor.excuter.service.MonitoringExecuteService;
import com.brabelor.uco.monitor.excuter.thread.MonitoringThreadPool;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.service.IMonitoringExecuteService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 管控平台监控自动化调用
 *
 */
public class AutomaticMonitorTask extends AutomaticBaseTask {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LogManager.getLogger(AutomaticMonitorTask.class);

	/*
	 * 包含所有的线程池
	 */
	private Map<String, MonitoringThreadPool> pools = MonitoringExecuteService.getPools();

	/**
	 * 自动化调用执行
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public void execute(HashMap<String, Object> hmParam) throws Exception {
		
		boolean resultWaitingFlag = true;

		MonitoringExecuteService monitoringExecuteService = null;
		try {
			if (monitoringExecuteService == null) {
				monitoringExecuteService = (MonitoringExecuteService) YssServiceFactory.getInstance()
						.createService(IMonitoringExecuteService.class);
			}
			LOGGER.debug("获取管控平台执行入口[MonitoringExecuteService]服务成功！");
		} catch (Exception e) {
			LOGGER.info("获取管控平台执行入口[MonitoringExecuteService]服务失败！");
		}

		// A new id per call, which keys both the pool lookup and `getAllResults`, so concurrent
		// runs do not mix their results.
		String executeId = UUID.randomUUID().toString();
		String processInstanceId;
		String taskInstanceId;
		HashMap<String, String> othersParams = new HashMap<>();
		HashMap<String,String> monitorTypeResult = new HashMap<String,String>();
		List<String> errorItemList = new ArrayList<String>();
		
		List<String> portCodes;
		List<String> indexCodes;
		String strBeginDate;
		String strEndDate;
		try {
			// The port list is optional: a missing entry becomes an empty list, which still
			// receives the N/A port below.
			portCodes = (List<String>) hmParam.get(ParamConstants.Datas.toString());
			if (portCodes == null) {
				portCodes = new ArrayList<>();
			}
			indexCodes = AutomaticMonitorUtil.getIndexCodes(hmParam);
			strBeginDate = hmParam.get(ParamConstants.Date.toString()).toString();
			// Removes every bracket, not just the outer pair; for example "[abc]" becomes "abc".
			strBeginDate = strBeginDate.replace("[", "").replace("]", "");
			strEndDate = hmParam.get(ParamConstants.EndDate.toString()).toString();
			strEndDate = strEndDate.replace("[", "").replace("]", "");
			// 获取流程ID
			processInstanceId = hmParam.get(ParamConstants.ProcessInstanceId.toString()).toString();
			// 获取任务节点ID
			taskInstanceId = hmParam.get(ParamConstants.TaskInstanceId.toString()).toString();
			// 去除特殊字符[]
			othersParams.put("ProcessInstanceId", processInstanceId.replace("[", "").replace("]", ""));
			othersParams.put("TaskInstanceId", taskInstanceId.replace("[", "").replace("]", ""));
		} catch (Exception e) {
			LOGGER.info("执行监控任务失败:未找到参数" + e.getMessage(), e);
			// A missing date or id makes `toString()` fail on null. Such failures end up here and
			// are rethrown as `YssException`, so the node fails instead of running with partial
			// parameters.
			throw new YssException("执行监控任务失败:未找到参数:" + e.getMessage(),e);
		}
		//加入N/A组合
		if (!portCodes.contains("N/A")){
			portCodes.add("N/A");
		}
		// Returns before anything runs and without setting route parameters when no index code or
		// date is present.
		if (indexCodes.size() == 0 || othersParams.size() == 0 || strBeginDate.isEmpty() || strEndDate.isEmpty()) {
			LOGGER.info(new StringBuilder("流程[").append(processInstanceId).append("],任务[").append(taskInstanceId)
					.append("]中未执行监控指标-->").append("指标执行所需参数[指标代码]或[监控日期]不全！").toString());
			return;
		}
		
		LOGGER.debug(new StringBuilder("开始执行：流程 [").append(processInstanceId).append("],任务[")
				.append(taskInstanceId).append("]所包含的监控指标").toString());
		monitoringExecuteService.executeNonBiz(portCodes, indexCodes, strBeginDate, strEndDate, executeId, othersParams);
		LOGGER.debug(new StringBuilder("结束执行：流程 [").append(processInstanceId).append("],任务[")
				.append(taskInstanceId).append("]所包含的监控指标").toString());
		MonitoringThreadPool monitoringThreadPool = this.pools.get(executeId);
		HashMap<String, String> routeParams = new HashMap<>();
		// The route value defaults to `Success` and is only moved towards `Fail` or `Warning` by
		// the loop below.
		routeParams.put("indexMonitorResult", "Success");
		List<MonitoringResult> monitoringResults = new ArrayList<MonitoringResult>();
		// Poll every 200 ms. Results are gathered on every poll, including the one that sees the
		// pool terminated.
		while (resultWaitingFlag) {
			// 每200毫秒轮询一次
			Thread.sleep(200);
			// 所有监控结果是否都已实现
			boolean allResultGeted = monitoringThreadPool.isMonitoringThreadPoolTerminate();
			// 将本线程所有已实现结果value放入此集合
			monitoringResults.addAll(monitoringExecuteService.getAllResults(executeId));
			if (allResultGeted) {
				resultWaitingFlag = false;
			}
		}
		String state;
		String portCode;
		String portName;
		String indexCode;
		String indexName;
		String checkMsg;
		StringBuffer executeMsg = new StringBuffer();
		// 获取组合相关信息
		IPortCacheDataService portCacheDataService = (IPortCacheDataService) YssServiceFactory.getInstance().createService(IPortCacheDataService.class);
		// Each failure or warning message ends with the platform line separator, so `executeMsg`
		// holds one line per reported result.
		String NEW_LINE = System.getProperty("line.separator");
		for (MonitoringResult monitoringResult : monitoringResults) {
			state = monitoringResult.getState();
			portCode = monitoringResult.getPortCode();
			indexCode = monitoringResult.getId();
			indexName = monitoringResult.getBizName();
			checkMsg = monitoringResult.getOperResult();
			portName = monitoringResult.getPortName();
			//组合名称为空且不是N/A组合时，从组合缓存中获取组合名称
			if (StringUtil.IsNullOrEmpty(portName) && !"N/A".equals(portCode)) {
				Port port = (Port)portCacheDataService.getPojoByCode(portCode);
				if(port!=null){
					portName = port.getC_PORT_NAME();
				}
			}
			// `Fail` is matched ignoring case, but `Warning` only exactly. A failure always
			// overwrites the index's code and adds the index name to the error list, once per
			// failing result; an index failing on two ports is therefore listed twice.
			if ("Fail".equalsIgnoreCase(state)) {
				routeParams.put("indexMonitorResult", "Fail");// 失败
				taskExecuteResult.setBusiExeResult(Fail);
				monitorTypeResult.put(indexCode, Fail);// 失败
				errorItemList.add(indexName);
				String message = MessageFormat.format("检查失败--指标{0}[{1}],组合{2}[{3}],描述：{4}", indexName, indexCode, portName,
						portCode, checkMsg);
				executeMsg.append(message+NEW_LINE);
			} else if ("Warning".equals(state)) {
				// 不存在前面已有检查失败的情况
				if (!"Fail".equals(routeParams.get("indexMonitorResult"))) {
					routeParams.put("indexMonitorResult", "Warning");// 警告
					taskExecuteResult.setBusiExeResult(Warning);
					monitorTypeResult.put(indexCode, Warning);// 警告
					String message = MessageFormat.format("检查警告--指标{0}[{1}],组合{2}[{3}],描述：{4}", indexName, indexCode, 
							portName,portCode, checkMsg);
					executeMsg.append(message+NEW_LINE);
				}
			}else{
				// monitorTypeResult is keyed by index code alone, so Success is recorded only when
				// no earlier result exists for the index.
				if (!monitorTypeResult.containsKey(indexCode)) {
					monitorTypeResult.put(indexCode, Success);// 成功
				}
			}
		}
		// The message is set only when at least one failure or warning was reported; otherwise it
		// is left untouched.
		if (executeMsg.length() != 0)
			taskExecuteResult.setBusiExeMsg(executeMsg.toString());
		taskExecuteResult.setRouteParams(routeParams);
		taskExecuteResult.setMonitorTypeMap(monitorTypeResult);
		taskExecuteResult.setErrorItemList(errorItemList);
	}

	/**
	 * These result codes fill `monitorTypeResult` and `setBusiExeResult`, while the route
	 * parameter uses the words `Success`, `Fail` and `Warning`.
	 */
	private static final String Success = "000000";
	private static final String Fail = "100000";
	private static final String Warning = "200000";

	@Override
	public List<BasePojo> queryLog(String processInstId, String taskInstId) {

		// A new DAO is built on each call from the pool registered for `MonitorActivator`.
		AutomaticMoniotrDao automaticMoniotrDao =  new AutomaticMoniotrDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), null);

		List<BasePojo> results = new ArrayList<BasePojo>();

		List<MonitoringResult> monitoringResults = automaticMoniotrDao.queryMonitoringResults(processInstId, taskInstId);

		// Only logs here; the process and task lookups still run, and a null list returns empty
		// after the user lookup.
		if (monitoringResults == null || monitoringResults.size() == 0) {
			LOGGER.info(
					new StringBuilder("processInstId{").append(processInstId).append("};taskInstId{").append(taskInstId)
							.append("}").append("未获取到管控日志主表信息").toString());
		} else {
			LOGGER.debug(
					new StringBuilder("processInstId{").append(processInstId).append("};taskInstId{").append(taskInstId)
							.append("}").append("成功获取管控日志主表信息").toString());
		}

		// step1根据processInstId从apautoprocessinstance获取相关信息
		IProcessInstanceService objProcessInstanceService = (IProcessInstanceService) YssServiceFactory.getInstance()
				.createService(IProcessInstanceService.class);
		ProcessInstance objProcessInstance = objProcessInstanceService.queryDataByProcInstId(processInstId);
		if (objProcessInstance == null) {
			return results;
		}

		IAutomaticProcessTaskService objAutomaticProcessTaskService = (IAutomaticProcessTaskService) YssServiceFactory
				.getInstance().createService(IAutomaticProcessTaskService.class);

		AutoProcessTask autoProcessTask = objAutomaticProcessTaskService
				.queryTaskDetailByTaskInstIdAndProcessCode(taskInstId);
		if (autoProcessTask == null) {
			return results;
		}
		String exeUser = autoProcessTask.getExecuteUser();

		IAutomaticProcessRightService objService = (IAutomaticProcessRightService) YssServiceFactory.getInstance()
				.createService(IAutomaticProcessRightService.class);
		AutoProcess objAutoProcess = (AutoProcess) CacheManager.getInstance().getCache(CacheGroup.AUTOPRPCESS)
				.getCacheByKey(objProcessInstance.getC_PROCESS_CODE());

		// The same user fallback as in the confirm-check task applies: the first user from the
		// process rights is used, and a failed lookup is only logged.
		if (StringUtil.IsNullOrEmpty(exeUser)) {
			try {
				exeUser = objService.getFirstExeUserCodeByProcessRight(objAutoProcess);
			} catch (Exception e) {
				LOGGER.info("sendMessage" + "查询用户出错。", e);
			}
		}
		
		if (monitoringResults == null) {
			return results;
		}
		for (MonitoringResult monitoringResult : monitoringResults) {
			BEN_RECORD record = new BEN_RECORD();
			// Unlike the confirm-check log, the start time here is the process start, but the end
			// time is each result's own `dateEnd`. Durations therefore differ per index.
			record.setD_Trade(monitoringResult.getBizDate());
			record.setModifier(exeUser);
			record.setC_Port_Code(monitoringResult.getPortCode());
			record.setC_Idf_Code(objProcessInstance.getC_PROCESS_CODE());
			record.setC_Fun_Code("automaticMonitor");
			record.setC_Item_Code(monitoringResult.getBizCode());
			record.setC_Item_Name(monitoringResult.getBizName());
			record.setC_Start_Time(objProcessInstance.getC_START_TIME());
			record.setC_End_Time(DateUtil.dateToString(monitoringResult.getDateEnd(),"yyyy-MM-dd HH:mm:ss"));
			record.setModifyDate(record.getC_Start_Time()); // 日志时间
			// Both times must follow `yyyy-MM-dd HH:mm:ss`; the end time is formatted with that
			// pattern just above.
			if (!StringUtil.IsNullOrEmpty(record.getC_Start_Time()) && !StringUtil.IsNullOrEmpty(record.getC_End_Time())) {
				record.setC_Diff_Time(YssFun.dateMin(
						DateUtil.stringtoDate(record.getC_Start_Time(), "yyyy-MM-dd HH:mm:ss"),
						DateUtil.stringtoDate(record.getC_End_Time(), "yyyy-MM-dd HH:mm:ss"))); // 耗时
			}
			// States are compared exactly; any other value, including null or a different case, is
			// logged as `Success`.
			if ("Fail".equals(monitoringResult.getState())) {
				record.setC_Doing_Type(BEN_RECORD.DoingType.Fail);
			} else if("Warning".equals(monitoringResult.getState())) {
				record.setC_Doing_Type(BEN_RECORD.DoingType.Warn);
			}else{
				record.setC_Doing_Type(BEN_RECORD.DoingType.Success);
			}
			record.setProcessInstanceId(processInstId); // 流程Id
			record.setTaskInstanceId(taskInstId); // 任务Id
			// 后续用来关联日志数据详细来用的
			// “IDEN:POS:0001;FUNCODE:queryPosSecurityJournal”
			// 前面是指标的标识，用于获取详细的日志方法，格式用IDEN和FUNCODE 关键字隔开，中间被分号;隔开
			record.setC_Log_Detail(new StringBuilder("IDEN:").append(monitoringResult.getId())
					.append(";FUNCODE:monitorLogDetailSummary").toString());

			results.add(record);
		}

		return results;
	}

}
