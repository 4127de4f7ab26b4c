/*
 * Reads and replaces the confirm-check rows of one process instance and task instance in
 * T_T_AUTO_MONITOR_CHECK. The SQL text comes from MonitorConfirmCheckSqlBuilder. The query maps
 * each row into a MonitorConfirmCheck by column label. save deletes the pair's existing rows and
 * batch-inserts the given list on one connection with auto-commit off, rolling back if either step
 * throws. The private helpers use the caller's connection and close only their own statements.
 * Errors surface as DataAccessException.
 */
package com.brabelor.uco.monitor.automatic.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.monitor.support.automatic.pojo.MonitorConfirmCheck;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class MonitorConfirmCheckDao extends GeneralDao {

	private MonitorConfirmCheckSqlBuilder monitorConfirmCheckSqlBuilder;
	
	public MonitorConfirmCheckDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast requires this DAO to be built with a MonitorConfirmCheckSqlBuilder; any other
		// SQLBuilder fails here with ClassCastException.
		this.monitorConfirmCheckSqlBuilder = (MonitorConfirmCheckSqlBuilder)sqlBuilder;
	}

	
	public List<MonitorConfirmCheck> queryMonitorConfirmCheckByProcInstIdAndTaskInstId(String processInstId,String taskInstId) {
		List<MonitorConfirmCheck> resultList = new ArrayList<MonitorConfirmCheck>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = monitorConfirmCheckSqlBuilder.queryMonitorConfirmCheckByProcInstIdAndTaskInstId();
			ps = conn.prepareStatement(sql);
			// Binding order is process id, then task id, matching the where clause built by the
			// SQL builder.
			ps.setString(1, processInstId);
			ps.setString(2, taskInstId);
			rs = ps.executeQuery();
			while (rs.next()) {
				MonitorConfirmCheck result = new MonitorConfirmCheck();
				// C_IDEN is selected but not copied into the result object.
				result.setC_PROC_INST_ID(rs.getString(MonitorConfirmCheckColumnName.c_PROC_INST_ID.toString()));
				result.setC_TASK_INST_ID(rs.getString(MonitorConfirmCheckColumnName.c_TASK_INST_ID.toString()));
				result.setC_RESULT(rs.getString(MonitorConfirmCheckColumnName.c_RESULT.toString()));
				result.setC_IDEN_RELA(rs.getString(MonitorConfirmCheckColumnName.c_IDEN_RELA.toString()));
				result.setC_INDEX_CODE(rs.getString(MonitorConfirmCheckColumnName.c_INDEX_CODE.toString()));
				result.setC_INDEX_NAME(rs.getString(MonitorConfirmCheckColumnName.c_INDEX_NAME.toString()));
				result.setC_BIZ_DATE(rs.getString(MonitorConfirmCheckColumnName.c_BIZ_DATE.toString()));
				result.setC_PORT_CODE(rs.getString(MonitorConfirmCheckColumnName.c_PORT_CODE.toString()));
				resultList.add(result);
			}
		} catch (Exception e) {
			logger.debug("queryMonitorConfirmCheckByProcInstIdAndTaskInstId出错.", e);
			throw new DataAccessException("queryMonitorConfirmCheckByProcInstIdAndTaskInstId出错" + e.getMessage(), e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
			releaseConnection(conn);
		}
		return resultList;
	}
	
	public String save(List<MonitorConfirmCheck> list, String processInstId, String taskInstId){
		// Success is always reported as "SUCCESS"; failures never return a value and are thrown
		// instead.
		String result = "SUCCESS";
		Connection conn = null;
		try {
			conn = loadNewConnection();
			// Turning auto-commit off keeps the delete and the insert in one transaction, so a
			// failed insert can roll the delete back.
			conn.setAutoCommit(false);
			// Deleting first makes save replace the pair's rows rather than add to them.
			this.deleteMonitorConfirmCheck(processInstId, taskInstId, conn);
			this.insertMonitorConfirmCheck(list, conn);
			conn.setAutoCommit(true);
			conn.commit();
		} catch (Exception e) {
			if(null != conn){
			   try{
				  // A failing rollback is ignored, so the exception that propagates is the
				  // original one.
				  conn.rollback(); 
			   }catch(Exception e1){
				   
			   }
			}
			logger.debug("save出错.", e);
			throw new DataAccessException("save出错" + e.getMessage(), e);
		} finally {
			// The connection is released on success and failure alike; the helpers have already
			// closed their statements.
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * Runs on the caller's connection and neither commits nor closes it, leaving the transaction
	 * to save.
	 */
	private void deleteMonitorConfirmCheck(String processInstId,String taskInstId, Connection conn){
		PreparedStatement ps = null;
		try{
			String sql = monitorConfirmCheckSqlBuilder.deleteMonitorConfirmCheck();
			ps = conn.prepareStatement(sql);
			ps.setString(1, processInstId);
			ps.setString(2, taskInstId);
			ps.executeUpdate();
		}catch(Exception e){
			logger.debug("deleteMonitorConfirmCheck出错.", e);
			throw new DataAccessException("deleteMonitorConfirmCheck出错" + e.getMessage(), e);
		} finally {
			closeStatementFinal(ps);
		}
	}
	
	private void insertMonitorConfirmCheck(List<MonitorConfirmCheck> list, Connection conn){
		PreparedStatement ps = null;
		try{
			String sql = monitorConfirmCheckSqlBuilder.insertMonitorConfirmCheck();
			ps = conn.prepareStatement(sql);
			// Eight values are bound per record, one for each placeholder after the
			// sequence-generated C_IDEN; index runs 1 to 8, the row is queued, then index resets
			// to 1 for the next record.
			int index = 1;
			for(MonitorConfirmCheck check : list){
				// Each row's process and task ids come from the record itself, not from save's
				// arguments, so they should equal the pair that was just deleted.
				ps.setString(index++, check.getC_PROC_INST_ID());
				ps.setString(index++, check.getC_TASK_INST_ID());
				ps.setString(index++, check.getC_RESULT());
				ps.setString(index++, check.getC_IDEN_RELA());
				ps.setString(index++, check.getC_INDEX_CODE());
				ps.setString(index++, check.getC_INDEX_NAME());
				ps.setString(index++, check.getC_BIZ_DATE());
				ps.setString(index++, check.getC_PORT_CODE());
				ps.addBatch();
				index = 1;
			}
			// All queued rows are sent in a single batch.
			ps.executeBatch();
			ps.clearBatch();
		}catch(Exception e){
			logger.debug("insertMonitorConfirmCheck出错.", e);
			throw new DataAccessException("insertMonitorConfirmCheck出错" + e.getMessage(), e);
		} finally {
			closeStatementFinal(ps);
		}
	}
	
}
