/*
 * Wires a TransferDao over the shared pool and a TransferSqlBuilder, registers it as the base
 * service's DAO together with the bundle context, and forwards state updates to it.
 */
package com.brabelor.uco.transfer.unifypay.mgr.db.service.impl;

import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.activator.UnifyPayActivator;
import com.brabelor.uco.transfer.unifypay.mgr.db.dao.TransferDao;
import com.brabelor.uco.transfer.unifypay.mgr.db.dao.TransferSqlBuilder;
import com.brabelor.uco.transfer.unifypay.mgr.db.service.ITransferService;

public class TransferService extends ServiceBus<TransferService> implements
		ITransferService {

	private TransferDao serviceDao = null;

	public TransferService() {
		// TransferDao casts its builder, so only a TransferSqlBuilder may be passed here.
		this.serviceDao = new TransferDao(DbPoolFactory.getInstance().getPool(),
				new TransferSqlBuilder());
		super.dao = serviceDao;
		// The bundle context is looked up by this module's activator class.
		super.bundleContext = YssContextFactory.getInstance().getBundleContext(
				UnifyPayActivator.class);
	}
	
	/**
	 * 更新划款指令执行状态
	 */
	public String updateTransferCheckStatus(String id,String DC_CODE){
		// Returns null once the update has run; a failed update throws DataAccessException.
		return serviceDao.updateCheckStatus(id,DC_CODE);
	}

}
