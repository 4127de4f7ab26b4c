/*
 * Supplies table, recycle table, log sequence and column names for the zqgzjg parameters through
 * DBNameResolver, and builds the list and count queries on T_S_PARA_ZQGZJG. Both queries share
 * setWhereSql, so a given parameter list produces the same WHERE clause and the same placeholder
 * order in each. The build*Sql methods return null.
 */
package com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.Collections;
import java.util.List;

/**
* @describe 证券过折价设置界面-参数sql builder
*/

public class SetZqgzjgSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(SetZqgzjgTableName.setZqgzjg);
	}

	/**
	 * valueOf throws IllegalArgumentException when the property name is not a constant of
	 * SetZqgzjgColumnName, so every property passed here must match one exactly, including case.
	 */
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		return dbNameResolver.getColumnName(SetZqgzjgColumnName.valueOf(propertyName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(SetZqgzjgTableName.rZqgzjg);
	}

	/**
	 * Keyed on the main table, not the recycle table.
	 */
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(SetZqgzjgTableName.setZqgzjg);
	}

	/**
	 * 查询证券过折价参数，按组合代码、证券品种代码排序
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		String relSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldBuf = new StringBuffer();

		try {
			this.setWhereSql(valueFieldBuf, paraNameList);
			buf.append("SELECT A.* FROM T_S_PARA_ZQGZJG A ");
			// WHERE is only added when setWhereSql produced text; with no filter and no
			// check-state clause, the whole table is listed.
			if (valueFieldBuf.length() > 0) {
				buf.append(" WHERE ");
				buf.append(valueFieldBuf);
			}
			buf.append(" ORDER BY A.C_PORT_CODE, A.C_SEC_VARCODE ");

			// The string is taken before finally clears the buffers, so clearing does not affect
			// the returned SQL.
			relSql = buf.toString();
		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(valueFieldBuf);
		}

		return relSql;
	}
	
	/**
	 * Uses the same filter as getQueryConditionSql but without ORDER BY, so the count matches the
	 * listed rows.
	 */
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		String relSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldBuf = new StringBuffer();

		try {
			this.setWhereSql(valueFieldBuf, paraNameList);
			buf.append("SELECT COUNT(1) FROM T_S_PARA_ZQGZJG A ");
			if (valueFieldBuf.length() > 0) {
				buf.append(" WHERE ");
				buf.append(valueFieldBuf);
			}

			relSql = buf.toString();
		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(valueFieldBuf);
		}

		return relSql;
	}
	
	
	private void setWhereSql(StringBuffer valueFieldBuf, List<String> paraNameList) {
		valueFieldBuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
		// Sorting in place fixes the placeholder order regardless of the order passed in, and it
		// also reorders the caller's list. For example, "c_SEC_CODE" sorts before "c_SEC_VARCODE",
		// so its LIKE ? comes first. In this loop only these two names add predicates. The
		// check-state clause above is built from the list before sorting.
		Collections.sort(paraNameList);
		for (String fieldName : paraNameList) {
			if (fieldName.equals("c_SEC_VARCODE")) {
				valueFieldBuf.append(" A.C_SEC_VARCODE LIKE ? AND ");
			}
			if (fieldName.equals("c_SEC_CODE")) {
				valueFieldBuf.append(" A.C_SEC_CODE LIKE ? AND ");
			}
		}
		// Separator trimming is skipped when the buffer is empty.
		if (valueFieldBuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldBuf, " AND ");
		}
	}

}
