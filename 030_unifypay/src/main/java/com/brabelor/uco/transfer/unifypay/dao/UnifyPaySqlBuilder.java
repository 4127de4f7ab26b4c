package com.brabelor.uco.transfer.unifypay.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Common part of the SQL builders of this module: table and recycle table from the table enum,
 * columns from the column enum (or, for a pojo without one, the property name in upper case), and
 * a list query over the table. Insert, update and delete are left to GeneralDao, which builds them
 * from the columns.
 */
public abstract class UnifyPaySqlBuilder implements SQLBuilder {

	private final Enum<?> table;
	private final Enum<?> recycle;
	private final Class<? extends Enum<?>> columns;

	protected UnifyPaySqlBuilder(Enum<?> table, Enum<?> recycle, Class<? extends Enum<?>> columns) {
		this.table = table;
		this.recycle = recycle;
		this.columns = columns;
	}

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

	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(table);
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		// Null when the builder was made without a recycle table, as FaxStatSqlBuilder is.
		return recycle == null ? null : dbNameResolver.getTableName(recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(table);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		if (columns != null) {
			for (Enum<?> c : columns.getEnumConstants()) {
				if (c.name().equals(name)) {
					return dbNameResolver.getColumnName(c);
				}
			}
			// With a column enum, a property that matches no constant name is an error, not a
			// guess.
			throw new IllegalArgumentException(name);
		}
		// The audit properties of AuditableParamPojo keep the module's usual column names.
		if ("id".equals(name)) return "C_IDEN";
		if ("auditState".equals(name)) return "N_CHECK_STATE";
		if ("operator".equals(name)) return "C_CHECK_BY";
		if ("auditDate".equals(name)) return "C_CHECK_TIME";
		if ("modifier".equals(name)) return "C_UPDATE_BY";
		if ("modifyDate".equals(name)) return "C_UPDATE_TIME";
		// A property without an underscore gets the empty name; only names like c_port become
		// columns, e.g. c_port gives C_PORT.
		if (!name.contains("_")) return "";
		return name.toUpperCase();
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT A.* FROM ").append(table).append(" A ").append(where(paraNameList));
		buf.append(" ORDER BY A.C_IDEN ");
		return buf.toString();
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return "SELECT COUNT(1) AS CNT FROM " + table + " A " + where(paraNameList);
	}

	/** The column of a condition name (a column name of the table, any case), or null. */
	protected String columnOf(String name) {
		// Without a column enum every name counts as a column, so where() never drops a condition.
		if (columns == null) {
			return name.toUpperCase();
		}
		for (Enum<?> c : columns.getEnumConstants()) {
			// Constants whose text is empty never match, so they never take a condition.
			if (c.toString().length() > 0 && c.toString().equalsIgnoreCase(name)) {
				return c.toString();
			}
		}
		return null;
	}

	/**
	 * " WHERE ..." with one condition per name of the list, in its order: ARRAY_X as A.X IN the
	 * bound array, a column of the table as A.column = ?. Names that are neither are taken out of
	 * the list, so the values bound by the list stay in step with the placeholders.
	 */
	protected String where(List<String> paraNameList) {
		StringBuffer buf = new StringBuffer();
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
		// When SqlUtil reports a search-type value, the last name of the list gets no condition or
		// placeholder of its own here.
		boolean stateValue = SqlUtil.isSearchTypeValueExists(paraNameList);
		int last = paraNameList.size() - 1;
		int index = 0;
		for (Iterator<String> it = paraNameList.iterator(); it.hasNext(); index++) {
			String name = it.next();
			if ("N_CHECK_STATE".equals(name) || (stateValue && index == last)) {
				continue;
			}
			String column = columnOf(name.startsWith("ARRAY_") ? name.substring(6) : name);
			if (column == null) {
				// Removal goes through the iterator. Index and last step back so last still marks
				// the final name. E.g. [x, C_A, S] with x unknown: last becomes 1, and S, now at
				// index 1, is still skipped.
				it.remove();
				index--;
				last--;
			} else if (name.startsWith("ARRAY_")) {
				buf.append(" A.").append(column).append(" IN (SELECT * FROM TABLE(?)) AND ");
			} else {
				buf.append(" A.").append(column).append(" = ? AND ");
			}
		}
		// Nothing written means no WHERE at all, not a bare keyword.
		if (buf.length() == 0) {
			return "";
		}
		// Drops the trailing " AND " left by the last condition.
		StringUtil.delLastSplitMark(buf, " AND ");
		return " WHERE " + buf;
	}
}
