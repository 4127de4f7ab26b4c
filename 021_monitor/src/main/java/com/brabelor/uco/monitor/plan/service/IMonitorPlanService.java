package com.brabelor.uco.monitor.plan.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.uco.monitor.plan.pojo.MonitorPlanIndex;
import com.brabelor.uco.monitor.plan.pojo.MonitorPlanRela;

import java.util.HashMap;
import java.util.List;

public interface IMonitorPlanService extends IServiceBus{
	/**
	 * 查询监控指标
	 * @param planCode
	 * @return
	 */
	List<MonitorPlanRela> getRelaListByPlanCode(String planCode);
	/**
	 * 删除监控指标
	 * @param planCode
	 * @param indexCode
	 * @return
	 */
	String deleteRelaPlanByCode(String planCode,String indexCode);
	/**
	 * 查询可以加入到该监控计划的指标
	 * @param paraMap
	 * @return
	 */
	List<MonitorPlanIndex> queryAuitPlanIndex(HashMap<String,Object> paraMap);
	
	
	
}
