/*
 * Reads and writes each portfolio's monitoring state history for an index. The date-run lookups
 * work in two steps. First a start date is found per port code, either the latest business date
 * that matched a given state or a date the DAO derives from the history. Then the DAO expands that
 * map into each portfolio's latest continuous run of dates up to the business date. Saving deletes
 * the history rows matched by the given results and then inserts them again.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorStateHistoryDao;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * No interface is implemented here, so callers use these public methods directly.
 */
public class MonitorStateHistoryService extends ServiceBus<MonitorStateHistoryService> {
	private MonitorStateHistoryDao serviceDao = null;
	
	public MonitorStateHistoryService() {
		// No SQL builder is passed, so the DAO is built without one; it is also assigned to the
		// inherited dao field for the generic ServiceBus operations.
		serviceDao = new MonitorStateHistoryDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), null);
		dao = serviceDao;
	}
	
	/**
	 * 根据组合集合，监控日期，指标代码，及达到的最新风险状态评估结果的业务日期，
	 * 计算出各组合自该状态下最新连续日期集合返回
	 * 
	 * @param portCodeList
	 * @param bizDate
	 * @param indexCode
	 * @param stateCode
	 * @return
	 */
	public Map<String, List<Date>> getStateHistoryContinuesToDateListByPortCode(
	        List<String> portCodeList, Date bizDate, String indexCode, String stateCode){
		//先获取组合自该状态下最新的日期
		Map<String,Date> portLatestMatchedDayMap = getLatestAssStateMatchedDayByPortCodes(portCodeList, bizDate, indexCode, stateCode);
		//根据日期组合跨越的日期，按组合循环匹配其连续日期
		return serviceDao.getLatestContinuesDateListForPortCodes(portLatestMatchedDayMap, bizDate, indexCode);
	}
	
	/**
	 * 根据组合集合，监控日期，指标代码，计算出各组合的最新连续日期集合返回
	 * 
	 * @param portCodeList
	 * @param bizDate
	 * @param indexCode
	 * @return
	 */
	public Map<String, List<Date>> getHistoryContinuesToDateListByPortCode(
	        List<String> portCodeList, Date bizDate, String indexCode){
		//先获取各组合的起始日期
		Map<String,Date> portLatestMatchedDayMap = serviceDao.getExceptDayByPortCodes(portCodeList, bizDate, indexCode);
		//根据日期组合跨越的日期，按组合循环匹配其连续日期
		return serviceDao.getLatestContinuesDateListForPortCodes(portLatestMatchedDayMap, bizDate, indexCode);
	}
		
	
	
	/**
	 * 遍历给出的组合集合，获取指定的达到风险状态评估结果的最新业务日期
	 * 
	 * @param portCodeList
	 * @param bizDate
	 * @param indexCode
	 * @param stateCode
	 * @return
	 */
	public Map<String,Date> getLatestAssStateMatchedDayByPortCodes(
	        List<String> portCodeList, Date bizDate, String indexCode, String stateCode){
		
		// Kept public because getStateHistoryContinuesToDateListByPortCode uses it to get the
		// start dates it passes on.
		return serviceDao.getLatestAssStateMatchedDayByPortCodes(portCodeList, bizDate, indexCode, stateCode);
	}
	
	
	public void deleteStateHistoryByMonitoringResult(List<MonitoringResult> monitoringResultList) {
		// Only removes rows; saveStateHistoryByMonitoringResult calls this before inserting.
		serviceDao.deleteStateHistoryByMonitoringResult(monitoringResultList );
	}
	
	public void saveStateHistoryByMonitoringResult(List<MonitoringResult> monitoringResultList) {
		// Deleting before inserting means saving the same results twice replaces the rows the
		// delete matched instead of adding a second copy.
		this.deleteStateHistoryByMonitoringResult(monitoringResultList);
		serviceDao.insertStateHistoryByMonitoringResult(monitoringResultList );
	}

}
