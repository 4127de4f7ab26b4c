/*
 * Wires the account report service to a ProAccountRepDao built on the shared connection pool and a
 * ProAccountRepSqlBuilder.
 */
package com.brabelor.uco.transfer.unifypay.report.proaccountrep.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.transfer.unifypay.report.proaccountrep.dao.ProAccountRepDao;
import com.brabelor.uco.transfer.unifypay.report.proaccountrep.dao.ProAccountRepSqlBuilder;
import com.brabelor.uco.transfer.unifypay.report.proaccountrep.service.IProAccountRepService;

public class ProAccountRepService extends ServiceBus<ProAccountRepService> implements IProAccountRepService{

	private ProAccountRepDao serviceDao=null;
	/**
	 * 构造函数
	 * @throws Exception
	 */
	public ProAccountRepService() throws Exception
	{
		serviceDao=new ProAccountRepDao(DbPoolFactory.getInstance().getPool(),new ProAccountRepSqlBuilder());
		// The same DAO also goes into the inherited dao field, while serviceDao keeps the concrete
		// ProAccountRepDao type.
		dao=serviceDao;
	}
	
}
