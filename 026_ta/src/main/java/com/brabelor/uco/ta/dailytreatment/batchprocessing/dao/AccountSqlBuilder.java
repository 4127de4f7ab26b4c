/*
 * Gives the framework the table and column names for T_TA_A_ACCOUNT by resolving the
 * AccountTableName and AccountColumnName constants through the DBNameResolver it is passed. The
 * four SQL-building methods, the log sequence method and both query-condition methods return null.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * <p>
 * Title:T_TA_A_ACCOUNT类
 * </p>
 * <p>
 * Description: SQLBuilder类
 * </p>
 */
public class AccountSqlBuilder implements SQLBuilder {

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
		// The ACCOUNT constant is handed to the resolver rather than used as literal text, so the
		// resolver decides the final table name.
		return dbNameResolver.getTableName(AccountTableName.ACCOUNT);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// The property name goes through AccountColumnName.valueOf, so it has to match a constant
		// name exactly, case included.
		return dbNameResolver.getColumnName(AccountColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		// The recycle table is the resolver's log table for the same ACCOUNT constant.
		return dbNameResolver.getLogTableName(AccountTableName.ACCOUNT);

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
