package com.brabelor.uco.monitor.monitorIndex.service;

import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.right.service.IDataRightProvider;

import java.util.List;
import java.util.Map;

/**
 * 监控指标数据的服务接口
 */
public interface IMonitorIndexDataService extends IControlDataService, IDataRightProvider,
		IServiceBus {

	/**
	 * 根据代码获取对应的数据信息
	 * 
	 * @param codeList 代码集合
	 * @return Map<String, String>
	 */
	public Map<String, String> getDataByCode(List<String> codeList);

	/**
	 * 根据捆绑代码获取对应的数据信息
	 * 
	 * @param bundleCodelist 捆绑代码集合
	 * @return Map<String, String>
	 */
	public Map<String, String> getDataByBundleCodes(List<String> bundleCodelist);
}
