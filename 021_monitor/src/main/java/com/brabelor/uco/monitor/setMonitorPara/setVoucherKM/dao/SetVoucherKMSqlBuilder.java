/*
 * Supplies SQL for the T_M_PARA_VCHKM settings table to the framework's generic DAO. Table and
 * log-sequence names come from the DBNameResolver through SetVoucherKMTableName, and property
 * names become column names through SetVoucherKMColumnName. The query and count builders share
 * setWhereSql, so both produce the same WHERE clause with placeholders in the same order.
 */
package com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.Collections;
import java.util.List;

public class SetVoucherKMSqlBuilder implements SQLBuilder{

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
		return dbNameResolver.getTableName(SetVoucherKMTableName.setVchkm);
	}
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name){
		// valueOf throws IllegalArgumentException when name is not a constant of
		// SetVoucherKMColumnName.
		return dbNameResolver.getColumnName(SetVoucherKMColumnName.valueOf(name));
	}
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(SetVoucherKMTableName.setVchkm);
	}


	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		String relSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldBuf = new StringBuffer();
		try {
			this.setWhereSql(valueFieldBuf, paraNameList);
			buf.append("SELECT A.* FROM T_M_PARA_VCHKM A ");
			// 追加查询条件字段
			if (valueFieldBuf.length() > 0) {
				buf.append(" WHERE ");
				buf.append(valueFieldBuf);
			}
			// 追加排序
			buf.append(" ORDER BY A.C_PORT_CODE, A.C_BIZ_TYPE ");
			relSql = buf.toString();
		} catch (Exception e) {
			throw e;
		} finally {
			StringUtil.clearStringBuffer(buf);
			StringUtil.clearStringBuffer(valueFieldBuf);
		}
		return relSql;
	}


	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		String relSql = "";
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldBuf = new StringBuffer();
		try {
			this.setWhereSql(valueFieldBuf, paraNameList);
			// Uses the same WHERE clause as the list query but has no ORDER BY, so its parameters
			// bind the same way.
			buf.append("SELECT COUNT(1) FROM T_M_PARA_VCHKM A ");
			// 追加查询条件字段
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




	/**
	 * 设置SQL的Where部分
	 */
	private void setWhereSql(StringBuffer valueFieldBuf, List<String> paraNameList) {
		// The check-state clause from SqlUtil is written first, ahead of any field conditions.
		valueFieldBuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));

		// Sorts the caller's list in place so the placeholder order is fixed. Uppercase letters
		// sort first, so for [c_BIZ_TYPE, ARRAY_C_PORT_CODE] the port-code placeholder comes
		// before the LIKE placeholder, and values must be bound in that order.
		Collections.sort(paraNameList);
		for (String fieldName : paraNameList) {
			if ("ARRAY_C_PORT_CODE".equals(fieldName)) {
				valueFieldBuf.append("A.C_PORT_CODE in (select * from table(?)) AND ");
			} else if (fieldName.equals("c_BIZ_TYPE")) {
				// Names other than these two add no condition.
				valueFieldBuf.append(" A.C_BIZ_TYPE LIKE ? AND ");
			}
		}
		if (valueFieldBuf.length() > 0) {
			// Removes the trailing " AND " left by the last condition appended.
			StringUtil.delLastSplitMark(valueFieldBuf, " AND ");
		}
	}

}
