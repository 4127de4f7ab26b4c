package com.brabelor.uco.monitor.monitorIndex.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;
import java.util.Map;

/**
 * 监控指标参数配置的复制接口
 */
public interface IMonitorIndexInfoParamCopyService extends IServiceBus {

	/**
	 * 根据监控指标表格代码、指标代码集合和组合代码保存监控指标参数配置数据信息，并返回处理结果
	 * 
	 * @param fromPortCode 源组合代码
	 * @param portCodeMap 需要进行参数复制的组合的代码和名称
	 * @param linkIndexList 指标代码集合
	 *            
	 * @return List<String>
	 */
	public List<String> copyPortTablePara(String fromPortCode, Map<String, String> portCodeMap,
			List<String> linkIndexList);
}
