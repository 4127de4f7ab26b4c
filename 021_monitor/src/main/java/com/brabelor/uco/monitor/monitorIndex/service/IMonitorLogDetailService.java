/*
 * Declares the service operations on monitor log detail rows: loading details by relation ids,
 * optionally narrowed to tab names; reading detail titles into a map of string lists; and
 * confirming details from a parameter map, which reports success as a boolean. Only the title
 * method declares a checked Exception.
 */
package com.brabelor.uco.monitor.monitorIndex.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.support.index.MonitoringResultDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *<p>Description:监控结果LogDetail Service接口</p> 
 */
public interface IMonitorLogDetailService extends IServiceBus{
	
	/**
	 * <p>getMonitorLogDetailByIdenRelas</p>
	 * @param idens
	 * @return
	 */
	public List<MonitoringResultDetail> getMonitorLogDetailByIdenRelas(
			List<String> idens);
	
	
	/**
	 * <p>getMonitorLogDetailByIdenRelasAndTabNames</p>
	 * @param idens
	 * @param tabNames
	 * @return
	 */
	public List<MonitoringResultDetail> getMonitorLogDetailByIdenRelasAndTabNames(
			List<String> idens, List<String> tabNames);

	Map<String, List<String>> getMonitorLogDetailTitles(HashMap<String, Object> paraMap) throws Exception;


	/**
	 * <p>doConfirmMonitorLogDetail</p>
	 * @param paraMap
	 * @return
	 */
	public boolean doConfirmMonitorLogDetail(HashMap<String, Object> paraMap);
}
