/*
 * Declares the service that supplies the dynamic task parameters and the per-index result
 * statistics. The statistics cover a date range and are filtered by portfolio and index codes.
 */
package com.brabelor.uco.monitor.support.automatic.service;

import com.brabelor.framework.api.task.xmlPojo.TaskDynamicData;
import com.brabelor.uco.monitor.support.automatic.pojo.MonitorResultCountInfo;

import java.util.List;

public interface IMonitorAutomaticProService {
	//monitor_automatic_pro动态参数
	public List<TaskDynamicData>  getParamDynamicData();
	
	//计划任务统计结果
	public  List<MonitorResultCountInfo>  getMonitorResultCountInfo(String startDate, String endDate, List<String> portCodes, List<String> indexCodes);

}
