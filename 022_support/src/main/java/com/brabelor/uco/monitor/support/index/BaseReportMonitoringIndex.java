/*
 * Report variant of the monitoring index. Each built result also gets a business date and period
 * from the context. The port-specified helpers are disabled, so no per-port fill-in results are
 * added.
 */
package com.brabelor.uco.monitor.support.index;

import com.brabelor.uco.monitor.support.util.MonitoringContextUtil;

import java.util.List;

public class BaseReportMonitoringIndex extends BaseMonitoringIndex {

	/**
	 * 构建检测结果
	 * 
	 * @param monitoringResult
	 */
	@Override
	public void buildResult(MonitoringResult monitoringResult, String state, MonitoringContext context, String result) {
		super.buildResult(monitoringResult, state, context, result);

		// Runs after the base fill, so these two fields are set on top of it.
		monitoringResult.setBizDate(MonitoringContextUtil.getBizDate(context));
		monitoringResult.setBizPeriod(MonitoringContextUtil.generateBizPeriod(context));
	}
	
	@Override
	protected void buildFailResultPortSpecified(List<MonitoringResult> monitoringResults, MonitoringContext context, String failMessage){
		// do nothing
	}

	
	@Override
	protected void buildSuccessResultPortSpecified(List<MonitoringResult> monitoringResults, MonitoringContext context){
		// do nothing
	}	
}
