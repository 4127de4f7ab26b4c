/*
 * Writes task records and reads task opinions and the function and organisation codes of a process
 * node. insertTaskInfo, getOpinions and getNodeFunCodeAndOG each borrow and release their own
 * pooled connection. They log and swallow errors, returning "failure", an empty or partial list,
 * or null. deleteByTaskCode runs on a connection the caller supplies and leaves open, so the
 * caller owns its commit and release, and it rethrows failures as DataAccessException.
 */
package com.brabelor.uco.workflow.wf.monitor.dao;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskInfoDao extends GeneralDao {
	
	private TaskInfoSqlBuilder sqlBuilder;

	public TaskInfoDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool,sqlBuilder);
		// Construction throws ClassCastException unless the builder is a TaskInfoSqlBuilder, which
		// deleteByTaskCode needs for its IN-list SQL.
		this.sqlBuilder = (TaskInfoSqlBuilder)sqlBuilder;
	}
	
	public String insertTaskInfo(BundleContextWrapper bundleContext, TaskInfo taskInfo) {
		Connection conn = null; // 连接信息
		PreparedStatement pstmt = null;
		boolean result = false;
		String sql = "";
		
		try {
			TaskInfoSqlBuilder taskInfoSqlBuilder = new TaskInfoSqlBuilder();
			conn = loadNewConnection();
			
			sql = taskInfoSqlBuilder.buildInsertSql(dbNameResolver);
			pstmt = conn.prepareStatement(sql);
			
			// Eight parameters follow the builder's column order; the modifier is the user code
			// from the current context, not a field of taskInfo, and the update time is stored as
			// yyyyMMdd HH:mm:ss text.
			pstmt.setString(1, taskInfo.getC_PROCESS_CODE());
			pstmt.setString(2, taskInfo.getC_PROCESS_INST_CODE());
			pstmt.setString(3, taskInfo.getC_NODE_CODE());
			pstmt.setString(4, taskInfo.getC_TASK_CODE());
			pstmt.setInt(5, taskInfo.getN_TASK_STATUS());
			pstmt.setString(6, taskInfo.getC_TASK_OPINIONS());
			pstmt.setString(7, ContextFactory.getContext().getUserCode());
			pstmt.setString(8, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			
			logger.debug(sql);
			
			result = pstmt.executeUpdate() > 0;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		if(result){
			return "success";
		}else{
			return "failure";
		}
	}
	
	/**
	 * 根据流程实例ID查询流程意见
	 * @param processId 流程实例ID
	 * @return
	 */
	public List<String> getOpinions(String processId){
		List<String> opinions = new ArrayList<String>();
		Connection conn = null; // 连接信息
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";

		try {
			TaskInfoSqlBuilder builder = new TaskInfoSqlBuilder();
			conn = loadNewConnection();

			sql = builder.getOpinionsSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processId);

			logger.debug(sql);

			rs = pstmt.executeQuery();
			
			while (rs.next()) {
				// A null opinion becomes an empty string, so the list holds one non-null entry per
				// row, newest update first.
				opinions.add(rs.getString(1) == null ? "" : rs.getString(1));
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return opinions;
	}
	
	public Map.Entry<String, String> getNodeFunCodeAndOG(String processCode,String nodeCode){
		Map.Entry<String, String> entry = null;
		Object[] keyValuePairs=null;
		Map<String,String> map=new HashMap<String,String>();
		Connection conn = null; // 连接信息
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";

		try {
			TaskInfoSqlBuilder builder = new TaskInfoSqlBuilder();
			conn = loadNewConnection();

			sql = builder.getNodeFunCodeOGSql();
			pstmt = conn.prepareStatement(sql);
			// Only the part before the first colon is used, e.g. "leave:3:101" becomes "leave"; a
			// value without a colon is kept whole.
			if(processCode.contains(":")) {
				processCode = processCode.substring(0, processCode.indexOf(":"));
			}
			pstmt.setString(1, processCode);
			pstmt.setString(2, nodeCode);

			logger.debug(sql);

			rs = pstmt.executeQuery();
			
			while (rs.next()) {
				// Rows are keyed by function code, so a repeated code keeps only the last
				// organisation code read.
				map.put(rs.getString(1),rs.getString(2));
			}
			keyValuePairs=map.entrySet().toArray();
			
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		// Returns the first entry in the HashMap's iteration order, which need not be the first
		// row of the query; null means no row or an error.
		if(null != keyValuePairs && keyValuePairs.length > 0) {
			entry=(Map.Entry<String,String>)(keyValuePairs[0]);
			return entry;
		}
		return null;
	}
	
	public void deleteByTaskCode(List<String> taskCodes,Connection connection) {
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = connection.prepareStatement(sqlBuilder.getDeleteByTaskCodeSql(taskCodes));
			// Placeholders are numbered from 1, one per code, matching the count the builder
			// wrote.
			for (int i = 0; i < taskCodes.size(); i++) {
				preparedStatement.setString(i + 1, taskCodes.get(i));
			}
			preparedStatement.executeUpdate();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new DataAccessException(ex.getMessage());
		} finally {
			// Only the statement is closed here; the connection stays open for the caller.
			closeStatementFinal(preparedStatement);
		}

	}

}
