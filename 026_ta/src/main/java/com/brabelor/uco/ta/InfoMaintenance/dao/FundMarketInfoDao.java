/*
 * DAO for fund market data with no methods of its own; the constructor only passes the pool and
 * the SQL builder to GeneralDao.
 */
package com.brabelor.uco.ta.InfoMaintenance.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class FundMarketInfoDao extends GeneralDao {

	public FundMarketInfoDao(DbPool pool,SQLBuilder sqlBuilder) {
		super(pool,sqlBuilder);
	}
}
