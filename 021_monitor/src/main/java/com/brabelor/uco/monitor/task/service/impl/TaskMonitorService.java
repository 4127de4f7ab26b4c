/*
 * Hands task-scheduler requests to the monitoring module, getting a service from YssServiceFactory
 * on each call. execute passes a monitoring run to the execute service and returns its result
 * string. queryTaskMonitorLogs passes a log query to the monitor summary service. No state is kept
 * between calls.
 */
package com.brabelor.uco.monitor.task.service.impl;

import com.brabelor.fast.task.support.task.monitor.ITaskMonitorService;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.task.pojo.MonitorResultLog;
import com.brabelor.uco.monitor.excuter.service.MonitoringExecuteService;
import com.brabelor.uco.monitor.summary.service.IMonitorSummaryService;
import com.brabelor.uco.monitor.summary.service.impl.MonitorSummaryService;
import com.brabelor.uco.monitor.support.service.IMonitoringExecuteService;

import java.util.HashMap;
import java.util.List;

public class TaskMonitorService implements ITaskMonitorService{

	private Logger logger = LogManager.getLogger(TaskMonitorService.class);

	public TaskMonitorService() {

	}

	@Override
	public String execute(List<String> portCodes, List<String> bizCodes,
			String strBeginDate, String strEndDate, String funCode,
			String executeId, HashMap<String, String> others) {
		String res = "";
		MonitoringExecuteService monitoringExecuteService = null;
		try {

			// The local was set to null just above, so this branch always runs and each call gets
			// a new service from the factory.
			if (monitoringExecuteService == null) {
				monitoringExecuteService = (MonitoringExecuteService) YssServiceFactory
				       .getInstance().createService(IMonitoringExecuteService.class);
			}
			// A null map is replaced with an empty one, so the delegate never receives null for
			// others.
			if (others == null) {
				others = new HashMap<String, String>();
			}
			res = monitoringExecuteService.execute(portCodes, bizCodes, strBeginDate, strEndDate, funCode, executeId, others);
			monitoringExecuteService.getTaskResults(executeId);

		} catch (Exception e) {
			// Failures are logged and not rethrown. If creating the service or its execute call
			// fails, the caller gets "". If only getTaskResults fails, res still holds execute's
			// result.
			logger.error("任务调度调用管控【MonitoringExecuteService】execute方法失败！", e);
		}
		return res;
	}

	@Override
	public List<MonitorResultLog> queryTaskMonitorLogs(String executorId,
			List<String> portCodeList) {
		// There is no try/catch here, so a failure in creating or calling the service reaches the
		// caller.
		MonitorSummaryService service = (MonitorSummaryService) YssServiceFactory
        .getInstance().createService(IMonitorSummaryService.class);
		return service.queryTaskMonitorLogs(executorId, portCodeList);
	}
}
