/*
 * Thin service that passes interface add, remove and code-to-name lookups straight to a
 * ClearICDao, adding no checks or caching of its own.
 */
package com.brabelor.uco.clear.function.icinfo.service.impl;

import com.brabelor.framework.api.database.YssDbPoolFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.pojo.registry.IfClass;
import com.brabelor.uco.clear.function.icinfo.dao.ClearICDao;
import com.brabelor.uco.clear.function.icinfo.service.IClearICService;

import java.util.HashMap;

public class ClearICService extends ServiceBus<ClearICService> implements IClearICService{

	private ClearICDao clearICDao = null;
	
	
	/**
	 * Each new instance builds its own DAO over the connection pool looked up for ClearActivator,
	 * passing null as the DAO's second argument, so every caller that constructs the service gets
	 * a separate DAO.
	 */
	public ClearICService(){
		clearICDao = new ClearICDao(YssDbPoolFactory.getInstance().getDbPool(
				ClearActivator.class), null);
	}
	
	@Override
	public void addClearICInfo(IfClass ifClass) {
		clearICDao.addClearICInfo(ifClass);

	}

	@Override
	public void removeClearICInfo(IfClass ifClass) {
		clearICDao.removeClearICInfo(ifClass);

	}
	
	/**
	 * The map comes straight from the DAO, so an empty table yields whatever the DAO returns for
	 * no rows.
	 */
	public HashMap<String,String> getInterfaceNamesByCode(){
		return clearICDao.getInterfaceNamesByCode();
	}
}
