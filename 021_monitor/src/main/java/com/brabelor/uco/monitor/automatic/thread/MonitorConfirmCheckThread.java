/*
 * Runs one confirmation-check step of an automated process as a Runnable. It reads its inputs from
 * the params map and fetches the latest monitoring results for the chosen ports, index codes and
 * business dates. It then decides whether every relevant result has been confirmed, saves the
 * results, and reports the outcome to the task handling service with route parameter "0" on pass
 * or "1" on failure. When frmCheckCount is "0" it polls, sleeping frmCheckFreq seconds between
 * rounds, until the check passes or the process instance is no longer in EXECUTEING state;
 * otherwise it checks once.
 */
package com.brabelor.uco.monitor.automatic.thread;

import com.brabelor.fast.task.support.automatic.ParamConstants;
import com.brabelor.fast.task.support.automatic.pojo.AutoTaskHandleVo;
import com.brabelor.fast.task.support.automatic.pojo.ProcessInstance;
import com.brabelor.fast.task.support.automatic.service.IAutomaticTaskHandleService;
import com.brabelor.fast.task.support.automatic.service.IProcessInstanceService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.monitor.automatic.util.AutomaticMonitorUtil;
import com.brabelor.uco.monitor.summary.service.IMonitorSummaryService;
import com.brabelor.uco.monitor.support.automatic.service.IMonitorConfirmCheckService;
import com.brabelor.uco.monitor.support.index.MonitorLogDetailNew;
import com.brabelor.uco.monitor.support.index.MonitoringResult;
import com.brabelor.uco.monitor.support.monitorLog.service.IMonitorLogDetailNewService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MonitorConfirmCheckThread implements Runnable {

	private static final Logger LOGGER = LogManager.getLogger(MonitorConfirmCheckThread.class);

	/**
	 * Key of the route parameter passed to handTask: "0" marks the check as passed, "1" as failed.
	 */
	private static final String ROUTE_PARAM_CODE = "monitorConfirmCheck";

	private HashMap<String, Object> params = null;
	private IProcessInstanceService processInstanceService = null;
	private IAutomaticTaskHandleService handleService = null;
	private IMonitorConfirmCheckService checkService = null;

	/**
	 * The params map is kept by reference, not copied, and is read only later in run; the three
	 * services are created once here and reused on every polling round.
	 */
	public MonitorConfirmCheckThread(HashMap<String, Object> params) {

		this.params = params;

		this.processInstanceService = (IProcessInstanceService) YssServiceFactory.getInstance()
				.createService(IProcessInstanceService.class);

		this.handleService = (IAutomaticTaskHandleService) YssServiceFactory.getInstance()
				.createService(IAutomaticTaskHandleService.class);

		this.checkService = (IMonitorConfirmCheckService) YssServiceFactory.getInstance()
				.createService(IMonitorConfirmCheckService.class);

	}

	public void run() {

		String processInstanceId = "";
		String taskInstanceId = "";
		HashMap<String, String> routeParams = new HashMap<String, String>();

		try {

			// Each parameter is a List whose first element is used. A missing key throws
			// NullPointerException and an empty list throws IndexOutOfBoundsException; both reach
			// the outer catch, which only logs and sends no handTask outcome.
			processInstanceId = (String) ((List) params.get(ParamConstants.ProcessInstanceId.name())).get(0);
			taskInstanceId = (String) ((List) params.get(ParamConstants.TaskInstanceId.name())).get(0);
			String frmCheckCount = (String) ((List) params.get(ParamConstants.frmCheckCount.name())).get(0);

			String startBizDate = (String) ((List) params.get(ParamConstants.Date.name())).get(0);
			String endBizDate = (String) ((List) params.get(ParamConstants.EndDate.name())).get(0);
			String frmCheckDType = (String) ((List) params.get(ParamConstants.frmCheckDType.name())).get(0);

			// With frmCheckDType "1", the single scheduler date replaces the Date/EndDate range,
			// so start and end are the same day.
			if ("1".equalsIgnoreCase(frmCheckDType)) {
				startBizDate = (String) ((List) params.get(ParamConstants.TaskSchedulerDate.name())).get(0);
				endBizDate = startBizDate;
			}

			List<String> portCodes = AutomaticMonitorUtil.getports(params);
			List<String> indexCodes_list = AutomaticMonitorUtil.getIndexCodes(params);

			IMonitorSummaryService service = (IMonitorSummaryService) YssServiceFactory.getInstance()
					.createService(IMonitorSummaryService.class);
			List<MonitoringResult> lastMonitorLog = null;
			boolean checkResult = false;

			// Only "0" selects polling; any other value, null included, gives a single check.
			if ("0".equalsIgnoreCase(frmCheckCount)) {
				String frmCheckFreq = (String) ((List) params.get(ParamConstants.frmCheckFreq.name())).get(0);
				// The interval is in seconds; a non-numeric value throws NumberFormatException
				// into the outer catch before any check runs.
				long checkFreq = Long.parseLong(frmCheckFreq);
				// The process state is checked before every round, so the loop ends without a
				// handTask call if the instance is gone or has left EXECUTEING.
				while (checkState(processInstanceId) && !checkResult) {
					// 确认检查
					try {
						lastMonitorLog = service.getLastMonitorLog(startBizDate, endBizDate, portCodes,
								indexCodes_list);
						checkResult = checkConfrimResult(lastMonitorLog, processInstanceId, taskInstanceId, portCodes,
								indexCodes_list);
						// Results are saved on every round, whether the check passed or not.
						checkService.save(lastMonitorLog, processInstanceId, taskInstanceId);
					} catch (Exception e) {

						// 管控指标确认检查出错
						routeParams.put(ROUTE_PARAM_CODE, "1");

						// An exception in fetching, checking or saving ends polling at once with
						// code 100000 and route "1"; the round is not retried.
						AutoTaskHandleVo handleVo = new AutoTaskHandleVo();
						handleVo.setProcInstId(processInstanceId);
						handleVo.setTaskInstId(taskInstanceId);
						// 执行结果代码：100000
						handleVo.setBusiExeResult("100000");
						handleVo.setBusiExeMsg("管控指标确认检查失败");
						handleVo.setRouteParams(routeParams);
						handleService.handTask(handleVo);

						// 报错提示信息，便于问题回溯定位
						LOGGER.info("管控指标确认检查节点执行流程 [" + processInstanceId + "],任务[" + taskInstanceId + "]失败", e);
						return;
					}

					// For example, with frmCheckFreq "30" a failed round waits 30 seconds before
					// checkState and the query run again. An InterruptedException from the sleep
					// goes to the outer catch and is only logged.
					if (!checkResult) {
						// 如果检测结果为False,则进行轮询
						// 等待指定的间隔后继续轮询
						TimeUnit.SECONDS.sleep(checkFreq);
					} else {

						// 管控指标确认检查完成
						routeParams.put(ROUTE_PARAM_CODE, "0");

						AutoTaskHandleVo handleVo = new AutoTaskHandleVo();
						handleVo.setProcInstId(processInstanceId);
						handleVo.setTaskInstId(taskInstanceId);
						// 执行结果代码：000000
						handleVo.setBusiExeResult("000000");
						handleVo.setBusiExeMsg("完成管控指标确认检查");
						handleVo.setRouteParams(routeParams);
						handleService.handTask(handleVo);
						return;
					}
				}
				// Reached only when checkState returns false, since every other exit from the loop
				// returns.
				LOGGER.info("对应的流程实例[" + processInstanceId + "]任务实例[" + taskInstanceId + "]"
						+ "不存在或者已经被终止，停止检测");
			} else {

				try {
					lastMonitorLog = service.getLastMonitorLog(startBizDate, endBizDate, portCodes, indexCodes_list);
					checkResult = checkConfrimResult(lastMonitorLog, processInstanceId, taskInstanceId, portCodes,
							indexCodes_list);
					checkService.save(lastMonitorLog, processInstanceId, taskInstanceId);
				} catch (Exception e) {

					// 管控指标确认检查出错
					routeParams.put(ROUTE_PARAM_CODE, "1");

					AutoTaskHandleVo handleVo = new AutoTaskHandleVo();
					handleVo.setProcInstId(processInstanceId);
					handleVo.setTaskInstId(taskInstanceId);
					// 执行结果代码：100000
					handleVo.setBusiExeResult("100000");
					handleVo.setBusiExeMsg("管控指标确认检查失败");
					handleVo.setRouteParams(routeParams);
					handleService.handTask(handleVo);

					// 报错提示信息，便于问题回溯定位
					LOGGER.info("管控指标确认检查节点执行流程 [" + processInstanceId + "],任务[" + taskInstanceId + "]失败", e);
					return;
				}

				// An unconfirmed result here sets the same code, message and route as the
				// exception path.
				if (!checkResult) {

					// 管控指标确认检查未通过
					routeParams.put(ROUTE_PARAM_CODE, "1");

					AutoTaskHandleVo handleVo = new AutoTaskHandleVo();
					handleVo.setProcInstId(processInstanceId);
					handleVo.setTaskInstId(taskInstanceId);
					// 执行结果代码：100000
					handleVo.setBusiExeResult("100000");
					handleVo.setBusiExeMsg("管控指标确认检查失败");
					handleVo.setRouteParams(routeParams);
					handleService.handTask(handleVo);
				} else {

					// 管控指标确认检查完成
					routeParams.put(ROUTE_PARAM_CODE, "0");

					AutoTaskHandleVo handleVo = new AutoTaskHandleVo();
					handleVo.setProcInstId(processInstanceId);
					handleVo.setTaskInstId(taskInstanceId);
					// 执行结果代码：000000
					handleVo.setBusiExeResult("000000");
					handleVo.setBusiExeMsg("完成管控指标确认检查");
					handleVo.setRouteParams(routeParams);
					handleService.handTask(handleVo);
				}

			}

		} catch (Exception ex) {
			// This catch covers parameter errors, sleep interruption and handTask failures; it
			// only logs, so the task receives no outcome from this thread.
			LOGGER.info("管控指标确认检查节点执行流程 [" + processInstanceId + "],任务[" + taskInstanceId + "]失败", ex);
		}
	}

	/**
	 * Returns true only when the instance exists and its C_STATUS equals "EXECUTEING" ignoring
	 * case; a null instance or any other status stops polling.
	 */
	private boolean checkState(String processId) {

		boolean state = true;
		ProcessInstance instance = processInstanceService.queryDataByProcInstId(processId);
		if (instance == null || !"EXECUTEING".equalsIgnoreCase(instance.getC_STATUS())) {
			state = false;
		}

		return state;
	}

	/**
	 * Returns true only when the log list is non-empty, no judged record fails its state or audit
	 * rules, and every requested index code appears among the logged bizCodes.
	 */
	private boolean checkConfrimResult(List<MonitoringResult> lastMonitorLog, String processInstanceId,
			String taskInstanceId, List<String> portCodes, List<String> indexCodes) {
		boolean result = true;

		IMonitorLogDetailNewService detailService = (IMonitorLogDetailNewService) YssServiceFactory.getInstance()
				.createService(IMonitorLogDetailNewService.class);

		// A null or empty list yields false, so polling waits for logs to appear.
		if (lastMonitorLog != null && lastMonitorLog.size() != 0) {
			StringBuffer buf = new StringBuffer();
			for (MonitoringResult pojo : lastMonitorLog) {

				// The code is recorded before the skip below, so a skipped public binding still
				// counts as logged for the index-code check. A public indicator (ExtraString_1
				// "1") bound to a real port rather than "N/A" is not judged.
				buf.append(pojo.getBizCode() + ",");

				// 公共指标绑定到具体组合的记录无效，继续下一个
				if ("1".equalsIgnoreCase(pojo.getExtraString_1()) && !"N/A".equalsIgnoreCase(pojo.getPortCode())) {
					LOGGER.debug("查询确认结果--->管控指标[" + pojo.getBizCode() + "]为公共指标,跳过无效的指标绑定组合信息");
					continue;
				}

				// Records for requested ports are judged by state. An empty state or "0" fails and
				// ends the loop. "1" with a non-empty id also needs every detail row for that id
				// and bizDate to have an audit state other than empty or "0". Any other non-empty
				// state passes unchecked.
				if (portCodes.contains(pojo.getPortCode())) {
					if (StringUtil.IsNullOrEmpty(pojo.getState()) || "0".equalsIgnoreCase(pojo.getState())) {
						result = false;
						break;
					} else if (!StringUtil.IsNullOrEmpty(pojo.getState()) && "1".equalsIgnoreCase(pojo.getState())) {
						if (!StringUtil.IsNullOrEmpty(pojo.getId())) {
							List<BasePojo> monitorLogDetailByIdenRelas = detailService
									.getMonitorLogDetailByIdenRelas(Arrays.asList(pojo.getId()),
											YssFun.formatDate(pojo.getBizDate(), "yyyy-MM-dd"));
							for (BasePojo basePojo : monitorLogDetailByIdenRelas) {
								MonitorLogDetailNew detail = (MonitorLogDetailNew) (Object) basePojo;

								if (StringUtil.IsNullOrEmpty(detail.getAuditState())
										|| "0".equalsIgnoreCase(detail.getAuditState())) {
									result = false;
									// This break leaves only the detail loop; the outer loop keeps
									// going, but result stays false.
									break;
								}
							}
						}
					}
				} else if ("1".equalsIgnoreCase(pojo.getExtraString_1())
						&& "N/A".equalsIgnoreCase(pojo.getPortCode())) {

					// Public records with port "N/A" follow the same rules. Records whose port is
					// neither requested nor public "N/A" are not judged at all.
					if (StringUtil.IsNullOrEmpty(pojo.getState()) || "0".equalsIgnoreCase(pojo.getState())) {
						result = false;
						break;
					} else if (!StringUtil.IsNullOrEmpty(pojo.getState()) && "1".equalsIgnoreCase(pojo.getState())) {
						if (!StringUtil.IsNullOrEmpty(pojo.getId())) {
							List<BasePojo> monitorLogDetailByIdenRelas = detailService
									.getMonitorLogDetailByIdenRelas(Arrays.asList(pojo.getId()),
											YssFun.formatDate(pojo.getBizDate(), "yyyy-MM-dd"));
							for (BasePojo basePojo : monitorLogDetailByIdenRelas) {
								MonitorLogDetailNew detail = (MonitorLogDetailNew) (Object) basePojo;

								if (StringUtil.IsNullOrEmpty(detail.getAuditState())
										|| "0".equalsIgnoreCase(detail.getAuditState())) {
									result = false;
									break;
								}
							}
						}
					}
				}
			}

			// 查询到的日志的指标集
			String haveLogIndexCodes = "," + buf.toString();
			// With bizCodes A1 and B2 the string is ",A1,B2,"; requested B2 passes, and C3 sets
			// the result false. The leading comma lets the first code match the same way.
			for (String indexCode : indexCodes) {
				// Each code is matched whole, between commas, in the comma-joined string, so
				// code "A1" does not match the logged text "A12,".
				if (!haveLogIndexCodes.contains("," + indexCode + ",")) {
					result = false;
					break;
				}
			}
		} else {
			LOGGER.debug("对应的流程实例[" + processInstanceId + "]任务实例[" + taskInstanceId + "]"
					+ "未查询到管控指标执行日志,继续检测");
			result = false;
		}
		return result;
	}

}
