/*
 * Builds an EleHkDao on the pool from DbPoolFactory with a new EleHkSqlBuilder. It keeps that DAO
 * both in its own field and in the inherited dao field, and passes getDzhkxx calls straight
 * through with the same argument order.
 */
package com.brabelor.uco.transfer.mgr.elehk.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.mgr.elehk.dao.EleHkDao;
import com.brabelor.uco.transfer.mgr.elehk.dao.EleHkSqlBuilder;
import com.brabelor.uco.transfer.mgr.elehk.service.IEleHkService;
import com.brabelor.uco.transfer.support.pojo.EleHk;

public class EleHkService extends ServiceBus<EleHkService> implements IEleHkService{
	private EleHkDao serviceDao = null;
	
	/**
	 * A failure to get the pool surfaces as the constructor's checked exception, so no instance is
	 * created.
	 */
	public EleHkService() throws Exception {
		this.serviceDao = new EleHkDao(DbPoolFactory.getInstance().getPool(), new EleHkSqlBuilder());
		this.dao = serviceDao;
	}

	@Override
	public EleHk getDzhkxx(String hktype,String port){
			return this.serviceDao.getDzhkxx(hktype, port);
	}

	
}
