/*
 * Supplies table and column names for T_TA_D_STOCK under the framework's SQLBuilder contract. Only
 * getTableName, getRecycleTableName and getColumnNameByProperty return values, each resolved
 * through the given DBNameResolver from StockTableName or StockColumnName. The SQL-building and
 * query-condition methods return null, and StockDao writes its own SQL.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class StockSqlBuilder  implements SQLBuilder{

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
		return dbNameResolver.getTableName(StockTableName.STOCK);
	}

	/**
	 * The property name must match a StockColumnName constant exactly; otherwise Enum.valueOf
	 * throws IllegalArgumentException.
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		return dbNameResolver.getColumnName(StockColumnName.valueOf(name));
	}
	
	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(StockTableName.STOCK);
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
