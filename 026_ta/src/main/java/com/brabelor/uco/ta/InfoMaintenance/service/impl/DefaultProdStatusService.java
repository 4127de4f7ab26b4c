/*
 * Sets up the product status service. The constructor builds a ProdStatusDao with its SQL builder
 * on the shared pool and stores it both in its own field and in the inherited dao field, which the
 * ServiceBus methods use.
 */
package com.brabelor.uco.ta.InfoMaintenance.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.InfoMaintenance.dao.ProdStatusDao;
import com.brabelor.uco.ta.InfoMaintenance.dao.ProdStatusSqlBuilder;
import com.brabelor.uco.ta.InfoMaintenance.service.IDefaultProdStatusService;

import java.sql.ResultSet;

public class DefaultProdStatusService extends
		ServiceBus<DefaultProdStatusService> implements
		IDefaultProdStatusService {

	public DefaultProdStatusService() {
		ProdStatusSqlBuilder prodSqlbuilder = new ProdStatusSqlBuilder();
		defaultProdStatusDao = new ProdStatusDao(
				DbPoolFactory.getInstance().getPool(), prodSqlbuilder);
		super.dao = defaultProdStatusDao;
	}

	ProdStatusDao defaultProdStatusDao = null;
	ResultSet rs = null;

}
