/*
 * Builds the SQL and name lookups for the system-function registration table. Table and column
 * names are resolved through the resolver from WFRegisterSysFunTableName and
 * WFRegisterSysFunColumnName. The three custom statements name the table literally. Every generic
 * builder method returns null.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class WFRegisterSysFunSqlBuilder implements SQLBuilder {

	public WFRegisterSysFunSqlBuilder() {

	}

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
		return dbNameResolver.getTableName(WFRegisterSysFunTableName.SYSFUN);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		// propertyName must be a WFRegisterSysFunColumnName constant name such as c_FUN_CODE; any
		// other string makes valueOf throw IllegalArgumentException.
		return dbNameResolver.getColumnName(WFRegisterSysFunColumnName.valueOf(propertyName));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> cList) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> cList) throws Exception {
		return null;
	}
	
	/**
	 * 查询注册表
	 */
	public String buildQueryAllSysFunSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("select * from T_S_WF_SYSFUN");
		return sb.toString();
	}

	/**
	 * 根据bundleid查询对应已经被注册的权限
	 */
	public String buildQueryByBundleIdSql() {
		StringBuilder sb = new StringBuilder();
		// Two placeholders on the same column let one statement match a bundle by either of two
		// identifiers; the dao binds bundleId first and bundleName second.
		sb.append("select * from T_S_WF_SYSFUN where C_BUNDLE_ID = ? or C_BUNDLE_ID = ?");
		return sb.toString();
	}
	
	/**
	 * 根据bundleid删除注册的权限
	 */
	public String buildDeleteByBundleIdSql() {
		StringBuilder sb = new StringBuilder();
		// This uses the same where clause as buildQueryByBundleIdSql, so the query and the delete
		// cover the same rows; change the two together.
		sb.append("delete  from T_S_WF_SYSFUN where C_BUNDLE_ID = ? or C_BUNDLE_ID = ?");
		return sb.toString();
	}

}
