/*
 * Builds the listing and count queries for T_S_SETPORT and resolves table and column names through
 * a DBNameResolver. Both queries share setWhereSql, so they filter on the same conditions. The
 * insert, update, delete, select, recycle-table and log-sequence builders return null.
 */
package com.brabelor.uco.monitor.setPort.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.Collections;
import java.util.List;

public class SetPortSqlBuilder implements SQLBuilder {
	public SetPortSqlBuilder() {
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

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(SetPortTableName.setPort);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// For example, "c_REMARK" resolves, but "C_REMARK" throws IllegalArgumentException from
		// valueOf.
		return dbNameResolver.getColumnName(SetPortColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * 查询方法SQL
	 * @param paraNameList
	 * @return
	 * @throws Exception
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		String relSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldBuf = new StringBuffer();
		try {
			// The filter is built first so its length decides whether a WHERE keyword is needed at
			// all.
			this.setWhereSql(valueFieldBuf, paraNameList);

			buf.append("SELECT A.* FROM T_S_SETPORT A ");
			if (valueFieldBuf.length() > 0) {
				buf.append(" WHERE ");
				buf.append(valueFieldBuf);
			}
			buf.append(" ORDER BY A.C_SETCODE, A.C_SEC_VARCODE ");
			relSql = buf.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// relSql was already copied out as a String, so clearing the buffers here does not
			// change the result.
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(valueFieldBuf);
		}
		return relSql;
	}

	/**
	 * 查询总行数方法SQL
	 * @param paraNameList
	 * @return
	 * @throws Exception
	 */
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		String relSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldBuf = new StringBuffer();
		try {
			this.setWhereSql(valueFieldBuf, paraNameList);

			// Uses the same filter as the listing but has no ORDER BY.
			buf.append("SELECT COUNT(1) FROM T_S_SETPORT A ");
			if (valueFieldBuf.length() > 0) {
				buf.append(" WHERE ");
				buf.append(valueFieldBuf);
			}

			relSql = buf.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(valueFieldBuf);
		}
		return relSql;
	}

	/**
	 * 通用查询具体实现方法
	 * @param valueFieldBuf
	 * @param paraNameList
	 */
	private void setWhereSql(StringBuffer valueFieldBuf, List<String> paraNameList) {
		valueFieldBuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));

		// Sorts the caller's list in place, giving the order c_PORT_CODE, c_SEC_VARCODE,
		// c_SETCODE. Values for the LIKE placeholders must be bound in that order, and c_SETCODE
		// takes two, one for code and one for name.
		Collections.sort(paraNameList);
		String fieldName;

		// Names other than these three add no condition. A repeated name adds its condition again.
		for (int index = 0; index < paraNameList.size(); index++) {
			fieldName = paraNameList.get(index);
			if ("c_PORT_CODE".equals(fieldName)) {
				valueFieldBuf.append(" A.C_PORT_CODE LIKE ? AND ");
			}

			if ("c_SEC_VARCODE".equals(fieldName)) {
				valueFieldBuf.append(" A.C_SEC_VARCODE LIKE ? AND ");
			}

			if ("c_SETCODE".equals(fieldName)) {
				//主键过滤字段
				valueFieldBuf.append(" (A.C_SETCODE LIKE ? OR A.C_SETNAME LIKE ? ) AND ");

			}
		}

		if (valueFieldBuf.length() > 0) {
			// Removes the " AND " left after the last condition. For example, " A.C_PORT_CODE LIKE
			// ? AND " ends after the placeholder.
			StringUtil.delLastSplitMark(valueFieldBuf, " AND ");
		}
	}

}
