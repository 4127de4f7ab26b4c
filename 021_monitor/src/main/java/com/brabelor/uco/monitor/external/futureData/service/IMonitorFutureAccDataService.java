package com.brabelor.uco.monitor.external.futureData.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.external.futureData.pojo.MonitorFutureAccData;

import java.util.List;
import java.util.Map;

/**
 * @Description: 自动获取外部消息管理
 */
public interface IMonitorFutureAccDataService extends IServiceBus {
	/**
	 * 刷新验证码
	 * @return
	 */
	public Map<String,String> refreshValidateCode(String executeId);
	
	
	
	/**
	 * 删除期货账户密码信息
	 * @param datalist
	 * @return
	 */
	public String deleteFutureData(List<MonitorFutureAccData> datalist);
}
