/*
 * Supplies the SQL text and name lookups for the function-variable mapping table. Only the table
 * lookup, the column lookup and the two custom statements return text. The generic insert, update,
 * delete, select, recycle-table, sequence and condition methods return null.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class SysFunVariableMappingSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(SysFunVariableMappingTableName.SysFunVariableMapping);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		// propertyName must match a SysFunVariableMappingColumnName constant exactly; otherwise
		// Enum.valueOf throws IllegalArgumentException, for example for the same name in a
		// different case.
		return dbNameResolver.getColumnName(SysFunVariableMappingColumnName.valueOf(propertyName));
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
	 * 根据功能代码删除该功能对应的变量映射关系
	 */
	public String buildDeleteByFuncodeSql() {
		StringBuilder sb = new StringBuilder();
		// The table name is written literally here rather than resolved through getTableName; the
		// dao binds the single placeholder to the function code.
		sb.append("delete from T_S_WF_SYSFUN_VAR where ")
				.append("c_fun_code = ?");
		return sb.toString();
	}

	/**
	 * 根据功能代码查询该功能对应的变量映射关系
	 */
	public String buildQueryByFuncodeSql() {
		StringBuilder sb = new StringBuilder();
		// select * returns every column, and mapping those columns onto model properties is left
		// to the dao's ResultSetTools.
		sb.append("select * from T_S_WF_SYSFUN_VAR where ")
				.append("c_fun_code = ?");
		return sb.toString();
	}

}
