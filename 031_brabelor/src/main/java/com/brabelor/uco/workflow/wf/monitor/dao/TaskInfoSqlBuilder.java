/*
 * Builds the SQL for the task-info table: the insert, the opinions query, the node form lookup,
 * and a delete by task code with one placeholder per code. Most statements take their names from
 * the table and column enums through toString, while the node lookup is a fixed string.
 * TaskInfoDao binds every placeholder by position, so the column order here fixes its binding
 * order.
 */
package com.brabelor.uco.workflow.wf.monitor.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 实体的数据库操作SQL构建
 *
 */
public class TaskInfoSqlBuilder implements SQLBuilder {

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		// The id comes from SEQU_S_WF_TASK_INFO.NEXTVAL, leaving eight placeholders.
		return "INSERT INTO " + TaskInfoTableName.clIndex 
				+ " (" + TaskInfoColumnName.id
				+ "," + TaskInfoColumnName.c_PROCESS_CODE
				+ "," + TaskInfoColumnName.c_PROCESS_INST_CODE
				+ "," + TaskInfoColumnName.c_NODE_CODE
				+ "," + TaskInfoColumnName.c_TASK_CODE
				+ "," + TaskInfoColumnName.n_TASK_STATUS
				+ "," + TaskInfoColumnName.c_TASK_OPINIONS
				+ "," + TaskInfoColumnName.modifier
				+ "," + TaskInfoColumnName.modifyDate
				+ ")"
				+ " VALUES (SEQU_S_WF_TASK_INFO.NEXTVAL,?,?,?,?,?,?,?,?)";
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
		return dbNameResolver.getTableName(TaskInfoTableName.clIndex);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String p) {
		return dbNameResolver.getColumnName(TaskInfoColumnName.valueOf(p));
	}
	
	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) { 
		return dbNameResolver.getTableName(TaskInfoTableName.recycle);
	}
	
	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(TaskInfoTableName.clIndex);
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
	
	/**
	 * 根据流程实例ID查询流程意见
	 * @return
	 */
	public String getOpinionsSql(){
		StringBuffer sqlBuf = new StringBuffer(100);
		sqlBuf.append("SELECT ").append(TaskInfoColumnName.c_TASK_OPINIONS);
		sqlBuf.append(" FROM ").append(TaskInfoTableName.clIndex);
		sqlBuf.append(" WHERE ").append(TaskInfoColumnName.c_PROCESS_INST_CODE).append(" = ?");
		// Rows inserted by TaskInfoDao store the update time as fixed-width yyyyMMdd HH:mm:ss
		// text, so descending text order puts the newest first.
		sqlBuf.append(" ORDER BY ").append(TaskInfoColumnName.modifyDate).append(" DESC");
		
		return sqlBuf.toString();
	}
	
	
	public String getNodeFunCodeOGSql(){
		// Joins each node detail to the form whose C_IDEN equals its C_NODE_VALUE, keeping only
		// detail rows whose node key is 'form'; the parameters are process code, then node code.
		return "SELECT B.C_FUN_CODE,B.C_OG_CODE FROM T_S_WF_NODE_DETAILS A JOIN T_S_WF_FORM B ON A.C_NODE_VALUE=B.C_IDEN WHERE A.C_PROCESS_CODE=? AND A.C_NODE_CODE=? AND A.C_NODE_KEY='form'";
	}
	
	public String getDeleteByTaskCodeSql(List<String> taskCodes) throws Exception {
		String retSql = "";
		StringBuffer buf = new StringBuffer(); 
		try {
			
			// For three codes the text reads "DELETE FROM T_S_WF_TASK_INFO WHERE C_TASK_CODE IN (
			// ?, ?, ?," before delLastSplitMark is called with the comma and " ) " is appended.
			buf.append(" DELETE FROM " + TaskInfoTableName.clIndex + " WHERE " + TaskInfoColumnName.c_TASK_CODE + " IN ( ");
			for (String taskCode : taskCodes) {
				buf.append(" ?,");
			}
			StringUtil.delLastSplitMark(buf, ",");
			buf.append(" ) ");
			retSql = buf.toString();
		} catch (Exception ex) {
			throw ex;
		} finally {
			// toString has already copied the text into retSql, so clearing the buffer here does
			// not change the returned SQL.
			StringUtil.clearStringBuffer(buf);
		}
		return retSql;
	} 
}
