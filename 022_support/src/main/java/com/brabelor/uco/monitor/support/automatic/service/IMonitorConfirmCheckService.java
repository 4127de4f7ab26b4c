/*
 * Declares the service that saves a list of monitoring results under one process and task instance
 * ID pair, and returns a String. It also reads back the confirm-check records for that same ID
 * pair.
 */
package com.brabelor.uco.monitor.support.automatic.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.support.automatic.pojo.MonitorConfirmCheck;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.List;

public abstract interface IMonitorConfirmCheckService extends IServiceBus{
	/**
	 * 保存流程实例ID,任务实例ID,流程标识关系
	 * @param mr
	 * @param procInstId
	 * @param taskInstId
	 * @return
	 */
	public abstract String save(List<MonitoringResult> mr,String procInstId,String taskInstId);
	
	public abstract List<MonitorConfirmCheck> queryMonitorConfirmCheckByProcInstIdAndTaskInstId(String procInstId,String taskInstId);
}
