/*
 * Stores and queries monitoring log records for index runs. Logs can be saved in two ways:
 * saveBatchMonitorIndexLog hands results to the shared SaveMonitorLogFactory queue for background
 * saving, while saveMonitorIndexLog writes them through the DAO on the caller's thread. All other
 * methods delegate to MonitorLogDao.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorLogDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorLogSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLog;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MonitorLogService extends ServiceBus<MonitorLog> implements IMonitorLogService{
	
	private MonitorLogDao logDao = null;
	public MonitorLogService() {
		super();
		logDao = new MonitorLogDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorLogSqlBuilder());
		// The same DAO is also assigned to the inherited dao field, so the generic ServiceBus
		// operations act on the monitoring log tables.
		this.dao = this.logDao;
	}

	@Override
	public void saveBatchMonitorIndexLog(List<MonitoringResult> monitoringResults) {
		// Returns as soon as the results are queued. The passed list is emptied as its items are
		// taken, and the rows are written later by the factory's worker thread.
		SaveMonitorLogFactory.getInstance().offer(monitoringResults);
	}
	
	@Override
	public void saveMonitorIndexLog(List<MonitoringResult> monitoringResults) {
		// Synchronous alternative to the queued path: the rows are written before this returns.
		logDao.saveMonitorIndexLog(monitoringResults);
	};
	

	@Override
	public String clearMonitorLog(String type, Date date) {
		return logDao.clearMonitorLog(type, date);
	}

	@Override
	public List<MonitorLog> getMonitorLogByIDs(List<String> IDs) {
		return logDao.getMonitorLogByIDs(IDs);
	}
	
	@Override
	public List<MonitorLog> getUnConfirmResult(List<String> ports,
			List<String> indexs, Date date) {
		return logDao.getUnConfirmResult(ports, indexs, date);
	}

	/**
	 * 监控总览
	 */
	@Override
	public List<MonitorLog> getDailyLatestMonitorLog(HashMap<String, Object> paraMap) {
		return logDao.getDailyLatestMonitorLog(paraMap);
	}
	
	@Override
	public int getDailyLatestMonitorLogCount(HashMap<String, Object> paraMap) {
		return logDao.getDailyLatestMonitorLogCount(paraMap);
	}
	
	@Override
	public String getDailyLatestLogCount(String executeId) {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		// The count query is reused with only the execution ID as filter, and the integer result
		// is logged and returned as text, e.g. 12 becomes "12".
		paraMap.put("EXCUTE_ID", executeId);
		String result = String.valueOf(logDao.getDailyLatestMonitorLogCount(paraMap));
		logger.info("[" + executeId + "]" + "已入库监控总览数量: " + result);
		return result;
	}

	@Override
	public boolean doConfirmMonitorLogOnAllDetailConfirm(List<String> idenList,
			String comment) {
		return logDao.doConfirmMonitorLogOnAllDetailConfirm(idenList, comment);
	}
	
	
}
