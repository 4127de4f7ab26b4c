/*
 * Wires fixinc management to the database. The constructor builds a FixincDao on the shared pool
 * and installs it as the inherited dao, so ServiceBus operations run through it.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fixinc.service.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.mgr.fixinc.dao.FixincDao;
import com.brabelor.uco.transfer.unifypay.mgr.fixinc.dao.FixincSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.fixinc.pojo.Fixinc;
import com.brabelor.uco.transfer.unifypay.mgr.fixinc.service.IFixincMgrService;

public class FixincMgrService extends ServiceBus<Fixinc> implements IFixincMgrService {
	
	private FixincDao serviceDao = null;

	public FixincMgrService() {
		// Passing a FixincSqlBuilder satisfies the cast inside the FixincDao constructor.
		serviceDao = new FixincDao(DbPoolFactory.getInstance().getPool(), new FixincSqlBuilder());
		this.dao = serviceDao;
		// The bundle context is obtained through the UnifyPay activator class.
		bundleContext = YssContextFactory.getInstance().getBundleContext(UnifyPayActivator.class);
	}


}
