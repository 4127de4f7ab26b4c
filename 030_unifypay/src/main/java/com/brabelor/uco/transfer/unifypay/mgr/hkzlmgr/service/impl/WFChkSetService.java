/*
 * Workflow check settings service. The constructor builds one WFChkSetDao over the shared database
 * pool and sets the bundle context. Every public method passes its arguments straight to that DAO
 * and returns its result.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.service.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.WFChkSetDao;
import com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao.WFChkSetSqlBuilder;
import com.brabelor.uco.transfer.unifypay.support.service.IWFChkSetService;

import java.util.HashMap;

public class WFChkSetService extends ServiceBus<WFChkSetService> implements IWFChkSetService{
	private WFChkSetDao serviceDao = null;
	public WFChkSetService() throws Exception {
		serviceDao = new WFChkSetDao(DbPoolFactory.getInstance().getPool(), new WFChkSetSqlBuilder());
		// The same DAO is also stored in the inherited dao field, so ServiceBus code that reads
		// dao works on this instance.
		dao = serviceDao;
		 bundleContext = YssContextFactory.getInstance()
				.getBundleContext(UnifyPayActivator.class);
	}
	
	@Override
	public boolean endWf(String portCode, String payType, String chkLvl, String dataIdf) throws Exception {
		return serviceDao.endWf(portCode, payType, chkLvl, dataIdf);
	}
	
	@Override
	public String getDefaultUser(String portCode, String payType) throws Exception {
		return serviceDao.getDefaultUser(portCode, payType);
		
	}
	
	@Override
	public HashMap<String, Boolean> endWfByIds(String[] ids, String chkLvl) throws Exception {
		return serviceDao.endWfByIds(ids, chkLvl);
	}
	
	public String getCHK() {
		return serviceDao.getCHK();
	}
}
