/*
 * Serves monitor log detail records through one MonitorLogDetailDao, which the constructor builds
 * and also assigns to the inherited dao field. Lookups by relation ID go straight to that DAO.
 * Filtering by table name is done in memory on the result of that lookup. Confirming details
 * updates the detail rows first and then asks IMonitorLogService to confirm the matching parent
 * logs.
 */
package com.brabelor.uco.monitor.monitorIndex.service.impl;

import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.monitor.activator.MonitorActivator;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorLogDetailDao;
import com.brabelor.uco.monitor.monitorIndex.dao.MonitorLogDetailSqlBuilder;
import com.brabelor.uco.monitor.monitorIndex.pojo.MonitorLogDetail;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogDetailService;
import com.brabelor.uco.monitor.monitorIndex.service.IMonitorLogService;
import com.brabelor.uco.monitor.support.index.MonitoringResultDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务实现层
 */
public class MonitorLogDetailService extends ServiceBus<MonitorLogDetail>
		implements IMonitorLogDetailService {
	MonitorLogDetailDao logDetailDao = null;

	public MonitorLogDetailService() {
		// The pool is looked up by MonitorActivator's class, so detail rows come from the monitor
		// module's database pool.
		this.logDetailDao = new MonitorLogDetailDao(YssDbPoolFactory.getInstance().getDbPool(MonitorActivator.class), new MonitorLogDetailSqlBuilder());
		this.dao = logDetailDao;
	}
	@Override
	public List<MonitoringResultDetail> getMonitorLogDetailByIdenRelas(List<String> idenRelaList) {
		return this.logDetailDao.getMonitorLogDetailByIdenRelas(idenRelaList);
	}

	@Override
	public List<MonitoringResultDetail> getMonitorLogDetailByIdenRelasAndTabNames(
			List<String> idenRelaList, List<String> includeTabNameList) {
		List<MonitoringResultDetail> result = new ArrayList<MonitoringResultDetail>();
		// Every detail for the given relation IDs is loaded before filtering, so the cost grows
		// with all details, not only the kept ones.
		List<MonitoringResultDetail> monitoringResultDetailListByIdenRela = getMonitorLogDetailByIdenRelas(idenRelaList);
		for (MonitoringResultDetail monitoringResultDetail : monitoringResultDetailListByIdenRela) {
				// Only details whose table name is in the list are kept, and all others are
				// dropped; an empty list yields an empty result.
				if (includeTabNameList.contains(monitoringResultDetail.getC_Tab_Name())) {
					result.add(monitoringResultDetail);
				}
		}

		return result;
	}

	@Override
	public Map<String, List<String>> getMonitorLogDetailTitles(HashMap<String,Object> paraMap) throws Exception {
		return this.logDetailDao.getMonitorLogDetailTitles(paraMap);
	}

	@Override
	public boolean doConfirmMonitorLogDetail(HashMap<String, Object> paraMap) {
		boolean result = false;
		// Both keys must be present; otherwise nothing is read or written and false is returned.
		if(paraMap.containsKey("IDEN") && paraMap.containsKey("COMMENT")){
			IMonitorLogService monitorLogService = YssServiceFactory.getInstance().createService(IMonitorLogService.class);
			List<MonitorLogDetail> monitorLogDetailList =logDetailDao.getMonitorLogDetailByIDs(paraMap.get("IDEN").toString());
			String comment = paraMap.get("COMMENT").toString();
			List<String> paramList = new ArrayList<String>();
			List<String> idenList = new ArrayList<String>();
			for(MonitorLogDetail monitorLogDetail:monitorLogDetailList){
				// Each detail is passed to the DAO as its relation ID and detail index joined by
				// an underscore, so relation R1 with index 3 becomes R1_3; a relation with several
				// details also repeats in idenList.
				paramList.add(monitorLogDetail.getC_IDEN_RELA()+"_"+monitorLogDetail.getN_DETAIL_INDEX());
				idenList.add(monitorLogDetail.getC_IDEN_RELA());
			}
			// Detail rows are confirmed before the parent logs, and the value returned is the one
			// from the second call.
			result = logDetailDao.doComfirmMonitorLogDetail(paramList,comment);
			result = monitorLogService.doConfirmMonitorLogOnAllDetailConfirm(idenList,comment);
		}
		return result;
	}
}
