package com.brabelor.uco.monitor.support.dataCheck.service;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

/**
 * Data-check operations exposed through the service bus; both methods may throw any Exception.
 */
public interface IMonitorDataCheckService extends IServiceBus{
	
	/**
	 * 监控核对验证
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String executeMonitorDataCheck(String param,HashMap<String,String> map) throws Exception;
	
	/**
	 * 获取数据核对验证明细
	 * @param idenList
	 * @return
	 * @throws Exception
	 */
	public List<BasePojo> getDataCheckVerificationDetial(List<String> idenList) throws Exception;
}
