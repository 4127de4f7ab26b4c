/*
 * Supplies the SQL text the DAO framework asks a SQLBuilder for on the valuation table. The table,
 * recycle table and column names are resolved through the DBNameResolver. Deletion goes through
 * buildDeleteSql, which returns the same statement getDeleteSql builds.
 */
package com.brabelor.uco.reconciliation.er.bus.gz.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 估值表 (TDZJJGZB) 的sql构造类
 */
public class ErGzbSqlBuilder implements SQLBuilder {

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return getDeleteSql();
	}

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String property) {
		// The property string must match a constant of ErGzbColumnName for valueOf to find it.
		return dbNameResolver.getColumnName(ErGzbColumnName.valueOf(property));
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(ErGzbTableName.recycle);
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(ErGzbTableName.gzInfo);
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		return "";
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		return "";
	}

	/**
	 * Deletes a message's rows by the four keys ErGzbDao binds: serial, fund code, file type, report type.
	 */
	public String getDeleteSql() {
		StringBuffer buf = new StringBuffer("DELETE FROM ");
		// The table is appended as the constant's string form rather than through the resolver
		// that getTableName uses.
		buf.append(ErGzbTableName.gzInfo);
		buf.append(" WHERE FSN = ? AND ffundcode = ? AND ffiletype = ? AND frpttype = ? ");
		return buf.toString();
	}
}
