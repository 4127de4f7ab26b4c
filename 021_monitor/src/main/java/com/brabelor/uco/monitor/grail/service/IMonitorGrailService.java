/*
 * Contract for fetching the monitoring dashboard data as one map of named result sets.
 */
package com.brabelor.uco.monitor.grail.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.Map;

public interface IMonitorGrailService extends IServiceBus {
	/**
	 * 获取监控大盘数据：执行数据、百分比统计和异常前五
	 */
	Map<String, Object> getMonitorGrailData();
}
