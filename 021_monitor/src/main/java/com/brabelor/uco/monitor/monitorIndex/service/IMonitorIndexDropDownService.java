package com.brabelor.uco.monitor.monitorIndex.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.monitorIndex.pojo.DropDownInfo;

import java.util.List;

/**
 * 监控指标下拉列表提供者
 */
public interface IMonitorIndexDropDownService extends IServiceBus {

	/**
	 * 获取组合中无方案的有参数配置的监控指标下拉列表(用于组合配置参数值复制)
	 * 
	 * @param methodName 下拉数据查询方法名，为 MonitorIndexDropDownDao 的无参方法
	 * @return List<DropDownInfo>
	 */
	public List<DropDownInfo> getDropDownInfos(String methodName);
}
