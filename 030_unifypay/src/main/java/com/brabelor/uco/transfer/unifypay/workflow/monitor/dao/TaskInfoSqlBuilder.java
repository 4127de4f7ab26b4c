/*
 * Provides the SQL and table and column names for task info records. Names are resolved through
 * the DBNameResolver with the TaskInfoTableName and TaskInfoColumnName enums. TaskInfoDao builds a
 * new instance of this class per call and uses the three query strings below.
 */
package com.brabelor.uco.transfer.unifypay.workflow.monitor.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class TaskInfoSqlBuilder implements SQLBuilder {

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		// The table name is fixed and the resolver is not used. C_IDEN comes from the
		// SEQU_S_WF_TASK_INFO sequence, and the eight placeholders are bound in column-list order.
		return "INSERT INTO T_S_WF_TASK_INFO (C_IDEN,C_PROCESS_CODE,C_PROCESS_INST_CODE,C_NODE_CODE,C_TASK_CODE,N_TASK_STATUS,C_TASK_OPINIONS,C_UPDATE_BY,C_UPDATE_TIME) VALUES (SEQU_S_WF_TASK_INFO.NEXTVAL,?,?,?,?,?,?,?,?)";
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
		return dbNameResolver.getTableName(TaskInfoTableName.clIndex);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String columnProperty) {
		// Needs the exact constant name; any other string throws IllegalArgumentException.
		return dbNameResolver.getColumnName(TaskInfoColumnName.valueOf(columnProperty));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(TaskInfoTableName.recycle);
	}
	
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(TaskInfoTableName.clIndex);
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return "";
	}
	
	public String getOpinionsSql(){
		// The table name comes straight from the enum, so it is always T_S_WF_TASK_INFO, whatever
		// the resolver would give. insertTaskInfo writes update times as fixed-width yyyyMMdd
		// HH:mm:ss text, so descending text order matches newest first.
		return "SELECT C_TASK_OPINIONS FROM "+TaskInfoTableName.clIndex.toString()+" WHERE C_PROCESS_INST_CODE = ? ORDER BY C_UPDATE_TIME DESC";
	}
	
	public String getNodeFunCodeOGSql(){
		// Follows the node's 'form' detail to its form row. A.C_NODE_VALUE holds the form's
		// C_IDEN; the query returns function and OG codes, with placeholders for process code and
		// node code in that order.
		return "SELECT B.C_FUN_CODE,B.C_OG_CODE FROM T_S_WF_NODE_DETAILS A JOIN T_S_WF_FORM B ON A.C_NODE_VALUE=B.C_IDEN WHERE A.C_PROCESS_CODE=? AND A.C_NODE_CODE=? AND A.C_NODE_KEY='form'";
	}

}
