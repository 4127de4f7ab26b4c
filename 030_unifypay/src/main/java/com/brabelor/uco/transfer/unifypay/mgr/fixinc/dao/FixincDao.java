/*
 * Data access object that passes the pool and builder to GeneralDao and keeps a typed builder for
 * the fixinc queries.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fixinc.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class FixincDao extends GeneralDao
{
	public FixincSqlBuilder fixincSqlBuilder;
	public FixincDao(DbPool pool, SQLBuilder sqlBuilder)
	{
		super(pool, sqlBuilder);
		// Throws ClassCastException unless a FixincSqlBuilder is passed.
		this.fixincSqlBuilder = (FixincSqlBuilder)sqlBuilder;
	}
}
