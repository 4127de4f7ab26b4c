/*
 * Implements the pay-interest plan service by forwarding each call to one PayInterestPlanDao,
 * which the constructor builds from the shared database pool and a PayInterestPlanSqlBuilder. No
 * method adds logic of its own, so results and exceptions come straight from the DAO.
 */
package com.brabelor.uco.pool.trade.payinterestplan.service.impl;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.trade.payinterestplan.dao.PayInterestPlanDao;
import com.brabelor.uco.pool.trade.payinterestplan.dao.PayInterestPlanSqlBuilder;
import com.brabelor.uco.pool.trade.payinterestplan.service.IPayInterestPlanService;

import java.util.Date;
import java.util.List;

public class PayInterestPlanService extends ServiceBus<PayInterestPlanService> implements IPayInterestPlanService {
	private PayInterestPlanDao serviceDao = null;
	public PayInterestPlanService(){
		super();
		// Built once per service instance; the pool comes from the DbPoolFactory singleton.
		serviceDao = new PayInterestPlanDao(DbPoolFactory.getInstance().getPool(), new PayInterestPlanSqlBuilder());
		// Also stored in the inherited dao field, so anything in ServiceBus that uses that field
		// works on this same DAO object.
		this.dao = serviceDao;
	}

	@Override
	public void saveInterestPlans(List<BasePojo> list) {
		serviceDao.saveInterestPlans(list);
	}

	@Override
	public List<BasePojo> queryInterestPlans(String portCode, String tdNo, Date dvtTime, Date cyTime) {
		return serviceDao.queryInterestPlans(portCode,tdNo,dvtTime,cyTime);
	}

	@Override
	public void deleteInterestPlans(String portCode, String tdNo, String dvtTime, String cyTime) {
		serviceDao.deleteInterestPlans(portCode,tdNo,dvtTime,cyTime);
	}
	@Override
	public void deleteInterestPlans(String portCode, String tdNo, String cTdNo) {
		serviceDao.deleteInterestPlans(portCode,tdNo,cTdNo);
	}

	@Override
	public List<String> queryTdNo(String portCode, String secVar, String secCode) {
		return serviceDao.queryTdNo(portCode,secCode,secVar);
	}

	@Override
	public void deleteInterestPlan(String portCode, String cDcCode, String secVarCode) {
		 serviceDao.deleteInterestPlan(cDcCode,secVarCode);
	}

	@Override
	public void deleteInterestPlan(String portId, Date tradeDate, String secVarCode) {
		serviceDao.deleteInterestPlan(portId,tradeDate,secVarCode);
	}
 
	
}
