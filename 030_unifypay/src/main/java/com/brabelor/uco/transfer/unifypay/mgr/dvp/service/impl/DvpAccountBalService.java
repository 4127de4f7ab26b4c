/*
 * Service for account balance rows that adds no methods of its own. It builds a DvpAccountBalDao
 * on the shared pool and installs it as the inherited dao for the generic ServiceBus operations.
 */
package com.brabelor.uco.transfer.unifypay.mgr.dvp.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.mgr.dvp.dao.DvpAccountBalDao;
import com.brabelor.uco.transfer.unifypay.mgr.dvp.dao.DvpAccountBalSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.dvp.service.IDvpAccountBalService;

public class DvpAccountBalService extends ServiceBus<DvpAccountBalService> implements IDvpAccountBalService {

	private DvpAccountBalDao serviceDao = null;

	/**
	 * The constructor is declared to throw Exception, so any code constructing this service must
	 * handle or propagate that checked exception.
	 */
	public DvpAccountBalService() throws Exception {
		this.serviceDao = new DvpAccountBalDao(DbPoolFactory.getInstance().getPool(),new DvpAccountBalSqlBuilder());
		this.dao = serviceDao;
	}
}
