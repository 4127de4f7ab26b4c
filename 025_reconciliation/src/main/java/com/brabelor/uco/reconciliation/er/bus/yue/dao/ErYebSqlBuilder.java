/*
 * Gives the framework the balance table's name, its recycle table and the column name of each
 * ErYeb property, plus one hand-written delete. The insert, select and update builders and the log
 * sequence return null, and both condition queries return empty text, so this class produces none
 * of them. getDeleteSql has to keep the placeholder order that ErYebDao.setDelPara binds.
 */
package com.brabelor.uco.reconciliation.er.bus.yue.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 余额表 (TDZBALANCE) 的sql构造类
 */
public class ErYebSqlBuilder implements SQLBuilder {

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		// Ignores the resolver and returns the same fixed text as getDeleteSql.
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
		// valueOf accepts only the exact constant name, such as "c_SN", and throws
		// IllegalArgumentException for any other property.
		return dbNameResolver.getColumnName(ErYebColumnName.valueOf(property));
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		// Both table lookups go through the resolver, unlike getDeleteSql, which appends the enum
		// directly.
		return dbNameResolver.getTableName(ErYebTableName.recycle);
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(ErYebTableName.yeInfo);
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
	 * Deletes a message's rows by the four keys ErYebDao binds: serial, fund code, file type, report type.
	 */
	public String getDeleteSql() {
		StringBuffer buf = new StringBuffer("DELETE FROM ");
		// Appending the enum uses its toString, so the raw name "TDZBALANCE" goes into the
		// statement without the resolver.
		buf.append(ErYebTableName.yeInfo);
		buf.append(" WHERE FSN = ? AND ffundcode = ? AND ffiletype = ? AND frpttype = ? ");
		return buf.toString();
	}
}
