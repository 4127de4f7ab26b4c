/*
 * Service-bus contract for fetching monitor results by a monitoring date passed as a string.
 */
package com.brabelor.uco.monitor.alert.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.alert.pojo.MonitorResult;

import java.util.List;

public interface IMonitorAlertService extends IServiceBus {
	
	
	/**
	 * 根据监控日期查询监控结果
	 * @param d_MONITOR_DATE
	 * @return
	 */
	List<MonitorResult> getMonitorResultByDate(String d_MONITOR_DATE);
}
