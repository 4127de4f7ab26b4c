/*
 * Resolves the trading-account table and column names for the framework's SQLBuilder interface
 * through a DBNameResolver. The table and the recycle table are both
 * TradeAccountTableName.TRADEACCOUNT, and column names come from TradeAccountColumnName by
 * constant name. Every SQL-building and query-condition method returns null, and TradeAccountDao
 * writes its own SQL.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class TradeAccountSqlBuilder implements SQLBuilder{

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(TradeAccountTableName.TRADEACCOUNT);
	}

	/**
	 * name must equal a TradeAccountColumnName constant such as tAAccountID; any other value makes
	 * valueOf throw IllegalArgumentException.
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		return dbNameResolver.getColumnName(TradeAccountColumnName.valueOf(name));
	}
	
	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(TradeAccountTableName.TRADEACCOUNT);
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}
	

}
