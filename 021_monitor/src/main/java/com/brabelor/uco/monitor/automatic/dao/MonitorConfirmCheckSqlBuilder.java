/*
 * Implements the framework's SQLBuilder interface in part. The generic build, recycle-table and
 * sequence methods return null. Table and column lookups go through the DBNameResolver using the
 * two name enums. MonitorConfirmCheckDao actually uses the three hand-written statements at the
 * end, whose placeholder order must match the order in which the DAO binds values.
 */
package com.brabelor.uco.monitor.automatic.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class MonitorConfirmCheckSqlBuilder implements SQLBuilder{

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
		// The resolver receives the enum constant, not a string, and returns the physical table
		// name.
		return dbNameResolver.getTableName(MonitorConfirmCheckTableName.T_T_AUTO_MONITOR_CHECK);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String propertyName) {
		try {
			// The property name must match an enum constant exactly, e.g. "c_RESULT"; any other
			// name makes valueOf throw, and the catch below absorbs it.
			return dbNameResolver.getColumnName(MonitorConfirmCheckColumnName
					.valueOf(propertyName));
		} catch (Exception e) {
			return "";
		}
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		return null;
	}

	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		return null;
	}
	
	//自定义
	/**
	 * 删除数据
	 */
	public String deleteMonitorConfirmCheck()  {
		StringBuilder sql = new StringBuilder();
		// Placeholders: process instance id first, task instance id second.
		sql.append("delete from T_T_AUTO_MONITOR_CHECK where C_PROC_INST_ID = ? and C_TASK_INST_ID = ? ");
		return sql.toString();
	}	
	/**
	 * 查询数据
	 */
	public String queryMonitorConfirmCheckByProcInstIdAndTaskInstId()  {
		StringBuilder sql = new StringBuilder();
		// The DAO reads these nine columns by label, so their order in the select list does not
		// matter.
		sql.append("select C_IDEN,C_PROC_INST_ID,C_TASK_INST_ID,C_RESULT,C_IDEN_RELA,")
		   .append("C_INDEX_CODE,C_INDEX_NAME,C_BIZ_DATE,C_PORT_CODE ")
		   .append("from T_T_AUTO_MONITOR_CHECK where C_PROC_INST_ID = ? and C_TASK_INST_ID = ? ");
		return sql.toString();
	}
	/**
	 * 插入数据
	 */
	public String insertMonitorConfirmCheck()  {
		StringBuilder sql = new StringBuilder();
		// C_IDEN comes from the sequence's nextval, leaving eight placeholders in this order:
		// process id, task id, result, related id, index code, index name, business date, port
		// code.
		sql.append("insert into T_T_AUTO_MONITOR_CHECK")
		   .append("(C_IDEN,C_PROC_INST_ID,C_TASK_INST_ID,C_RESULT,C_IDEN_RELA,")
		   .append("C_INDEX_CODE,C_INDEX_NAME,C_BIZ_DATE,C_PORT_CODE) ")
		   .append("values (SEQU_T_AUTO_MONITOR_CHECK.nextval,?,?,?,?,?,?,?,?)");
		
		return sql.toString();
	}
}
