/*
 * Reads and writes rows of the process-theme table, and looks up workflow task definition keys by
 * business key. Each method borrows a fresh pooled connection, prepares one statement and binds
 * its parameters by position. In finally it closes the result set and statement and releases the
 * connection. The theme query and insert take their SQL from the cast ProcessThemeSqlBuilder, so
 * their binding order must match the column order it emits, while the two status queries build
 * their SQL inline. The theme methods log errors and return a default value; the status queries
 * rethrow them wrapped in DataAccessException.
 */
package com.brabelor.uco.workflow.wf.monitor.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ProcessThemeDao extends GeneralDao {
	
	
	private ProcessThemeSqlBuilder sqlBuilder;

	public ProcessThemeDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool,sqlBuilder);
		// The cast throws ClassCastException at construction if any other SQLBuilder is passed,
		// since only ProcessThemeSqlBuilder has buildQueryByProcInstIdSql.
		this.sqlBuilder = (ProcessThemeSqlBuilder)sqlBuilder;
	}	
	
	/**
	 * 根据流程实例ID查询流程主题、紧急程度等信息
	 * @param procInstId
	 * @return
	 */
	public ProcessTheme getProcessThemeByProcInstId(String procInstId){
		Connection conn = null; // 连接信息
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		// Starts as an empty object, so callers get a non-null result when no row matches or the
		// query fails.
		ProcessTheme processTheme = new ProcessTheme();
		
		try {
			conn = loadNewConnection();

			String sql = sqlBuilder.buildQueryByProcInstIdSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, procInstId);

			logger.debug(sql);

			resultSet = pstmt.executeQuery();
			ResultSetTools rt = null;
			
			// Each row overwrites processTheme, so if several rows share the instance id the last
			// one read is returned; the mapping helper is created only once a row exists.
			while (resultSet.next()) {
				if (rt == null) {
					rt = new ResultSetTools(dbNameResolver, sqlbuilder);
				}
				processTheme = (ProcessTheme) rt.ResultToPojoObject(resultSet, ProcessTheme.class);
		}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(resultSet);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processTheme;
	}
	
	/**
	 * 插入流程主题数据
	 * @param processTheme
	 * @return
	 */
	public String insertProcessTheme(ProcessTheme processTheme) {
		Connection conn = null; // 连接信息
		PreparedStatement pstmt = null;
		int result = 0;
		String sql = "";
		
		try {
			conn = loadNewConnection();
			sql = sqlBuilder.buildInsertSql(dbNameResolver);
			pstmt = conn.prepareStatement(sql);
			
			// Indices 1 to 7 follow the column order in buildInsertSql after the sequence-filled
			// id: process code, instance code, definition code, theme, degree, modifier, update
			// time.
			pstmt.setString(1, processTheme.getC_PROCESS_CODE());
			pstmt.setString(2, processTheme.getC_PROCESS_INST_CODE());
			pstmt.setString(3, processTheme.getC_PROCESS_DEF_CODE());
			pstmt.setString(4, processTheme.getC_PROCESS_THEME());
			pstmt.setInt(5, processTheme.getN_PROCESS_DEGREE());
			pstmt.setString(6, processTheme.getModifier());
			pstmt.setString(7, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			
			logger.debug(sql);
			
			result = pstmt.executeUpdate();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		// An exception leaves result at 0, so failures are reported only as "failure" and are
		// never thrown.
		if(result > 0){
			return "success";
		}else{
			return "failure";
		}
	}
	
	/**
	 * 查询已结束任务结束节点
	 * 
	 * @param id
	 * @return
	 */
	public String queryHistoryTaskStatus(String id) {

		String result = "";
		Connection conn = null; // 连接信息
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append(" select a.task_def_key_ from act_hi_taskinst a ");
			buffer.append(" left join ( select proc_inst_id_,business_key_ from act_hi_procinst ) b ");
			buffer.append(" on a.proc_inst_id_ = b.proc_inst_id_ where b.business_key_ = ? ");
			// Sorting by descending start time and reading only the first row gives the definition
			// key of the most recently started assigned task, or an empty string if there is none.
			buffer.append(" and assignee_ is not null ORDER BY START_TIME_ desc");
			conn = loadNewConnection();
			pst = conn.prepareStatement(buffer.toString());
			pst.setString(1, id);
			rs = pst.executeQuery();
			if(rs.next()){
				result = rs.getString(1);
			}
		} catch (Exception ex) {
			throw new DataAccessException("获取历史流程状态失败：" + ex.getMessage(),
					ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}

		return result;
	}
	
	/**
	 * 查询未完结的流程任务状态
	 * 
	 * @param id
	 * @return
	 */
	public String queryRuntimeTaskStatus(String id) {

		String result = "";
		Connection conn = null; // 连接信息
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buffer = new StringBuffer();

		try {
			buffer.append(" SELECT a.task_def_key_ FROM T_S_WF_PROCESS_THEME C ");
			buffer.append(" JOIN ACT_RU_TASK A ON A.PROC_INST_ID_ = C.C_PROCESS_INST_CODE ");
			// Only themes whose process code is process_transfer take part; with no ORDER BY, the
			// database decides which row comes first when several tasks match.
			buffer.append(" AND C.C_PROCESS_CODE = 'process_transfer' ");
			buffer.append(" JOIN ACT_RU_EXECUTION B ON A.PROC_INST_ID_ = B.PROC_INST_ID_ ");
			buffer.append(" AND B.BUSINESS_KEY_ = ? ");
			conn = loadNewConnection();
			pst = conn.prepareStatement(buffer.toString());
			pst.setString(1, id);
			rs = pst.executeQuery();
			if(rs.next()){
				result = rs.getString(1);
			}
		} catch (Exception ex) {
			throw new DataAccessException("获取未完结流程任务状态失败：" + ex.getMessage(),
					ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}

		return result;
	}

}
