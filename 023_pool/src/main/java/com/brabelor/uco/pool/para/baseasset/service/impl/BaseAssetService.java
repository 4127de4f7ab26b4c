/*
 * Builds the base-asset service bus on a BaseAssetDao created from the shared database pool and a
 * BaseAssetSqlBuilder. The DAO is kept both in a typed field and in the inherited dao field.
 */
package com.brabelor.uco.pool.para.baseasset.service.impl;

import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.para.baseasset.dao.BaseAssetDao;
import com.brabelor.uco.pool.para.baseasset.dao.BaseAssetSqlBuilder;
import com.brabelor.uco.pool.para.baseasset.service.IBaseAssetService;

public class BaseAssetService extends ServiceBus<BaseAssetService> implements
		IBaseAssetService {

	private BaseAssetDao serviceDao = null;

	public BaseAssetService() throws Exception {
		serviceDao = new BaseAssetDao(DbPoolFactory.getInstance().getPool(),
				new BaseAssetSqlBuilder());
		this.dao = serviceDao;
	}
}
