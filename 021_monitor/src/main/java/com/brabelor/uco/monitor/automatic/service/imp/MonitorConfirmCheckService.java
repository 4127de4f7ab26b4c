/*
 * Stores confirmation checks for a workflow task and reads them back. save turns monitoring
 * results into check records tagged with the process and task instance ids, then hands the list to
 * the DAO. The query looks records up by the same two ids.
 */
package com.brabelor.uco.monitor.automatic.service.imp;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.monitor.automatic.dao.MonitorConfirmCheckDao;
import com.brabelor.uco.monitor.automatic.dao.MonitorConfirmCheckSqlBuilder;
import com.brabelor.uco.monitor.support.automatic.pojo.MonitorConfirmCheck;
import com.brabelor.uco.monitor.support.automatic.service.IMonitorConfirmCheckService;
import com.brabelor.uco.monitor.support.index.MonitoringResult;

import java.util.ArrayList;
import java.util.List;

public class MonitorConfirmCheckService extends ServiceBus<MonitorConfirmCheckService> implements IMonitorConfirmCheckService{
	private MonitorConfirmCheckDao checkDao=null;
	
	public MonitorConfirmCheckService(){
		
		checkDao = new MonitorConfirmCheckDao(
				DbPoolFactory.getInstance().getPool(), new MonitorConfirmCheckSqlBuilder());
		// The same DAO object is also placed in the dao field inherited from ServiceBus.
		this.dao = checkDao;
	}
	
	
	@Override
	public List<MonitorConfirmCheck> queryMonitorConfirmCheckByProcInstIdAndTaskInstId(String processInstId, String taskInstId) {
		return checkDao.queryMonitorConfirmCheckByProcInstIdAndTaskInstId(processInstId, taskInstId);
	}

	@Override
	public String save(List<MonitoringResult> lastMonitorLog, String processInstId, String taskInstId) {
		List<MonitorConfirmCheck> list = new ArrayList<>();
		for (MonitoringResult monitoringResult : lastMonitorLog) {
			// A row whose extra flag is "1" is skipped unless its port code is "N/A", so flagged
			// rows with port code "N/A" are still saved.
			if ("1".equalsIgnoreCase(monitoringResult.getExtraString_1()) && !"N/A".equalsIgnoreCase(monitoringResult.getPortCode()) ) {
				continue;
			}
			MonitorConfirmCheck check = new MonitorConfirmCheck();
			// A null or empty state maps to Doing, "0" maps to Deny, and any other value maps to
			// Approve.
			if (StringUtil.IsNullOrEmpty(monitoringResult.getState())) {
				check.setC_RESULT(BEN_RECORD.DoingType.Doing.toString());
			} else {
				if ("0".equals(monitoringResult.getState())) {
					check.setC_RESULT(BEN_RECORD.DoingType.Deny.toString());
				} else {
					check.setC_RESULT(BEN_RECORD.DoingType.Approve.toString());
				}
			}
			check.setC_PROC_INST_ID(processInstId);
			check.setC_TASK_INST_ID(taskInstId);
			check.setC_IDEN_RELA(monitoringResult.getId());
			check.setC_INDEX_CODE(monitoringResult.getBizCode());
			check.setC_INDEX_NAME(monitoringResult.getBizName());
			// The business date is stored as yyyy-MM-dd text.
			check.setC_BIZ_DATE(YssFun.formatDate(monitoringResult.getBizDate(),"yyyy-MM-dd"));
			check.setC_PORT_CODE(monitoringResult.getPortCode());
			list.add(check);
		}
		// The list is passed on even when every row was skipped, and the DAO's string result is
		// returned unchanged.
		return checkDao.save(list, processInstId, taskInstId);
	}

	

}
