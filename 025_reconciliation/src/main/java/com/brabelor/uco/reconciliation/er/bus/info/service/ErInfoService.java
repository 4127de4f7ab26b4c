/*
 * Checks whether data already exists for a fund code and start date by pointing its single DAO at
 * the caller's database link and handing the check to it.
 */
package com.brabelor.uco.reconciliation.er.bus.info.service;

import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.uco.reconciliation.er.bus.info.dao.ErInfoDao;
import com.brabelor.uco.reconciliation.er.bus.info.dao.ErInfoSqlBuilder;

/**
 * @describe zdz04注册信息服务
 * 
 */
public class ErInfoService extends ServiceBus {
	private ErInfoDao infoDao = null;

	public ErInfoService() throws Exception {
		super();
		// The DAO is built with no pool; a link is given to it on each call to extisData.
		infoDao = new ErInfoDao(null, new ErInfoSqlBuilder());
		this.dao = infoDao;
	}

	/**
	 * 查询注册信息的基金
	 * 
	 * @param dbLink
	 * @param fundCode
	 * @param startDate
	 * @return
	 */
	public boolean extisData(DbLink dbLink, String fundCode, String startDate) {
		// The DAO is shared by every call on this service, so this link stays set until a later
		// call replaces it.
		infoDao.setDbLink(dbLink);
		return infoDao.isExtis(fundCode, startDate);
	}
}
