/*
 * Supplies the SQL and the table names for the node status table. The DAO's two query methods call
 * getNodeStatusSql and getAllNodeStatusSql directly, and the table names come from
 * NodeStatusTableName through a DBNameResolver. The insert, update, delete, select and sequence
 * methods return null. Both query methods return SQL with positional placeholders that the caller
 * must bind in order.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 节点按钮dao层SQLBuilder。
 *
 */
public class NodeStatusSqlBuilder implements SQLBuilder {

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildInsertSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildUpdateSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildDeleteSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildSelectSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		// The resolver turns the enum constant into the real table name, so the name is not
		// hard-coded here.
		return dbNameResolver.getTableName(NodeStatusTableName.clIndex);
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getColumnNameByProperty(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver, java.lang.String)
	 */
	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		// valueOf matches the constant name exactly and throws IllegalArgumentException for any
		// property name that NodeStatusColumnName does not declare.
		return dbNameResolver.getColumnName(NodeStatusColumnName.valueOf(name));
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getRecycleTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(NodeStatusTableName.recycle);
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getLogSequenceName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getQueryConditionSql(java.util.List)
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		
		// paraNameList is ignored; the whole table is selected with no conditions.
		buf.append("select * from T_S_WF_NODE_STATUS");
		
		return buf.toString();
	}	
	
	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getQueryConditionCountSql(java.util.List)
	 */
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		// Returns an empty string rather than a count query.
		return "";
	}
	
	/**
	 * 获取当前节点的按钮信息
	 * 
	 * @return String
	 */
	public String getNodeStatusSql() {
		StringBuffer buf = new StringBuffer();
		
		buf.append(" SELECT C_PROCESS_CODE,C_NODE_CODE,C_STATUS,C_STATUS_NAME,C_BUTTON_NAME,C_BUTTON_ICON,");
		buf.append("C_BUSINESS_CLASS,C_FOREEND_BEFORE_OPER,C_FOREEND_AFTER_OPER,C_BACKEND_BEFORE_OPER,C_BACKEND_AFTER_OPER");
		// Two placeholders: process code, then node code. Rows come back with C_STATUS descending,
		// and that is the order in which the DAO lists the buttons.
		buf.append(" FROM T_S_WF_NODE_STATUS WHERE C_PROCESS_CODE = ? AND C_NODE_CODE = ? ORDER BY C_STATUS DESC");
		
		return buf.toString();
	}
	
	/**
	 * 获取流程所有节点的所有按钮数据SQL
	 * 
	 * @return String
	 */
	public String getAllNodeStatusSql() {
		// TO_NUMBER sorts C_IDEN as a number, so '10' comes before '9' in descending order; a
		// plain text sort would put '9' first. Any C_IDEN value that is not numeric makes the
		// query fail.
		return "SELECT * FROM T_S_WF_NODE_STATUS WHERE C_PROCESS_CODE = ? ORDER BY TO_NUMBER(C_IDEN) DESC";
	}
}
