/*
 * Holds a report code, a port code and a map from string keys to ConditionNode export conditions.
 * All three are stored and returned by reference, so a caller that changes the map after setting
 * it will see that change through getConditionMap.
 */
package com.brabelor.uco.dataintegration.support.vo;

import com.brabelor.framework.api.restful.annotations.ControllerMixArgu;
import com.brabelor.uco.dataintegration.support.trep.generate.pojo.ConditionNode;

import java.util.Map;

@ControllerMixArgu
public class GetPortCodeSetVo {

	/** 描述：报表编码 */
	private String reportCode;
	/** 描述：组合编码 */
	private String portCode;
	/** 描述：导出条件Map */
	private Map<String, ConditionNode> conditionMap;
	
	/**
	 * 获取描述：报表编码
	 * @return
	 */
	public String getReportCode() {
		return reportCode;
	}
	/**
	 * 设置描述：报表编码
	 */
	public void setReportCode(String reportCode) {
		this.reportCode = reportCode;
	}
	/**
	 * 获取描述：组合编码
	 * @return
	 */
	public String getPortCode() {
		return portCode;
	}
	/**
	 * 设置描述：组合编码
	 */
	public void setPortCode(String portCode) {
		this.portCode = portCode;
	}
	/**
	 * 获取描述：导出条件Map
	 * @return
	 */
	public Map<String, ConditionNode> getConditionMap() {
		return conditionMap;
	}
	/**
	 * 设置描述：导出条件Map
	 */
	public void setConditionMap(Map<String, ConditionNode> conditionMap) {
		this.conditionMap = conditionMap;
	}
	
}
