package com.brabelor.uco.pool.cashmgr.fundapply.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * SQL of the T_D_NS_CASH_APPLY table. The generic build methods return null, so GeneralDao builds
 * its own CRUD statements from the table name and FundApplyColumnName.
 */
public class FundApplySqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(FundApplyTableName.userInfo);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// The name is the property name, not the column name. For example, "id" gives the column
		// C_IDEN.
		return dbNameResolver.getColumnName(FundApplyColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(FundApplyTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(FundApplyTableName.userInfo);
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		this.setWhereSql(valueFieldbuf, paraNameList);
		getCommonQuerySqlBuf(buf);
		// With no matching names and no check-state clause, the query has no WHERE.
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		this.setWhereSql(valueFieldbuf, paraNameList);
		// The table name is written inline with the alias a, because the WHERE clause refers to
		// a.COL.
		buf.append(" select COUNT(*) AS CNT from T_D_NS_CASH_APPLY a ");
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}

	/**
	 * Check-state clause first, then "a.COL = ?" for each parameter name that is a column of the
	 * table ("a.COL IN (SELECT * FROM TABLE(?))" for ARRAY_COL), in list order, so the caller binds
	 * the values in the same order.
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
		// The check-state clause must come first; the caller binds its values in this order.
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		for (String fieldName : paraNameList) {
			// N_CHECK_STATE is skipped here because the check-state clause above already covers
			// it.
			if ("N_CHECK_STATE".equals(fieldName)) {
				continue;
			}
			boolean isArray = fieldName.startsWith("ARRAY_");
			// A name such as "ARRAY_C_IDEN" becomes column C_IDEN and is bound as one collection
			// parameter.
			String columnName = isArray ? fieldName.substring("ARRAY_".length()) : fieldName;
			for (FundApplyColumnName column : FundApplyColumnName.values()) {
				// The match is against the column name (toString), not the constant name. A name
				// that matches no column adds nothing and binds nothing.
				if (column.toString().equals(columnName)) {
					valueFieldbuf.append("a.").append(columnName);
					valueFieldbuf.append(isArray ? " IN (SELECT * FROM TABLE(?)) AND " : " = ? AND ");
					break;
				}
			}
		}
		if (valueFieldbuf.length() > 0) {
			// This removes the " AND " left after the last condition.
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}

	/**
	 * Shared prefix of every query; it aliases the table as a.
	 */
	public static void getCommonQuerySqlBuf(StringBuffer buf) {
		// Every query selects from alias a; setWhereSql writes its conditions as a.COL.
		buf.append(" select a.* ");

		buf.append(" from T_D_NS_CASH_APPLY a ");
	}
}
