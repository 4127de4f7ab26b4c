/*
 * Base for monitoring indexes that collect MonitoringResult objects. buildResult fills a result
 * through MonitoringContextUtil. The two port-specified helpers top up a result list so that every
 * port code in the context's port map has an entry. Subclasses can override buildResult, and the
 * helpers call it for each entry they add.
 */
package com.brabelor.uco.monitor.support.index;

import com.brabelor.uco.monitor.support.util.MonitoringContextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseMonitoringIndex {
	/**
	 * This public list is created empty in the constructor; the helpers work on whatever list is
	 * passed to them, not on this field.
	 */
	public List<MonitoringResult> monitoringResults = null;

	public BaseMonitoringIndex() {
		monitoringResults = new ArrayList<MonitoringResult>();
	}
	
	/**
	 * 构建检测结果
	 * @param monitoringResult
	 */
	public void buildResult(MonitoringResult monitoringResult, String state, MonitoringContext context, String result){
		MonitoringContextUtil.buildResult(monitoringResult, state, context, result);
	}
	
	// 有些指标需要检查所有的portCode是否有记录，因此需要分别对待
	
	private Set<String> extractPortCodesFromMonitoringResults(List<MonitoringResult> monitoringResults){

        Set<String> result = new HashSet<String>();
        for(MonitoringResult monitoringResult : monitoringResults){
		    result.add(monitoringResult.getPortCode());
		}

		return result;
	}
	
	/**
	 * 构造检测失败结果 - 需要规定portCode
	 * @param monitoringResults
	 * @param context
	 * @param failMessage
	 */
	protected void buildFailResultPortSpecified(List<MonitoringResult> monitoringResults, MonitoringContext context, String failMessage){
		List<MonitoringResult> failMonitoringResults = new ArrayList<MonitoringResult>();
		Set<String> currentPortCodes = extractPortCodesFromMonitoringResults(monitoringResults);

		// With a port map holding keys P1, P2 and P3 and a list holding only P1, fail results are
		// created for P2 and P3; existing results are left unchanged.
		for(String portCode : context.getPortCodeMap().keySet()){
            if(!currentPortCodes.contains(portCode)){
                MonitoringResult failMonitoringResult = new MonitoringResult();
                failMonitoringResult.setPortCode(portCode);
                buildResult(failMonitoringResult, MonitoringContext.RESULT_FAIL, context, failMessage);
                failMonitoringResults.add(failMonitoringResult);
			}
		}				

		// Additions are collected separately and appended after the loop, and the passed list
		// itself is modified.
		monitoringResults.addAll(failMonitoringResults);
	}
	
	/**
	 * 构造检测成功结果 - 需要规定portCode
	 * @param monitoringResults
	 * @param context
	 */
	protected void buildSuccessResultPortSpecified(List<MonitoringResult> monitoringResults, MonitoringContext context){
		List<MonitoringResult> successMonitoringResults = new ArrayList<MonitoringResult>();
		Set<String> currentPortCodes = extractPortCodesFromMonitoringResults(monitoringResults);

		// Because the fail helper fills every missing port, calling this after it on the same list
		// and port map adds nothing.
		for(String portCode : context.getPortCodeMap().keySet()){
            if(!currentPortCodes.contains(portCode)){
                MonitoringResult successMonitoringResult = new MonitoringResult();
                successMonitoringResult.setPortCode(portCode);
                buildResult(successMonitoringResult, MonitoringContext.RESULT_SUCCESS, context, context.getBizName() + ":数据正常");
                successMonitoringResults.add(successMonitoringResult);
			}
		}				

		monitoringResults.addAll(successMonitoringResults);
	}
}
