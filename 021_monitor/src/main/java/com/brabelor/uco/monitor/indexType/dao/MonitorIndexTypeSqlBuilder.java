/*
 * Supplies the table and column names for the index category table, plus a fixed query over the
 * whole table. The insert, update, delete, select, recycle-table and log-sequence builders return
 * null. Name lookups go through the resolver using the enums in this package.
 */
package com.brabelor.uco.monitor.indexType.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class MonitorIndexTypeSqlBuilder implements SQLBuilder {

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		// Uses the userInfo constant, which holds T_MC_INDEX_TYPE, not the log table.
		return dbNameResolver.getTableName(MonitorIndexTypeTableName.userInfo);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String propertyName){
		// propertyName must exactly match a constant name such as "typeCode"; otherwise valueOf
		// throws IllegalArgumentException.
		return dbNameResolver.getColumnName(MonitorIndexTypeColumnName.valueOf(propertyName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception{
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("select * from t_mc_index_type");
		return sqlBuff.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception{
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("select count(1) from t_mc_index_type ");
		return sqlBuff.toString();
	}
}
