/*
 * Supplies the SQL text the DAO framework asks a SQLBuilder for on the subject table. The table,
 * recycle table and column names are resolved through the DBNameResolver. Deletion goes through
 * buildDeleteSql, which returns the same statement getDeleteSql builds.
 */
package com.brabelor.uco.reconciliation.er.bus.km.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 科目表 (TDZACCOUNT) 的sql构造类
 */
public class ErKmbSqlBuilder implements SQLBuilder {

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
		// The property string must match a constant of ErKmbColumnName for valueOf to find it.
		return dbNameResolver.getColumnName(ErKmbColumnName.valueOf(property));
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(ErKmbTableName.recycle);
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(ErKmbTableName.kmInfo);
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
	 * Deletes one subject row by the three keys ErKmbDao binds: serial, fund code, subject code.
	 */
	public String getDeleteSql() {
		StringBuffer buf = new StringBuffer("DELETE FROM ");
		// The table is appended as the constant's string form rather than through the resolver
		// that getTableName uses.
		buf.append(ErKmbTableName.kmInfo);
		buf.append(" WHERE FSN = ? AND ffundcode = ? AND facctcode = ? ");
		return buf.toString();
	}
}
