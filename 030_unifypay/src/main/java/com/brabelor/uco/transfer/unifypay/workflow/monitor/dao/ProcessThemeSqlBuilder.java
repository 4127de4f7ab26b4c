/*
 * Supplies the SQL and table and column names for process theme records. It resolves names through
 * the DBNameResolver with the ProcessThemeTableName and ProcessThemeColumnName enums, but returns
 * the insert statement as fixed text. ProcessThemeDao gets its insert SQL from here.
 */
package com.brabelor.uco.transfer.unifypay.workflow.monitor.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class ProcessThemeSqlBuilder implements SQLBuilder {

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		// The resolver is not used: the table name is fixed, and C_IDEN takes the next value of
		// SEQU_S_WF_PROCESS_THEME. The seven placeholders must be bound in the order of the column
		// list.
		return "INSERT INTO T_S_WF_PROCESS_THEME (C_IDEN,C_PROCESS_CODE,C_PROCESS_INST_CODE,C_PROCESS_DEF_CODE,C_PROCESS_THEME,N_PROCESS_DEGREE,C_UPDATE_BY,C_UPDATE_TIME) VALUES (SEQU_S_WF_PROCESS_THEME.NEXTVAL,?,?,?,?,?,?,?)";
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
		return dbNameResolver.getTableName(ProcessThemeTableName.clIndex);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String columnProperty) {
		// valueOf needs the exact constant name, such as "modifier" or "c_PROCESS_CODE". Any other
		// string throws IllegalArgumentException.
		return dbNameResolver.getColumnName(ProcessThemeColumnName.valueOf(columnProperty));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		// Resolves the recycle table from the recycle constant.
		return dbNameResolver.getTableName(ProcessThemeTableName.recycle);
	}
	
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(ProcessThemeTableName.clIndex);
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return "";
	}

}
