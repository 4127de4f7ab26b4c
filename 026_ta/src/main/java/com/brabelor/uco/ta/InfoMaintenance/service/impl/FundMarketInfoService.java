/*
 * Sets up the fund market information service, which adds no methods of its own. The constructor
 * builds a FundMarketInfoDao on the shared pool and stores it both locally and in the inherited
 * dao field for the ServiceBus methods.
 */
package com.brabelor.uco.ta.InfoMaintenance.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.InfoMaintenance.dao.FundMarketInfoDao;
import com.brabelor.uco.ta.InfoMaintenance.dao.FundMarketInfoSqlBuilder;
import com.brabelor.uco.ta.InfoMaintenance.service.IFundMarketInfoService;

public class FundMarketInfoService extends ServiceBus<FundMarketInfoService> implements IFundMarketInfoService{

	public FundMarketInfoService() {
		FundMarketInfoSqlBuilder fundMarketInfoSqlBuilder = new FundMarketInfoSqlBuilder();
		fundMarketInfoDao = new FundMarketInfoDao(DbPoolFactory.getInstance().getPool(), fundMarketInfoSqlBuilder);
		super.dao = fundMarketInfoDao;
	}
	
	FundMarketInfoDao fundMarketInfoDao = null;
	
}
