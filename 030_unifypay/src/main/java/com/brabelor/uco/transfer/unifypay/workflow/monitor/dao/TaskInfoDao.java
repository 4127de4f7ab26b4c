/*
 * Stores workflow task records, reads a process instance's task opinions, and finds the function
 * and OG codes of a node's form. Each call creates its own TaskInfoSqlBuilder for the SQL and uses
 * a new pooled connection, which is released in finally. Errors are logged and never thrown. The
 * caller gets "failure", the rows read so far, or null.
 */
package com.brabelor.uco.transfer.unifypay.workflow.monitor.dao;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.transfer.unifypay.support.task.workflow.pojo.TaskInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskInfoDao extends GeneralDao {
	
	public TaskInfoDao(DbPool dbPool,SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}
	
	public String insertTaskInfo(BundleContextWrapper bundleContext,TaskInfo taskInfo) {
		Connection conn=null;
		PreparedStatement pstmt=null;
		boolean result = false;
		String sql="";
		try {
			TaskInfoSqlBuilder sqlBuilder = new TaskInfoSqlBuilder();
			conn =loadNewConnection();
			sql = sqlBuilder.buildInsertSql(dbNameResolver);
			pstmt = conn.prepareStatement(sql);
			// Bind order follows the insert column list. C_IDEN is not bound because the sequence
			// fills it.
			pstmt.setString(1, taskInfo.getC_PROCESS_CODE());
			pstmt.setString(2, taskInfo.getC_PROCESS_INST_CODE());
			pstmt.setString(3, taskInfo.getC_NODE_CODE());
			pstmt.setString(4, taskInfo.getC_TASK_CODE());
			pstmt.setInt(5, taskInfo.getN_TASK_STATUS());
			pstmt.setString(6, taskInfo.getC_TASK_OPINIONS());
			// The updater is the user of the current context, not a field of taskInfo.
			pstmt.setString(7, ContextFactory.getContext().getUserCode());
			pstmt.setString(8, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			logger.debug(sql);
			// An insert counts as success only if at least one row was written. Any exception
			// leaves result false.
			result = pstmt.executeUpdate() > 0;
		} catch (Exception ex) {
			logger.log(ex.getMessage());
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		if(result){
			return "success";
		}
		
		return "failure";
	}
	
	/**
	 * Returns the opinions of every task row for the instance, newest first. A null opinion
	 * becomes "", so the list never holds null. After an error, the rows read so far are kept.
	 */
	public List<String> getOpinions(String processId) {
		List<String> list = new ArrayList<>();
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs = null;
		String sql="";
		try {
			TaskInfoSqlBuilder sqlBuilder = new TaskInfoSqlBuilder();
			conn =loadNewConnection();
			sql = sqlBuilder.getOpinionsSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processId);
			logger.debug(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				list.add(rs.getString(1)==null?"":rs.getString(1));
			}
		} catch (Exception ex) {
			logger.log(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}

		return list;
	}
	
	/**
	 * Returns one (function code, OG code) pair for the form attached to the node, or null if
	 * nothing matches or an error occurs.
	 */
	public Map.Entry<String, String> getNodeFunCodeAndOG(String processCode,String nodeCode) {
		Map.Entry<String,String> result;
		Object[]  arry=null;
		Map<String,String> map = new HashMap<>();
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs = null;
		String sql="";
		try {
			TaskInfoSqlBuilder sqlBuilder = new TaskInfoSqlBuilder();
			conn =loadNewConnection();
			sql = sqlBuilder.getNodeFunCodeOGSql();
			pstmt = conn.prepareStatement(sql);
			// Drops everything from the first colon on, so "abc:3:99" is queried as "abc". A null
			// processCode throws inside the try and leads to null.
			if(processCode.contains(":")){
				processCode = processCode.substring(0, processCode.indexOf(":"));
			}
			pstmt.setString(1, processCode);
			pstmt.setString(2, nodeCode);
			logger.debug(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				// Rows are keyed by function code, so a repeated function code keeps only the OG
				// code of the last such row.
				map.put(rs.getString(1), rs.getString(2));
			}
			arry=map.entrySet().toArray();
		} catch (Exception ex) {
			logger.log(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		if(arry != null && arry.length > 0){
			// Takes the first entry in HashMap iteration order, which can differ from query row
			// order when several codes match.
			result = (Map.Entry<String, String>) arry[0];
		}else{
			result = null;
		}
		return result;
	}
	
}
