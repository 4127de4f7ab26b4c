/*
 * Inserts process theme rows and reports the current task node of a workflow instance, found by
 * business key. Each method takes a new pooled connection, runs one prepared statement, and closes
 * the result set, the statement and the connection in finally. The insert SQL comes from the
 * ProcessThemeSqlBuilder given to the constructor, while the two status queries build their own
 * SQL. A failed insert is logged and returned as "failure"; a failed query is rethrown as
 * DataAccessException.
 */
package com.brabelor.uco.transfer.unifypay.workflow.monitor.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.ProcessTheme;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ProcessThemeDao extends GeneralDao {
	
	private ProcessThemeSqlBuilder sqlBuilder;
	
	public ProcessThemeDao(DbPool dbPool,SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		// If the builder passed in is not a ProcessThemeSqlBuilder, this cast throws
		// ClassCastException and the DAO is never built.
		this.sqlBuilder = (ProcessThemeSqlBuilder) sqlBuilder;
	}
	
	public String insertProcessTheme(ProcessTheme processTheme) {
		Connection conn=null;
		PreparedStatement pstmt=null;
		int result = 0;
		String sql="";
		try {
			conn =loadNewConnection();
			sql = sqlBuilder.buildInsertSql(dbNameResolver);
			pstmt = conn.prepareStatement(sql);
			// Indexes follow the column list of the insert SQL: process code, instance code,
			// definition code, theme, degree, updater, time. C_IDEN is not bound because the
			// sequence fills it.
			pstmt.setString(1, processTheme.getC_PROCESS_CODE());
			pstmt.setString(2, processTheme.getC_PROCESS_INST_CODE());
			pstmt.setString(3, processTheme.getC_PROCESS_DEF_CODE());
			pstmt.setString(4, processTheme.getC_PROCESS_THEME());
			pstmt.setInt(5, processTheme.getN_PROCESS_DEGREE());
			pstmt.setString(6, processTheme.getModifier());
			// The update time is written as text in the form yyyyMMdd HH:mm:ss.
			pstmt.setString(7, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			logger.debug(sql);
			result = pstmt.executeUpdate();
		} catch (Exception ex) {
			// Any error, including failing to get a connection, is only logged. result stays 0, so
			// the method returns "failure".
			logger.log(ex.getMessage());
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		if(result > 0){
			return "success";
		}
		
		return "failure";
	}

	/**
	 * 追踪流程实例任务状态 (已完结)
	 * 
	 * @param processInstId 业务主键
	 * @return task_def_key_ 流程节点
	 */
	public String queryHistoryTaskStatus(String processInstId) {

		String result = "";

		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {

			// Links historic tasks to the historic process instance with the given business key
			// and keeps only tasks that have an assignee. Newest start time comes first, so the
			// first row is the most recently started assigned task.
			sqlBuffer.append(" select a.task_def_key_ from act_hi_taskinst a ");
			sqlBuffer.append(" left join ( select proc_inst_id_,business_key_ from act_hi_procinst ) b ");
			sqlBuffer.append(" on a.proc_inst_id_ = b.proc_inst_id_ where b.business_key_ = ? ");
			sqlBuffer.append(" and assignee_ is not null ORDER BY START_TIME_ desc");

			conn = loadNewConnection();
			pst = conn.prepareStatement(sqlBuffer.toString());
			pst.setString(1, processInstId);
			rs = pst.executeQuery();
			// Only the first row is read. With no match the method returns "".
			if (rs.next()) {
				result = rs.getString(1);
			}

		} catch (Exception e) {
			throw new DataAccessException("获取历史流程状态失败：" + e.getMessage(), e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}

		return result;
	}

	/**
	 * 追踪流程实例任务状态 (未完结)
	 * 
	 * @param processInstId 业务主键
	 * @return task_def_key_ 流程节点
	 */
	public String queryRuntimeTaskStatus(String processInstId) {

		String result = "";

		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();

		try {
			
			// Matches only open tasks of instances recorded in the theme table under process code
			// 'process_transfer' whose execution carries the given business key.
			sqlBuffer.append(" SELECT a.task_def_key_ FROM T_S_WF_PROCESS_THEME C ");
			sqlBuffer.append(" JOIN ACT_RU_TASK A ON A.PROC_INST_ID_ = C.C_PROCESS_INST_CODE ");
			sqlBuffer.append(" AND C.C_PROCESS_CODE = 'process_transfer' ");
			sqlBuffer.append(" JOIN ACT_RU_EXECUTION B ON A.PROC_INST_ID_ = B.PROC_INST_ID_ ");
			sqlBuffer.append(" AND B.BUSINESS_KEY_ = ? ");

			conn = loadNewConnection();
			pst = conn.prepareStatement(sqlBuffer.toString());
			pst.setString(1, processInstId);
			rs = pst.executeQuery();
			// The query has no ORDER BY, so if several open tasks match, the database's row order
			// decides which node key is returned. With no match the method returns "".
			if (rs.next()) {
				result = rs.getString(1);
			}

		} catch (Exception e) {
			throw new DataAccessException("获取未完结流程任务状态失败：" + e.getMessage(), e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}

		return result;
	}

}
