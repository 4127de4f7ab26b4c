/*
 * Produces the SQL text for the process-theme table by concatenating the table and column enums,
 * whose toString yields their database names. Only the insert and the lookup by instance are built
 * here, and ProcessThemeDao binds their placeholders by position.
 */
package com.brabelor.uco.workflow.wf.monitor.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 实体的数据库操作SQL构建
 *
 */
public class ProcessThemeSqlBuilder implements SQLBuilder {

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		// The id column takes SEQU_S_WF_PROCESS_THEME.NEXTVAL, leaving seven placeholders;
		// instance code comes before definition code, and the DAO binds in that same order.
		return "INSERT INTO " + ProcessThemeTableName.clIndex 
				+ " (" + ProcessThemeColumnName.id
				+ "," + ProcessThemeColumnName.c_PROCESS_CODE
				+ "," + ProcessThemeColumnName.c_PROCESS_INST_CODE
				+ "," + ProcessThemeColumnName.c_PROCESS_DEF_CODE
				+ "," + ProcessThemeColumnName.c_PROCESS_THEME
				+ "," + ProcessThemeColumnName.n_PROCESS_DEGREE
				+ "," + ProcessThemeColumnName.modifier
				+ "," + ProcessThemeColumnName.modifyDate
				+ ")"
				+ " VALUES (SEQU_S_WF_PROCESS_THEME.NEXTVAL,?,?,?,?,?,?,?)";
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
	
	/**
	 * Yields "select * from T_S_WF_PROCESS_THEME where C_PROCESS_INST_CODE = ?", with the instance
	 * id as the single parameter.
	 */
	public String buildQueryByProcInstIdSql() {
		return "select * from " + ProcessThemeTableName.clIndex + " where "
				+ ProcessThemeColumnName.c_PROCESS_INST_CODE + " = ?";
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(ProcessThemeTableName.clIndex);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String p) {
		// p must match a constant name exactly, e.g. "modifier" resolves to C_UPDATE_BY; any other
		// string makes valueOf throw IllegalArgumentException.
		return dbNameResolver.getColumnName(ProcessThemeColumnName.valueOf(p));
	}
	
	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) { 
		return dbNameResolver.getTableName(ProcessThemeTableName.recycle);
	}
	
	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(ProcessThemeTableName.clIndex);
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		return "";
	}
}
