/*
 * Runs monitor plan operations through a MonitorPlanDao built over the module's database pool and
 * MonitorPlanSqlBuilder. When it fetches a plan's related indexes, it also fills each row with
 * parameter values from the monitor index config service. Deletion and the index lookup go
 * straight to the DAO.
 */
package com.brabelor.uco.monitor.plan.service.impl;

import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorIndexConfigService;
import com.brabelor.uco.monitor.plan.dao.MonitorPlanDao;
import com.brabelor.uco.monitor.plan.dao.MonitorPlanSqlBuilder;
import com.brabelor.uco.monitor.plan.pojo.MonitorPlanIndex;
import com.brabelor.uco.monitor.plan.pojo.MonitorPlanRela;
import com.brabelor.uco.monitor.plan.service.IMonitorPlanService;

import java.util.HashMap;
import java.util.List;

public class MonitorPlanService extends ServiceBus<MonitorPlanService> implements IMonitorPlanService{
	
	 /**
	  * Field initializers run before the constructor body, so this is already set when it is
	  * handed to the inherited dao.
	  */
	 private MonitorPlanDao monitorPlanDao = new MonitorPlanDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorPlanSqlBuilder());

    public MonitorPlanService() {
        this.dao = monitorPlanDao;
    }
	@Override
	public List<MonitorPlanRela> getRelaListByPlanCode(String planCode) {
		List<MonitorPlanRela> list = monitorPlanDao.getRelaListByPlanCode(planCode);
		IMonitorIndexConfigService indexService = (IMonitorIndexConfigService) YssServiceFactory.getInstance().createService(IMonitorIndexConfigService.class);
		// Makes one service call per related row to fill its parameter values, using that row's
		// index and plan codes.
		for (MonitorPlanRela pojo: list) {
			pojo.setParamValList(indexService.getParamValByIndexAndPlan(pojo.getIndexCode(), pojo.getPlanCode()));
		}
		return list;
	}
	@Override
	public String deleteRelaPlanByCode(String planCode, String indexCode) {
		return monitorPlanDao.deleteRelaPlanByCode(planCode, indexCode);
	}
	@Override
	public List<MonitorPlanIndex> queryAuitPlanIndex(HashMap<String, Object> paraMap) {
		return monitorPlanDao.queryAuitPlanIndex(paraMap);
	}
    

}
