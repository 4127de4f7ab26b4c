/*
 * Builds the monitoring dashboard data by asking the dashboard DAO for three separate result sets
 * and packing them into one map under fixed keys.
 */
package com.brabelor.uco.monitor.grail.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.monitor.grail.dao.MonitorGrailDao;
import com.brabelor.uco.monitor.grail.dao.MonitorGrailSqlBuilder;
import com.brabelor.uco.monitor.grail.service.IMonitorGrailService;

import java.util.HashMap;
import java.util.Map;

public class MonitorGrailService extends ServiceBus<MonitorGrailService> implements IMonitorGrailService {
	/**
	 * 定义Service层对应Dao
	 */
	private MonitorGrailDao serviceDao = null;

	
	/**
	 * The DAO is bound to the pool named "dbservice001" and is also assigned to the inherited dao
	 * field, so base-class operations and this class's own queries use the same DAO.
	 */
	public MonitorGrailService(){
		serviceDao = new MonitorGrailDao(DbPoolFactory.getInstance().getPool("dbservice001"), new MonitorGrailSqlBuilder());
		dao = serviceDao;
	}

	@Override
	public Map<String, Object> getMonitorGrailData() {
		// The keys are what callers read. Each value comes from its own DAO query, so the three
		// results are not read in one shared transaction.
		Map<String, Object> resMap = new HashMap<>();
		resMap.put("monitorExeData", serviceDao.getMonitorExeData());
		resMap.put("monitorPercent", serviceDao.getMonitorPercent());
		resMap.put("monitorExceptionTOP5", serviceDao.getMonitorExceptionTOP5());
		return resMap;
	}
}
