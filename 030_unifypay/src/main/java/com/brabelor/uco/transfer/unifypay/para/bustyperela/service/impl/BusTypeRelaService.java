/*
 * Service for business type relations with no methods of its own: its constructor builds a DAO
 * from the shared pool factory and a BusTypeRelaSqlBuilder, and stores it in the inherited dao
 * field.
 */
package com.brabelor.uco.transfer.unifypay.para.bustyperela.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.para.bustyperela.dao.BusTypeRelaDao;
import com.brabelor.uco.transfer.unifypay.para.bustyperela.dao.BusTypeRelaSqlBuilder;
import com.brabelor.uco.transfer.unifypay.para.bustyperela.service.IBusTypeRelaService;

public class BusTypeRelaService extends ServiceBus<BusTypeRelaService> implements IBusTypeRelaService {
	
	private BusTypeRelaDao serviceDao = null;
	
	public BusTypeRelaService() {
		serviceDao = new BusTypeRelaDao(DbPoolFactory.getInstance().getPool(), new BusTypeRelaSqlBuilder());
		dao = serviceDao;
		
	}

}
