/*
 * Reads and writes workflow process definitions: one process row, its node, node-detail and
 * node-status rows, and related task, theme, lock, navigation and node-exception records. Each
 * public method opens its own pooled connection through loadNewConnection, runs one or a few
 * prepared statements, maps the rows onto the pojos, and closes the result set, the statement and
 * the connection in a finally block. Most SQL text comes from the ProcessInfoSqlBuilder, and some
 * methods embed their SQL inline. updateProcessInfo and copyProcessInfo write a whole definition
 * graph in a manual transaction and then write button icons into BLOB placeholders. Some methods
 * only log failures and return empty or partial results, while others wrap them in
 * DataAccessException.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.workflow.support.task.workflow.pojo.TaskInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeDetails;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeExceptions;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessInfo;
import com.brabelor.uco.workflow.support.wf.designer.pojo.ProcessTheme;
import com.brabelor.uco.workflow.wf.util.CommonHelper;

import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.BLOB;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * @类: ProcDefDao
 * @描述: 流程定义dao
 *
 */
public class ProcDefDao extends GeneralDao {
	
	/**
	 * Builder narrowed to ProcessInfoSqlBuilder so its workflow-specific SQL getters can be called
	 * directly. Most methods take their SQL from this reference, while a few embed SQL inline or
	 * cast the inherited sqlbuilder reference instead.
	 */
	private ProcessInfoSqlBuilder sqlBuilder;
	
	/**
	 * Hands pool and builder to GeneralDao and keeps a narrowed copy of the builder reference. The
	 * cast fails with ClassCastException for any SQLBuilder that is not a ProcessInfoSqlBuilder. A
	 * null builder passes the cast and only fails when a method first asks it for SQL.
	 */
	public ProcDefDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		this.sqlBuilder = (ProcessInfoSqlBuilder) sqlBuilder;
	}
	
	/**
	 * @方法名：queryAllManualWorkflows
	 * @描述：查询所有手工启动的流程
	 * @参数 @return
	 * @返回值 List<BasePojo>
	 */
	public List<BasePojo> queryAllManualWorkflows() {
		List<BasePojo> processList=new ArrayList<BasePojo>();
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		// The SQL is built before the try block, so a failure inside the builder reaches the
		// caller instead of being logged like the query errors below.
		String sql=((ProcessInfoSqlBuilder)sqlbuilder).buildQueryAllManualWorkflows();
		
		try{
			conn=loadNewConnection();
			pstmt=conn.prepareStatement(sql);
			rs=pstmt.executeQuery();
			// Rows are mapped generically by ResultSetTools, which uses the DAO's name resolver
			// and builder, so each populated ProcessInfo field depends on which columns the built
			// query returns.
			ResultSetTools rsTools=new ResultSetTools(dbNameResolver,sqlbuilder);
			while(rs.next()){
				BasePojo t=rsTools.ResultToBean(rs, ProcessInfo.class);
				processList.add((ProcessInfo)t);
			}
		}catch(Exception ex){
			// Failures are only logged. The caller gets whatever rows were mapped before the
			// error, possibly an empty list, and cannot tell this apart from a genuinely empty
			// result.
			logger.error(ex.getMessage());
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		return processList;
	}
	
	/**
	 * 
	 * @方法名：getAllProcessInfos
	 * @描述：获取流程编号下拉列表
	 * @参数 @return
	 * @返回值 List<ProcessInfo>
	 */
	public List<ProcessInfo> getAllProcessInfos(){
		List<ProcessInfo> areaList = new ArrayList<ProcessInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Uses the same generic row mapping and the same log-and-return error handling as
		// queryAllManualWorkflows, with the builder's by-type process query.
		String sql = ((ProcessInfoSqlBuilder)sqlbuilder).getAllProcessInfosByTypeSql();
		try{
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			ResultSetTools rsTools=new ResultSetTools(dbNameResolver,sqlbuilder);
			while(rs.next()){
				BasePojo t=rsTools.ResultToBean(rs, ProcessInfo.class);
				areaList.add((ProcessInfo)t);
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return areaList;
	}
	
	/**
	 * 
	 * @方法名：checkProcessExist
	 * @描述：检查流程是否存在
	 * @参数 @param processCode
	 * @参数 @return
	 * @返回值 boolean
	 */
	public boolean checkProcessExist(String processCode){
		
		// Stays false unless the query returns at least one row. A query failure is logged and
		// also yields false, so callers treat it the same as a missing process.
		boolean flag = false;
		ResultSet rs = null;
		PreparedStatement st = null;
		Connection conn = null;
		try {
			conn = loadNewConnection();
			String sql = sqlBuilder.getProcessInfoSql();
			st = conn.prepareStatement(sql);
			st.setString(1, processCode);
			rs = st.executeQuery();
			// Only the presence of a row matters. Two matching rows give the same true as one.
			while (rs.next()) {
				flag = true;
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}
		return flag;
	}
	
	/**
	 * 
	 * @方法名：updateProcessInfo
	 * @描述：更新流程信息，若无此流程则复制一个
	 * @参数 @param process
	 * @返回值 String
	 */
	public String updateProcessInfo(ProcessInfo process) throws Exception{
		// Replaces a stored definition as a whole. The process row is updated, every node, detail
		// and status row of the process code is deleted, and the rows are reinserted from the
		// object graph, all before one commit. Button icons are written afterwards. Returns the
		// process code or throws DataAccessException.
		Connection conn = null;
		PreparedStatement st = null;
		PreparedStatement st2 = null;
		PreparedStatement st3 = null;
		PreparedStatement st4 = null;
		PreparedStatement st5 = null;
		ResultSet rs = null;
		try {
			//判断流程是否存在，若不存在则复制
			if (!checkProcessExist(process.getC_PROCESS_CODE())) {
				copyProcessInfo(process);
				return process.getC_PROCESS_CODE();
			}
			// A connection is taken only after the existence check, which uses and releases a
			// separate pooled connection of its own.
			conn = loadNewConnection();
			//设置非自动提交事务
			conn.setAutoCommit(false);
			//更新工作流配置信息
			String sql = sqlBuilder.getUpdateProcessInfoSql();
			st = conn.prepareStatement(sql);
			// Parameter order follows the builder's update statement: process file, modifier,
			// modify date, name, post user code, and the process code last as the row key.
			st.setString(1, process.getC_PROCESS_FILE());
			st.setString(2, process.getModifier());
			st.setString(3, process.getModifyDate());
			st.setString(4, process.getC_PROCESS_NAME());
			st.setString(5, process.getC_POST_USER_CODE());
			st.setString(6, process.getC_PROCESS_CODE());
			st.executeUpdate();
			//更新流程节点配置信息---删除操作
			String sql2 = sqlBuilder.getNodeInfoDelSql();
			// Child rows are removed by process code before reinsertion, so nodes, details and
			// statuses dropped in the object graph disappear from the tables. None of these
			// deletes is committed until conn.commit() below, together with the inserts.
			st = conn.prepareStatement(sql2);
			st.setString(1, process.getC_PROCESS_CODE());
			st.executeUpdate();
			
			String sql3 = sqlBuilder.getNodeDetailsDelSql();
			st = conn.prepareStatement(sql3);
			st.setString(1, process.getC_PROCESS_CODE());
			st.executeUpdate();
			
			st = conn.prepareStatement(sqlBuilder.getNodeStatusDelSql());
			st.setString(1, process.getC_PROCESS_CODE());
			st.executeUpdate();
			//更新流程节点配置信息---插入、修改操作
			String sql4= sqlBuilder.getNodeInfoInsertSql();
			// The three insert statements are prepared once and filled in a single pass over the
			// graph, one batched row per object. For example, one node holding two details with
			// three statuses each adds 1, 2 and 6 rows to the three batches.
			st2 = conn.prepareStatement(sql4);
			String sql5= sqlBuilder.getNodeDetailsInsertSql();
			st3 = conn.prepareStatement(sql5);
			st4 = conn.prepareStatement(sqlBuilder.getNodeStatusInsertSql());
			for (NodeInfo nodeInfo : process.getNodeInfoList()) {
				// Child rows take the process code each child object carries, not
				// process.getC_PROCESS_CODE(), which the deletes above used. The children's codes
				// must equal the parent's for their rows to be replaced rather than written under
				// another process.
				st2.setString(1, nodeInfo.getC_PROCESS_CODE());
	    		st2.setString(2, nodeInfo.getC_NODE_CODE());
	    		st2.setString(3, nodeInfo.getC_NODE_NAME());
	    		st2.setString(4, nodeInfo.getC_NODE_TYPE());
	    		st2.setInt(5, nodeInfo.getAuditState());
	    		st2.setString(6, nodeInfo.getModifier());
	    		st2.setString(7, nodeInfo.getModifyDate());
	    		st2.setString(8, nodeInfo.getOperator()); 
	    		st2.setString(9, nodeInfo.getAuditDate());
	    		st2.setString(10, nodeInfo.getNodeItemCode());
	    		st2.addBatch();
	    		
	    		for (NodeDetails nodeDetails : nodeInfo.getNodeDetailsList()) {
	    			st3.setString(1, nodeDetails.getC_PROCESS_CODE());
	    			st3.setString(2, nodeDetails.getC_NODE_CODE());
	    			st3.setString(3, nodeDetails.getC_NODE_KEY());
	    			st3.setString(4, nodeDetails.getC_NODE_VALUE());
	    			st3.setInt(5, nodeDetails.getAuditState());
	    			st3.setString(6, nodeDetails.getModifier());
	    			st3.setString(7, nodeDetails.getModifyDate());
	    			st3.setString(8, nodeDetails.getOperator());
	    			st3.setString(9, nodeDetails.getAuditDate());
	    			st3.addBatch();
	    			
	    			for(NodeStatus nodeStatus : nodeDetails.getNodeStatusList()) {
	    				st4.setString(1, nodeStatus.getC_PROCESS_CODE());
		    			st4.setString(2, nodeStatus.getC_NODE_CODE());
		    			st4.setString(3, nodeStatus.getC_NODE_KEY());
		    			st4.setString(4, nodeStatus.getC_STATUS());
		    			st4.setString(5, nodeStatus.getC_STATUS_NAME());
		    			st4.setString(6, nodeStatus.getC_BUTTON_NAME());
		    			st4.setString(7, nodeStatus.getC_BUSINESS_CLASS());
		    			st4.setString(8, nodeStatus.getC_FOREEND_BEFORE_OPER());
		    			st4.setString(9, nodeStatus.getC_FOREEND_AFTER_OPER());
		    			st4.setString(10, nodeStatus.getC_BACKEND_BEFORE_OPER());
		    			st4.setString(11, nodeStatus.getC_BACKEND_AFTER_OPER());
		    			// Each status row is inserted with an empty BLOB as a placeholder for the
		    			// button icon. The actual icon bytes are written into that placeholder in
		    			// the second pass after the commit.
		    			st4.setBlob(12, BLOB.getEmptyBLOB());
		    			st4.addBatch();
	    			}
	    		}
			}
			// Batches run parent first: nodes, then details, then statuses, matching the order in
			// which they were filled.
			st2.executeBatch();
			st3.executeBatch();
			st4.executeBatch();
			// The commit makes the structural rows and their empty icon placeholders durable
			// before any icon is written. A failure while writing an icon therefore leaves the new
			// definition stored with some placeholders still empty.
			conn.commit();
			
			//逐个写入按钮图标
			for (NodeInfo nodeInfo : process.getNodeInfoList()) {
	    		for (NodeDetails nodeDetails : nodeInfo.getNodeDetailsList()) {
	    			for(NodeStatus nodeStatus : nodeDetails.getNodeStatusList()) {
	    				// A status without icon bytes keeps its empty placeholder. getProcessInfo
	    				// reads an empty BLOB back as a null icon, so such a status round-trips
	    				// unchanged.
	    				if(nodeStatus.getC_BUTTON_ICON() == null) {
	    					continue;
	    				}
	    				
	    				// The icon statement is prepared and closed once per status. It is bound
	    				// with process code, node code and button name, and only the first
	    				// returned row is used, so statuses sharing those three values are not
	    				// told apart.
	    				st5 = conn.prepareStatement(sqlBuilder.getNodeStatusInsertIconSql());
	    				st5.setString(1, nodeStatus.getC_PROCESS_CODE());
	    				st5.setString(2, nodeStatus.getC_NODE_CODE());
	    				st5.setString(3, nodeStatus.getC_BUTTON_NAME());
	    				rs = st5.executeQuery();
	    				rs.next();
	    				// The BLOB obtained from the row is written in place starting at position
	    				// 1, since JDBC BLOB positions are 1-based. Each icon gets its own commit.
	    				Blob b=rs.getBlob(1);  
		    			b.setBytes(1,nodeStatus.getC_BUTTON_ICON());  
		    			conn.commit();
		    			closeResultSetFinal(rs);
	    				closeStatementFinal(st5);
	    			}
	    		}
			}
			// Auto-commit is switched back on before the connection is handed back to the pool in
			// the finally block.
			conn.setAutoCommit(true);
			return process.getC_PROCESS_CODE();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new DataAccessException("修改流程信息失败! ", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st, st2);
			closeStatementFinal(st3, st4);
			// st5 is closed here as well, covering the case where an icon iteration failed before
			// reaching its own close call.
			closeStatementFinal(st5);
			releaseConnection(conn);
		}
	}
	/**
	 * @方法名：getProcessNodeDetailsByNodeKey
	 * @描述： 根据processCode和nodeKey获取流程节点详情列表
	 * @参数 @param processCode
	 * @参数 @param nodeKey
	 * @参数 @return
	 * @返回值 List<NodeDetails>
	 */
	public List<NodeDetails> getProcessNodeDetailsByNodeKey(String processCode,String nodeKey ){
		// Binds process code and then node key into the builder's query. Only node code, key,
		// value and process code are mapped, so audit fields and status lists stay unset. Errors
		// are logged and an empty or partial list is returned.
		List<NodeDetails> nodeDetailsList = new ArrayList<NodeDetails>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			conn = loadNewConnection();
			String sql=sqlBuilder.getProcessNodeDetailsByNodeKey();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			pstmt.setString(2, nodeKey);
			rs=pstmt.executeQuery();
			while(rs.next()){
				NodeDetails nodeDetails=new NodeDetails();
				nodeDetails.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				nodeDetails.setC_NODE_KEY(rs.getString("C_NODE_KEY"));
				nodeDetails.setC_NODE_VALUE(rs.getString("C_NODE_VALUE"));
				nodeDetails.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				nodeDetailsList.add(nodeDetails);
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return nodeDetailsList;
	}
	
	/**
	 * @方法名：getProcessSimpleInfoByCode
	 * @描述： 根据流程编号获取流程简要信息
	 * @参数 @param processCode
	 * @参数 @return
	 * @返回值 ProcessInfo
	 */
	public ProcessInfo getProcessSimpleInfoByCode(String processCode){
		ResultSet rs = null;
		PreparedStatement st = null;
		Connection conn = null;
		// Created before the query, so a code with no matching row gives an empty ProcessInfo
		// rather than null.
		ProcessInfo processInfo = new ProcessInfo();
		try {
			conn = loadNewConnection();
			// The inline SQL selects only five columns. Every column name resolved through
			// dbNameResolver below must resolve to one of them, or getString fails and the method
			// throws DataAccessException.
			String sql =  "select  C_PROCESS_NAME,C_PROCESS_CODE,C_UPDATE_BY,N_DEPLOY_STATE,c_PROC_INST_TYPE from T_S_WF_PROCESS_INFO t  where t.c_process_code = ? ";
			st = conn.prepareStatement(sql);
			st.setString(1, processCode);
			rs = st.executeQuery();
			if (rs.next()) {
				processInfo.setC_PROCESS_CODE(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_PROCESS_CODE)));
				processInfo.setC_PROCESS_NAME(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_PROCESS_NAME)));
				processInfo.setC_PROC_INST_TYPE(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_PROC_INST_TYPE)));
				processInfo
						.setN_DEPLOY_STATE(rs.getInt(dbNameResolver.getColumnName(ProcessInfoColumnName.n_DEPLOY_STATE)));
				processInfo.setModifier(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.modifier)));
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new DataAccessException("getProcessSimpleInfoByCode失败! ", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}
		return processInfo;
	}
	
	/**
	 * @方法名：getProcessInfo
	 * @描述： 根据流程编号获取流程信息
	 * @参数 @param processCode
	 * @参数 @return
	 * @返回值 ProcessInfo
	 */
	public ProcessInfo getProcessInfo(String processCode) {
		ResultSet rs = null;
		PreparedStatement st = null;
		Connection conn = null;
		// Assembles the full definition: the process row, then nodes, details and statuses in
		// three more queries on the same connection, then links them in memory. It never returns
		// null. An unknown code yields an empty ProcessInfo with an empty node list, and any
		// failure throws DataAccessException.
		ProcessInfo processInfo = new ProcessInfo();
		try {
			conn = loadNewConnection();
			//获取流程相关信息
			String sql = sqlBuilder.getProcessInfoSql();
			st = conn.prepareStatement(sql);
			st.setString(1, processCode);
			rs = st.executeQuery();
			// With several matching rows the last one overwrites the fields. With no row, the
			// fields keep their defaults and the node queries below still run.
			while (rs.next()) {
				// The audit date is filled from the check time column.
				processInfo.setAuditDate(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.auditDate)));
				processInfo
						.setAuditState(rs.getInt(dbNameResolver.getColumnName(ProcessInfoColumnName.auditState)));
				processInfo.setC_DESC(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.c_DESC)));
				processInfo.setC_HOLIDAY_GROUP(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_HOLIDAY_GROUP)));
				processInfo.setC_PROCESS_CODE(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_PROCESS_CODE)));
				// The process file is stored as a CLOB and is turned into a String by
				// CommonHelper.readClob before being set.
				processInfo.setC_PROCESS_FILE(CommonHelper.readClob(rs.getClob(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_PROCESS_FILE))));
				processInfo.setC_PROCESS_GROUP_CODE(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_PROCESS_GROUP_CODE)));
				processInfo.setC_PROCESS_NAME(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_PROCESS_NAME)));
				processInfo
						.setC_START_PARAM(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.c_START_PARAM)));
				processInfo.setC_START_TYPE(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_START_TYPE)));
				processInfo
						.setC_BUS_OPER(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.c_BUS_OPER)));
				processInfo.setId(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.id)));
				processInfo.setModifier(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.modifier)));
				processInfo.setModifyDate(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.modifyDate)));
				processInfo
						.setN_DEPLOY_STATE(rs.getInt(dbNameResolver.getColumnName(ProcessInfoColumnName.n_DEPLOY_STATE)));
				processInfo.setOperator(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.operator)));
				//流程类型为空时按普通流程处理
				String processType = rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.c_PROCESS_TYPE));
				// Only null and the empty string are replaced. A value made of spaces is neither
				// of these, so it is kept as it is.
				processInfo.setC_PROCESS_TYPE((processType == null||"".equalsIgnoreCase(processType))?"normalProcess":processType);
				processInfo.setC_RELEATE_CYCLE_BUSI(rs.getString(dbNameResolver
						.getColumnName(ProcessInfoColumnName.c_RELEATE_CYCLE_BUSI)));
				processInfo
						.setC_PROC_INST_TYPE(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.c_PROC_INST_TYPE)));
				processInfo
						.setC_SYS_DATA_TYPE(rs.getString(dbNameResolver.getColumnName(ProcessInfoColumnName.c_SYS_DATA_TYPE)));
				// This column is read by its literal label instead of through dbNameResolver, so
				// the builder's process query must select C_POST_USER_CODE under exactly that
				// name.
				processInfo.setC_POST_USER_CODE(rs.getString("C_POST_USER_CODE"));
			}
			
			//获取流程节点相关信息
			List<NodeInfo> nodeInfoList = new ArrayList<NodeInfo>();
			String sql2 = sqlBuilder.getNodeInfoSql();
			// The earlier statement and result set are closed before st and rs are reassigned.
			// The last pair is closed in the finally block.
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			st = conn.prepareStatement(sql2);
			st.setString(1, processCode);
			rs = st.executeQuery();
			logger.debug(sql2);
			while (rs.next()) {
				NodeInfo nodeInfo = new NodeInfo();
				nodeInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				nodeInfo.setC_NODE_NAME(rs.getString("C_NODE_NAME"));
				nodeInfo.setC_NODE_TYPE(rs.getString("C_NODE_TYPE"));
				nodeInfo.setNodeItemCode(rs.getString("C_NODE_ITEM_CODE"));
				nodeInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				nodeInfoList.add(nodeInfo);
			}
			
			List<NodeDetails> nodeDetailsList = new ArrayList<NodeDetails>();
			
			String sql3 = sqlBuilder.getNodeDetailsSql();
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			st = conn.prepareStatement(sql3);
			st.setString(1, processCode);
			rs = st.executeQuery();
			logger.debug(sql3);
			// Detail rows are read for the whole process at once and are attached to nodes later,
			// instead of being queried per node as getNodeInfoList does.
			while (rs.next()) {
				NodeDetails nodeDetails = new NodeDetails();
				nodeDetails.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				nodeDetails.setC_NODE_KEY(rs.getString("C_NODE_KEY"));
				nodeDetails.setC_NODE_VALUE(rs.getString("C_NODE_VALUE"));
				nodeDetails.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				nodeDetailsList.add(nodeDetails);
			}
			
			List<NodeStatus> NodeStatusList = new ArrayList<NodeStatus>();
			String sql4 = sqlBuilder.getNodeStatusSql();
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			st = conn.prepareStatement(sql4);
			st.setString(1, processCode);
			rs = st.executeQuery();
			logger.debug(sql4);
			while (rs.next()) {
				NodeStatus nodeStatus = new NodeStatus();
				nodeStatus.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				nodeStatus.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				nodeStatus.setC_NODE_KEY(rs.getString("C_NODE_KEY"));
				nodeStatus.setC_STATUS(rs.getString("C_STATUS"));
				nodeStatus.setC_STATUS_NAME(rs.getString("C_STATUS_NAME"));
				nodeStatus.setC_BUTTON_NAME(rs.getString("C_BUTTON_NAME"));
				nodeStatus.setC_BACKEND_AFTER_OPER(rs.getString("C_BACKEND_AFTER_OPER"));
				nodeStatus.setC_BACKEND_BEFORE_OPER(rs.getString("C_BACKEND_BEFORE_OPER"));
				nodeStatus.setC_BUSINESS_CLASS(rs.getString("C_BUSINESS_CLASS"));
				
				// A missing BLOB and a zero-length BLOB both become a null icon, the same marker
				// updateProcessInfo uses to skip writing an icon. Otherwise the byte array is
				// sized from the BLOB length, cast to int.
				Blob blob = rs.getBlob("C_BUTTON_ICON");
				if(blob == null || blob.length() == 0){
					nodeStatus.setC_BUTTON_ICON(null);
	    		}else{
	    			InputStream is = blob.getBinaryStream();
	    			byte[] data = new byte[(int)blob.length()];
	    			is.read(data);  
	    			is.close(); 
	    			nodeStatus.setC_BUTTON_ICON(data);
	    		}
				
				nodeStatus.setC_FOREEND_AFTER_OPER(rs.getString("C_FOREEND_AFTER_OPER"));
				nodeStatus.setC_FOREEND_BEFORE_OPER(rs.getString("C_FOREEND_BEFORE_OPER"));
				NodeStatusList.add(nodeStatus);
			}
			// Links statuses to details when both node code and node key match, compared ignoring
			// case. A status with node "N1" and key "URL" attaches to a detail with "n1" and
			// "url". Every status is scanned for every detail, and a status that matches no detail
			// is dropped. A detail whose node code or key is null makes equalsIgnoreCase throw,
			// which ends in DataAccessException.
			for(NodeDetails nodeDetails : nodeDetailsList) {
				List<NodeStatus> nodeStatusListCurrent = new ArrayList<NodeStatus>();
				for(NodeStatus nodeStatus:NodeStatusList) {
					if(nodeDetails.getC_NODE_CODE().equalsIgnoreCase(nodeStatus.getC_NODE_CODE())
							&& nodeDetails.getC_NODE_KEY().equalsIgnoreCase(nodeStatus.getC_NODE_KEY()))
						nodeStatusListCurrent.add(nodeStatus);
				}
				nodeDetails.setNodeStatusList(nodeStatusListCurrent);
			}
			
			// Details are then attached to nodes by node code alone, ignoring case. Statuses were
			// linked first, so each node receives details that already carry their status lists. A
			// detail whose code matches two node rows appears in both lists.
			for(NodeInfo nodeinfo : nodeInfoList) {
				List<NodeDetails> nodeDetailsListCurrent = new ArrayList<NodeDetails>();
				for(NodeDetails nodeDetails:nodeDetailsList) {
					if(nodeDetails.getC_NODE_CODE().equalsIgnoreCase(nodeinfo.getC_NODE_CODE()))
						nodeDetailsListCurrent.add(nodeDetails);
				}
				
				nodeinfo.setNodeDetailsList(nodeDetailsListCurrent);
			}

			
			// 组装流程对象信息
			processInfo.setNodeInfoList(nodeInfoList);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new DataAccessException("查询流程信息失败! ", e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st);
			releaseConnection(conn);
		}
		return processInfo;
	}
	
	/**
	 * @方法名：getNodeInfoList
	 * @描述：根据流程编号获取流程节点列表
	 * @参数 @param processCode
	 * @参数 @return
	 * @返回值 List<NodeInfo>
	 */
	public List<NodeInfo> getNodeInfoList(String processCode){
		
		// For each node row it calls getNodeDetailsList, which takes another pooled connection
		// while this connection and its result set are still open. n nodes therefore cost n+1
		// queries and hold two connections at a time. Status lists are not loaded, and errors are
		// logged, not thrown.
		List<NodeInfo> nodeInfoList = new ArrayList<NodeInfo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try{
			conn = loadNewConnection();
			String sql = sqlBuilder.getNodeInfoSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			rs = pstmt.executeQuery();
			while(rs.next()){
				NodeInfo nodeInfo = new NodeInfo();
				nodeInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				nodeInfo.setC_NODE_NAME(rs.getString("C_NODE_NAME"));
				nodeInfo.setC_NODE_TYPE(rs.getString("C_NODE_TYPE"));
				nodeInfo.setNodeItemCode(rs.getString("C_NODE_ITEM_CODE"));
				nodeInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				List<NodeDetails> nodeDetailsList = getNodeDetailsList(processCode,nodeInfo.getC_NODE_CODE());
				nodeInfo.setNodeDetailsList(nodeDetailsList);
				nodeInfoList.add(nodeInfo);
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return nodeInfoList;
	}
	
	/**
	 * 
	 * @方法名：getNodeDetailsList
	 * @描述：根据流程编号和节点编号获取流程节点详情列表
	 * @参数 @param processCode
	 * @参数 @param nodeCode
	 * @参数 @return
	 * @返回值 List<NodeDetails>
	 */
	public List<NodeDetails> getNodeDetailsList(String processCode,String nodeCode){
		// Uses the same four-column mapping as getProcessNodeDetailsByNodeKey, filtered by process
		// code and then node code. An empty list results both when nothing matches and when the
		// query fails.
		List<NodeDetails> nodeDetailsList = new ArrayList<NodeDetails>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try{
			conn = loadNewConnection();
			String sql=sqlBuilder.getNodeDetailsSqlByProcessCodeAndNodeCode();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			pstmt.setString(2, nodeCode);
			rs=pstmt.executeQuery();
			while(rs.next()){
				NodeDetails nodeDetails=new NodeDetails();
				nodeDetails.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				nodeDetails.setC_NODE_KEY(rs.getString("C_NODE_KEY"));
				nodeDetails.setC_NODE_VALUE(rs.getString("C_NODE_VALUE"));
				nodeDetails.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				nodeDetailsList.add(nodeDetails);
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return nodeDetailsList;
	}
	
	/**
	 * @方法名：deleteProcessInfo
	 * @描述：根据流程编号删除流程信息、节点信息、节点详情和节点状态
	 * @参数 @param processCode
	 * @参数 @return
	 * @返回值 String
	 */
	public String deleteProcessInfo(String processCode){
		// Four deletes share one transaction and one commit: process row, nodes, details,
		// statuses. The method returns the string "true" on success and throws DataAccessException
		// otherwise; no other string is ever returned.
		PreparedStatement st = null;
		Connection conn = null;
		try {
			conn = loadNewConnection();
			String sql = sqlBuilder.deleteProcessInfoSql();
			//设置非自动提交事务
			conn.setAutoCommit(false);
			st = conn.prepareStatement(sql);
			st.setString(1, processCode);
			st.executeUpdate();
			
			st = conn.prepareStatement(sqlBuilder.getNodeInfoDelSql());
			st.setString(1, processCode);
			st.executeUpdate();
			
			st = conn.prepareStatement(sqlBuilder.getNodeDetailsDelSql());
			st.setString(1, processCode);
			st.executeUpdate();
			
			st = conn.prepareStatement(sqlBuilder.getNodeStatusDelSql());
			st.setString(1, processCode);
			st.executeUpdate();
			
			conn.commit();
			conn.setAutoCommit(true);
			return "true";
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new DataAccessException("删除流程信息失败! ", e);
		} finally {
			closeStatementFinal(st);
			releaseConnection(conn);
		}
	}
	
	/**
	 * 
	 * @方法名：verifyHasEnabled
	 * @描述：校验流程是否存在有效的数据
	 * @参数 @param processCode
	 * @参数 @return
	 * @返回值 int
	 */
	public int verifyHasEnabled(String processCode){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String sql="";
		// Stays 0 when the query returns no row. With several rows the last COUNT value wins, and
		// the builder's query must label its count column COUNT.
		int count=0;
		try{
			conn=loadNewConnection();
			sql=sqlBuilder.isEnabledSql();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			rs=pstmt.executeQuery();
			while(rs.next()){
				count=rs.getInt("COUNT");
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("查询启用状态失败!", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return count;
	}
	
	/**
	 * 
	 * @方法名：copyProcessInfo
	 * @描述：复制流程信息（在编辑流程时若流程无记录，由updateProcessInfo调用此方法）
	 * @参数 @param process
	 * @参数 @return
	 * @返回值 String
	 */
	public String copyProcessInfo(ProcessInfo process){
		// Inserts the process row and the full node, detail and status graph in one transaction,
		// then writes icons exactly as updateProcessInfo does. Nothing is deleted first;
		// updateProcessInfo calls it only after finding no process row for the code.
		Connection conn = null;
		PreparedStatement st = null;
		PreparedStatement st2 = null;
		PreparedStatement st3 = null;
		PreparedStatement st4 = null;
		PreparedStatement st5 = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			
			//设置非自动提交事务
			conn.setAutoCommit(false);
			
			String sql = sqlBuilder.getInsertProcessInfoSql();
			st = conn.prepareStatement(sql);
			// Fifteen parameters follow the builder's insert order: code, name, file, group code,
			// start type, business operation, holiday group, start parameter, description, deploy
			// state, audit state, modifier, modify date, operator, audit date.
			st.setString(1, process.getC_PROCESS_CODE());
			st.setString(2, process.getC_PROCESS_NAME());
			st.setString(3, process.getC_PROCESS_FILE());
			st.setString(4, process.getC_PROCESS_GROUP_CODE());
			st.setString(5, process.getC_START_TYPE());
			st.setString(6, process.getC_BUS_OPER());
			st.setString(7, process.getC_HOLIDAY_GROUP());
			st.setString(8, process.getC_START_PARAM());
			st.setString(9, process.getC_DESC());
			st.setInt(10, process.getN_DEPLOY_STATE());
			st.setInt(11, process.getAuditState());
			st.setString(12, process.getModifier());
			st.setString(13, process.getModifyDate());
			st.setString(14, process.getOperator());
			st.setString(15, process.getAuditDate());
			st.executeUpdate();
			
			
			String sql2 = sqlBuilder.getNodeInfoInsertSql();
			st2 = conn.prepareStatement(sql2);
			String sql3 = sqlBuilder.getNodeDetailsInsertSql();
			st3 = conn.prepareStatement(sql3);
			st4 = conn.prepareStatement(sqlBuilder.getNodeStatusInsertSql());
			
			for (NodeInfo nodeInfo : process.getNodeInfoList()) {
				st2.setString(1, nodeInfo.getC_PROCESS_CODE());
	    		st2.setString(2, nodeInfo.getC_NODE_CODE());
	    		st2.setString(3, nodeInfo.getC_NODE_NAME());
	    		st2.setString(4, nodeInfo.getC_NODE_TYPE());
	    		st2.setInt(5, nodeInfo.getAuditState());
	    		st2.setString(6, nodeInfo.getModifier());
	    		st2.setString(7, nodeInfo.getModifyDate());
	    		st2.setString(8, nodeInfo.getOperator()); 
	    		st2.setString(9, nodeInfo.getAuditDate());
	    		st2.setString(10, nodeInfo.getNodeItemCode());
	    		st2.addBatch();
	    		
	    		for (NodeDetails nodeDetails : nodeInfo.getNodeDetailsList()) {
	    			st3.setString(1, nodeDetails.getC_PROCESS_CODE());
	    			st3.setString(2, nodeDetails.getC_NODE_CODE());
	    			st3.setString(3, nodeDetails.getC_NODE_KEY());
	    			st3.setString(4, nodeDetails.getC_NODE_VALUE());
	    			st3.setInt(5, nodeDetails.getAuditState());
	    			st3.setString(6, nodeDetails.getModifier());
	    			st3.setString(7, nodeDetails.getModifyDate());
	    			st3.setString(8, nodeDetails.getOperator());
	    			st3.setString(9, nodeDetails.getAuditDate());
	    			st3.addBatch();
	    			
	    			for(NodeStatus nodeStatus : nodeDetails.getNodeStatusList()) {
	    				st4.setString(1, nodeStatus.getC_PROCESS_CODE());
		    			st4.setString(2, nodeStatus.getC_NODE_CODE());
		    			st4.setString(3, nodeStatus.getC_NODE_KEY());
		    			st4.setString(4, nodeStatus.getC_STATUS());
		    			st4.setString(5, nodeStatus.getC_STATUS_NAME());
		    			st4.setString(6, nodeStatus.getC_BUTTON_NAME());
		    			st4.setString(7, nodeStatus.getC_BUSINESS_CLASS());
		    			st4.setString(8, nodeStatus.getC_FOREEND_BEFORE_OPER());
		    			st4.setString(9, nodeStatus.getC_FOREEND_AFTER_OPER());
		    			st4.setString(10, nodeStatus.getC_BACKEND_BEFORE_OPER());
		    			st4.setString(11, nodeStatus.getC_BACKEND_AFTER_OPER());
		    			st4.setBlob(12, BLOB.getEmptyBLOB());
		    			st4.addBatch();
	    			}
	    		}
			}
			st2.executeBatch();
			st3.executeBatch();
			st4.executeBatch();
			
			// As in updateProcessInfo, rows and their empty icon placeholders are committed before
			// the icon loop, which then commits once per icon written.
			conn.commit();
			//逐个写入按钮图标
			for (NodeInfo nodeInfo : process.getNodeInfoList()) {
	    		for (NodeDetails nodeDetails : nodeInfo.getNodeDetailsList()) {
	    			for(NodeStatus nodeStatus : nodeDetails.getNodeStatusList()) {
	    				if(nodeStatus.getC_BUTTON_ICON() == null) {
	    					continue;
	    				}
	    				
	    				st5 = conn.prepareStatement(sqlBuilder.getNodeStatusInsertIconSql());
	    				st5.setString(1, nodeStatus.getC_PROCESS_CODE());
	    				st5.setString(2, nodeStatus.getC_NODE_CODE());
	    				st5.setString(3, nodeStatus.getC_BUTTON_NAME());
	    				rs = st5.executeQuery();
	    				rs.next();
	    				Blob b=rs.getBlob(1);  
		    			b.setBytes(1,nodeStatus.getC_BUTTON_ICON());  
		    			conn.commit();
		    			closeResultSetFinal(rs);
	    				closeStatementFinal(st5);
	    			}
	    		}
			}
			conn.setAutoCommit(true);
			return process.getC_PROCESS_CODE();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			throw new DataAccessException("复制流程信息失败! ", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(st, st2);
			closeStatementFinal(st3, st4);
			closeStatementFinal(st5);
			releaseConnection(conn);
		}
	}
	
	/**
	 * 
	 * @方法名：updateDeployStatus
	 * @描述：更新发布状态
	 * @参数 @param processcode
	 * @参数 @param status
	 * @参数 @return
	 * @返回值 int
	 */
	public int updateDeployStatus(String processcode,int status){
		// Sets the deploy state of every row with the given code and returns the number of rows
		// changed. A result of 0 means no process row had that code.
		Connection conn = null;
		PreparedStatement pstmt=null;
		String sql="";
		int count=0;
		try{
			conn=loadNewConnection();
			sql=sqlBuilder.getUpdateDeploySql();
			pstmt=conn.prepareStatement(sql);
			pstmt.setInt(1, status);
			pstmt.setString(2, processcode);
			count=pstmt.executeUpdate();
		}catch(Exception ex){
			logger.error( ex.getMessage());
			throw new DataAccessException("更新流程部署状态失败! ", ex);
		}finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return count;
	}
	/**
	 * 根据菜单功能代码和操作代码查询其对应的流程配置
	 * @param funCode
	 * @param operType
	 * @return
	 */
	public List<ProcessInfo> queryProcessListByFunCodeAndOper(String funCode,String operType){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		List<ProcessInfo> processList = new ArrayList<ProcessInfo>();
		try{
			conn=loadNewConnection();
			String sql2 = sqlBuilder.getBusProcessSql();
			pstmt=conn.prepareStatement(sql2);
			// The lookup key joins the two codes with a hyphen: funCode "F01" and operType "add"
			// give "F01-add". A null part turns into the text "null" through string concatenation,
			// as in "F01-null".
			pstmt.setString(1, funCode + "-" + operType);
			logger.debug(sql2);
			rs=pstmt.executeQuery();
			while (rs.next()) {
				ProcessInfo processInfo= new ProcessInfo();
				String processcode = rs.getString("C_PROCESS_CODE");
				String processName = rs.getString("C_PROCESS_NAME");
				processInfo.setC_PROCESS_CODE(processcode);
				processInfo.setC_PROCESS_NAME(processName);
				processList.add(processInfo);
			} 
			
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程编号列表失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processList;
	}
	/**
	 * 根据菜单功能代码和操作代码查询其对应的流程ID
	 * @param funCode
	 * @param operType
	 * @return
	 */
	public List<String> getBusProcessById(String funCode,String operType){
		// Runs the same builder query with the same "funCode-operType" key as
		// queryProcessListByFunCodeAndOper, but keeps only the process codes, in the order the
		// query returns them.
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		List<String> processCodeList = new ArrayList<String>();
		try{
			conn=loadNewConnection();
			String sql2 = sqlBuilder.getBusProcessSql();
			pstmt=conn.prepareStatement(sql2);
			pstmt.setString(1, funCode + "-" + operType);
			logger.debug(sql2);
			rs=pstmt.executeQuery();
			while (rs.next()) {
				String processcode = rs.getString("C_PROCESS_CODE");
				processCodeList.add(processcode);
			} 
			
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程编号列表失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processCodeList;
	}
	
	/**
	 * Inserts one theme row after filling in a missing modifier. It tries the context's user code
	 * first, then the modifier stored on the process, then "Scheduler". A modifier already set on
	 * the theme is never replaced. Returns the insert count or throws DataAccessException.
	 */
	public int addProcessTheme(ProcessTheme processTheme) {
		if(StringUtil.IsNullOrEmpty(processTheme.getModifier())) {
			//当调用接口时，modifier为空时，作为手动执行来保存
			if(!StringUtil.IsNullOrEmpty(ContextFactory.getContext().getUserCode())) {
				processTheme.setModifier(ContextFactory.getContext().getUserCode());
			}else{
				//当手动执行流程获取不到当前登录用户时
				String processCode = processTheme.getC_PROCESS_CODE();
				// getProcessInfo loads the whole definition, including nodes and icons, just to
				// read its modifier. It throws on a query failure and returns a non-null
				// ProcessInfo even for an unknown code, so the check below decides between that
				// object's modifier and "Scheduler".
				ProcessInfo processInfo = getProcessInfo(processCode);
				if(processInfo != null) {
					if(!StringUtil.IsNullOrEmptyT(processInfo.getModifier())) {
						processTheme.setModifier(processInfo.getModifier());
					}else {
						//若获取不到当前登录人，则给定值scheduler
						processTheme.setModifier("Scheduler");
					}
				}else {
					processTheme.setModifier("Robot");
				}
			}
		}
		Connection conn = null;
		PreparedStatement pstmt=null;
		String sql="";
		int count=0;
		try{
			conn=loadNewConnection();
			sql=sqlBuilder.getAddProcessThemeSql();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processTheme.getC_PROCESS_INST_CODE());
			pstmt.setString(2, processTheme.getC_PROCESS_CODE());
			pstmt.setString(3, processTheme.getC_PROCESS_DEF_CODE());
			pstmt.setInt(4, processTheme.getN_PROCESS_DEGREE());
			pstmt.setString(5, processTheme.getC_PROCESS_THEME());
			// Parameter 6 is bound to the constant 1 for every theme.
			pstmt.setInt(6, 1);
			pstmt.setString(7, processTheme.getModifier());
			// Creator and modifier columns receive the same user. Both timestamps use the pattern
			// yyyyMMdd HH:mm:ss, but they come from two separate getNow calls and can differ if a
			// second boundary passes between them.
			pstmt.setString(8, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			pstmt.setString(9, processTheme.getModifier());
			pstmt.setString(10, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
			//未指定功能代码时视为手工启动：manualStart
			pstmt.setString(11, (processTheme.getC_FUN_CODE() == null||"".equalsIgnoreCase(processTheme.getC_FUN_CODE()))?"manualStart":processTheme.getC_FUN_CODE());
			count=pstmt.executeUpdate();
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("添加流程主题失败! ", ex);
		}finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return count;
	}
	
	/**
	 * 
	 * @方法名：getProcessStartParam
	 * @描述：根据启动编码得到启动限制信息
	 * @参数 @param processCode
	 * @参数 @return
	 * @返回值 ProcessInfo
	 */
	public ProcessInfo getProcessStartParam(String processCode){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		ProcessInfo processInfo = new ProcessInfo();
		// The defaults survive only when no row matches. A matching row replaces both values, even
		// with nulls, and with several rows the last row wins.
		String c_start_param = "LCQDCS_A";
		String c_HOLIDAY_GROUP = "CN";
		try{
			conn=loadNewConnection();
			String sql=sqlBuilder.getProcessStartParamSql();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			rs=pstmt.executeQuery();
			while(rs.next()){
				c_start_param=rs.getString("C_START_PARAM");
				c_HOLIDAY_GROUP=rs.getString("C_HOLIDAY_GROUP");	
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取启动限制信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		// Results are copied into the new ProcessInfo only after the resources are closed. Only
		// start parameter and holiday group are set.
		processInfo.setC_START_PARAM(c_start_param);
		processInfo.setC_HOLIDAY_GROUP(c_HOLIDAY_GROUP);
		return processInfo;
	}
	
	/**
	 * 
	 * @方法名：getProcessInfos
	 * @描述：获得流程下拉信息
	 * @参数 @return
	 * @返回值 List<ProcessInfo>
	 */
	public List<ProcessInfo> getProcessInfos(){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		try{
			conn=loadNewConnection();
			String sql=sqlBuilder.getProcessInfosSql();
			pstmt=conn.prepareStatement(sql);
			rs=pstmt.executeQuery();
			while(rs.next()){
				ProcessInfo processInfo = new ProcessInfo();
				processInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				processInfo.setC_PROCESS_NAME(rs.getString("C_PROCESS_NAME"));	
				processInfo.setC_PROC_INST_TYPE(rs.getString("C_PROC_INST_TYPE"));	
				processInfos.add(processInfo);
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程下拉信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processInfos;
	}
	
	/**
	 * 
	 * @方法名：getProcessInfosById
	 * @描述：查找特定流程下拉信息
	 * @参数 @param ids
	 * @参数 @return
	 * @返回值 List<ProcessInfo>
	 */
	public List<ProcessInfo> getProcessInfosById(String[] ids){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		try{
			conn=loadNewConnection();
			// The ids go to the builder and no parameter is bound afterwards, so the SQL it
			// returns must already contain them. The order of the results is the query's own, not
			// the order of ids.
			String sql=sqlBuilder.getProcessInfosByIdSql(ids);
			pstmt=conn.prepareStatement(sql);
			rs=pstmt.executeQuery();
			while(rs.next()){
				ProcessInfo processInfo = new ProcessInfo();
				processInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				processInfo.setC_PROCESS_NAME(rs.getString("C_PROCESS_NAME"));
				processInfo.setN_DEPLOY_STATE(rs.getInt("N_DEPLOY_STATE"));
				processInfo.setAuditState(rs.getInt("N_CHECK_STATE"));
				processInfo.setModifier(rs.getString("C_UPDATE_BY"));
				processInfo.setModifyDate(rs.getString("C_UPDATE_TIME"));
				processInfos.add(processInfo);
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processInfos;
	}
	
	/**
	 * 查询用户任务节点所绑定的操作
	 * @param taskId 当前任务id
	 * @param processKey 流程定义key
	 * @param funCode 菜单功能编号 
	 * @param operType 操作编码
	 * @return
	 */
	public String queryOperBundledUserTask(String taskId,String processKey,String funCode,String operType){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String userTaskKey=null;
		try{
			conn=loadNewConnection();
			String sql=sqlBuilder.buildQueryOperBundledUserTask();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, taskId);//当前任务id
			pstmt.setString(2, processKey);//流程定义key
			// Uses the same "funCode-operType" key format as the bus process lookup. Only the
			// first row's taskDefKey column is read, and null is returned when no row matches.
			pstmt.setString(3, funCode + "-" + operType);
			rs=pstmt.executeQuery();
			if(rs.next()) {
				userTaskKey=rs.getString("taskDefKey");
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return userTaskKey;
	}
	/**
	 * 获取流程用户任务节点所绑定的表单元素
	 * @param taskId
	 * @param processCode
	 * @return
	 */
	public List<String> getUserTaskNodeBindedFormElements(String taskId,String processCode){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String bundledFormElements=null;
		List<String> elementList = new ArrayList<String>();
		try{
			conn=loadNewConnection();
			String sql=sqlBuilder.buildGetUserTaskNodeBindedFormElements();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, taskId);//当前任务id
			pstmt.setString(2, processCode);//流程定义key
			rs=pstmt.executeQuery();
			// Only the first row counts. The raw string is split after the connection has been
			// released.
			if(rs.next()) {
				bundledFormElements=rs.getString("bundledFormElements");
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程用户任务节点所绑定的表单元素! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		// Blank input (null, empty or whitespace only) gives an empty list. Otherwise the string
		// is split on the literal pipe, escaped because split takes a regex: "a|b|c" gives [a, b,
		// c], "a||b" keeps an empty middle entry, and the trailing empty entry of "a|b|" is
		// dropped.
		if(!StringUtils.isBlank(bundledFormElements)) {
			String[] arr =  bundledFormElements.split("\\|");
			elementList.addAll(Arrays.asList(arr));
		}
		return elementList;
	}
	
	/**
	 * 为当前流程实例加锁
	 * @param processCode
	 * @param userCode
	 * @return 
	 */
	public int tryLockCurrentProcInst(String processCode,String userCode) {
		Connection conn = null;
		PreparedStatement pstmt=null;
		try{
			conn=loadNewConnection();
			// The lock is a row keyed by process code and the starting user. The method returns 1
			// only after the insert ran; any insert failure surfaces as DataAccessException, so
			// callers detect a failed lock by catching that exception, not by checking the return
			// value.
			String sql="insert into t_s_Wf_Proc_Inst_Lock(C_PROCESS_CODE,C_START_USER_ID) values(?,?)";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			pstmt.setString(2, userCode);
			pstmt.execute();
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取锁失败", ex);
		}finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return 1;
	}
	
	/**
	 * 释放当前流程实例的锁
	 * @param processKey
	 * @param currentLoginCode
	 */
	public void releaseCurrentProcInstLock(String processKey,String currentLoginCode) {
		Connection conn = null;
		PreparedStatement pstmt=null;
		try{
			conn=loadNewConnection();
			// Deletes the row that tryLockCurrentProcInst inserted for the same code and user. A
			// delete that matches nothing raises no error, so a second release simply removes
			// nothing.
			String sql="delete from t_s_Wf_Proc_Inst_Lock where C_PROCESS_CODE=? and C_START_USER_ID=?";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processKey);
			pstmt.setString(2, currentLoginCode);
			pstmt.execute();
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("释放锁失败", ex);
		}finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	/**
	 * 获取指定会签用户人工任务的任务标识，即用户代码
	 * @param procInstId
	 * @param processCode
	 * @param taskId
	 * @return
	 */
	public String getCounterSignTask(String procInstId,String processCode,String taskId){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		// Starts as "" and stays so when no row matches. getStratNodeExistUrl returns null in the
		// same situation.
		String result="";
		try{
			conn=loadNewConnection();
			String sql=sqlBuilder.buildGetCounterSignTask();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, procInstId);
			pstmt.setString(2, processCode);
			pstmt.setString(3, taskId);
			rs=pstmt.executeQuery();
			if(rs.next()) {
				result=rs.getString("c_node_value");
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		return result;
	}
	/**
	 * 获取任务节点详情（节点键值对）
	 * @param procInstId
	 * @param processCode
	 * @param taskId
	 * @return
	 */
	public Map<String, String> getTaskNodeDetail(String procInstId,String processCode,String taskId){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		Map<String, String> resultMap = new HashMap<String, String>();
		try{
			conn=loadNewConnection();
			
			String sql=sqlBuilder.buildGetTaskNodeDetail();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, procInstId);
			pstmt.setString(2, processCode);
			pstmt.setString(3, taskId);
			rs=pstmt.executeQuery();
			// Each row becomes one map entry. A repeated key keeps the value from the later row,
			// and a null key is accepted by HashMap.
			while(rs.next()) {
				resultMap.put(rs.getString("c_node_key"), rs.getString("c_node_value"));
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		return resultMap;
	}
	
	/**
	 * 根据方案代码获取流程编号
	 * @param planCode
	 * @return
	 */
	public String getProcessCodeByPlanCode(String planCode){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String result="";
		try{
			conn=loadNewConnection();
			// Only the first matching navigation row is read. An unmapped plan code returns "".
			String sql ="SELECT C_PROCESS_CODE FROM T_S_WF_NAVIGATION WHERE C_PLAN_CODE=?";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, planCode);
			rs=pstmt.executeQuery();
			if(rs.next()) {
				result=rs.getString("C_PROCESS_CODE");
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		return result;
	}
	
	/**
	 * @Description:插入流程节点异常信息
	 * @param nodeExceptions
	 * @return int
	 */
	public int addNodeException(NodeExceptions nodeExceptions) {
		Connection conn = null;
		PreparedStatement pstmt=null;
		String sql="";
		int count=0;
		try{
			conn=loadNewConnection();
			sql=sqlBuilder.getAddNodeExceptionSql();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, nodeExceptions.getC_PROCESS_CODE());
			pstmt.setString(2, nodeExceptions.getC_NODE_CODE());
			pstmt.setString(3, nodeExceptions.getC_NODE_NAME());
			pstmt.setString(4, nodeExceptions.getC_NODE_TYPE());
			pstmt.setString(5, nodeExceptions.getC_PROCESS_INST_CODE());
			pstmt.setString(6, nodeExceptions.getC_NODE_EXCEPTION_TEXT());
			
			count=pstmt.executeUpdate();
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("增加流程节点异常信息失败! ", ex);
		}finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		return count;
	}
	
	/**
	 * Binds process key, instance and node code in that order. Returns the text of the last
	 * matching exception row, or "" when there is none.
	 */
	public String getNodeException(String processkey,String processinst,String nodeCode) {
		Connection conn = null;
		PreparedStatement pstmt=null;
		String sql="";
		ResultSet rs=null;
		String returnMsg="";
		try{
			conn=loadNewConnection();
			sql=sqlBuilder.getNodeExceptionSql();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processkey);
			pstmt.setString(2, processinst);
			pstmt.setString(3, nodeCode);
			rs=pstmt.executeQuery();
			while(rs.next()) {
				returnMsg = rs.getString("C_NODE_EXCEPTION_TEXT");
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("增加流程节点异常信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		return returnMsg;
	}
	
	/**
	 * 获取开始节点配置的url
	 * @param processCode
	 * @return
	 */
	public String getStratNodeExistUrl(String processCode){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String result=null;
		try{
			conn=loadNewConnection();
			String sql=sqlBuilder.getStratNodeExistUrlSql();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			rs=pstmt.executeQuery();
			// Only the first row is read, and null is returned when the start node has no such
			// value.
			if(rs.next()) {
				result=rs.getString("c_node_value");
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 获取开始节点配置的自定义表单
	 * @param processCode
	 * @return
	 */
	public String getStratNodeExistCustomForm(String processCode){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String result=null;
		try{
			conn=loadNewConnection();
			String sql=sqlBuilder.getStratNodeCustomeformSql();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			rs=pstmt.executeQuery();
			// Follows the same first-row rule as getStratNodeExistUrl, using the builder's
			// custom-form query, and returns null when no row matches.
			if(rs.next()) {
				result=rs.getString("c_node_value");
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		return result;
	}
	
	
	/**
	 * 根据processcode 和taskid 获取nodeinfo对象(包括nodeCode和nodeName)
	 * @param processCode
	 * @param taskId
	 * @return
	 */
	public NodeInfo queryNodeInfoByProcessCodeAndTaskId(String processCode,String taskId) {
		// Always returns a non-null NodeInfo. When no row matches, or a failure is only logged,
		// its fields stay unset, and the caller sees the same empty object in both cases.
		NodeInfo nodeInfo = new NodeInfo();
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try{
			conn=loadNewConnection();
			String sql=sqlBuilder.queryNodeInfoByProcessCodeAndTaskId();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			pstmt.setString(2, taskId);
			rs=pstmt.executeQuery();
			if(rs.next()){
				nodeInfo.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				nodeInfo.setC_NODE_NAME(rs.getString("C_NODE_NAME"));
				nodeInfo.setC_NODE_TYPE(rs.getString("C_NODE_TYPE"));
				nodeInfo.setNodeItemCode(rs.getString("C_NODE_ITEM_CODE"));
				nodeInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return nodeInfo;
	}
	
	/**
	 * 根据流程编号和任务id获取任务节点详情（节点键值对）
	 * @param processCode
	 * @param taskId
	 * @return
	 */
	public Map<String, String> getTaskNodeDetail(String processCode,String taskId){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		Map<String, String> resultMap = new HashMap<String, String>();
		try{
			conn=loadNewConnection();
			// Overload without a process instance. It binds process code and task id to the
			// builder's second detail query and reads upper-case column labels.
			String sql=sqlBuilder.buildGetTaskNodeDetail2();
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			pstmt.setString(2, taskId);
			rs=pstmt.executeQuery();
			while(rs.next()) {
				resultMap.put(rs.getString("C_NODE_KEY"), rs.getString("C_NODE_VALUE"));
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		
		return resultMap;
	}
	
	/**
	 * 
	 * @方法名：getNoParamWizardProcessInfos
	 * @描述：不带特殊流程的流程下拉信息
	 * @参数 @return
	 * @返回值 List<ProcessInfo>
	 */
	public List<ProcessInfo> getNoParamWizardProcessInfos(){
		Connection conn = null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		try{
			conn=loadNewConnection();
			// Uses the same three-column mapping as getProcessInfos, with the builder's
			// alternative list query.
			String sql=sqlBuilder.getProcessInfosSqlNoParamWizard();
			pstmt=conn.prepareStatement(sql);
			rs=pstmt.executeQuery();
			while(rs.next()){
				ProcessInfo processInfo = new ProcessInfo();
				processInfo.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				processInfo.setC_PROCESS_NAME(rs.getString("C_PROCESS_NAME"));	
				processInfo.setC_PROC_INST_TYPE(rs.getString("C_PROC_INST_TYPE"));	
				processInfos.add(processInfo);
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程下拉信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processInfos;
	}
	
	/**
	 * 更新流程信息表
	 * 
	 * @param updateBy
	 * @param updateTime
	 * @param flowID
	 * @param processCode
	 * @return
	 * @throws DataAccessException
	 */
	public String updateWFProcessInfo(String updateBy, String updateTime,
			String flowID, String processCode) throws DataAccessException {
		String result = "Fail";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = loadNewConnection();
			StringBuffer sql = new StringBuffer("update t_s_wf_process_info set C_UPDATE_BY=?, C_UPDATE_TIME=?");
			sql.append(" where c_iden = ? and C_PROCESS_CODE = ? ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, updateBy);
			pstmt.setString(2, updateTime);
			pstmt.setString(3, flowID);
			pstmt.setString(4, processCode);
			
			// The result is "Success" only when exactly one row matched code and identifier. Zero
			// rows or several rows both give "Fail".
			int flag = pstmt.executeUpdate();
			if(flag == 1){
				result = "Success";
			}
		} catch (Exception e) {
			logger.error("更新失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
	
	/**
	 * 查询流程信息表,返回所有数据
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<ProcessInfo> getWFProcessInfo() throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		try {
			conn = loadNewConnection();
			rsTools=new ResultSetTools(dbNameResolver,sqlbuilder);
			// Loads every row of the process table through the generic ResultSetTools mapping,
			// with no filter.
			StringBuffer sql = new StringBuffer("select * from t_s_wf_process_info tf ");
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while(rs.next()){
				BasePojo t=rsTools.ResultToBean(rs, ProcessInfo.class);
				processInfos.add((ProcessInfo)t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processInfos;
	}
	
	/**
	 * 查询流程信息表
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<ProcessInfo> getWFProcessInfo(String processCode) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		try {
			conn = loadNewConnection();
			rsTools=new ResultSetTools(dbNameResolver,sqlbuilder);
			StringBuffer sql = new StringBuffer("select * from t_s_wf_process_info tf where tf.c_process_code = ?");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, processCode);
			rs = pstmt.executeQuery();
			while(rs.next()){
				BasePojo t=rsTools.ResultToBean(rs, ProcessInfo.class);
				processInfos.add((ProcessInfo)t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processInfos;
	}
	
	/**
	 * 通过流程标识及其状态查询对应的流程信息表
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<ProcessInfo> getWFProcessInfo(String processCode,String deploystate) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		try {
			conn = loadNewConnection();
			rsTools=new ResultSetTools(dbNameResolver,sqlbuilder);
			StringBuffer sql = new StringBuffer("select * ");
			sql.append(" from T_S_WF_PROCESS_INFO where c_process_code=? and N_DEPLOY_STATE=?");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, processCode);
			// The deploy state is parsed before the query runs. A null or non-numeric value such
			// as "1a" throws NumberFormatException, which is wrapped in DataAccessException like
			// any SQL error.
			pstmt.setInt(2, Integer.parseInt(deploystate));
			rs = pstmt.executeQuery();
			while(rs.next()){
				BasePojo t=rsTools.ResultToBean(rs, ProcessInfo.class);
				processInfos.add((ProcessInfo)t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processInfos;
	}

	/**
	 * 通过流程标识，流程名称及其审核状态查询对应的流程信息表
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<ProcessInfo> getWFProcessInfo(String processcode,
			String checkstate, String processname) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		try {
			conn = loadNewConnection();
			rsTools=new ResultSetTools(dbNameResolver,sqlbuilder);
			StringBuffer sql = new StringBuffer("select * from T_S_WF_PROCESS_INFO a");
			// The name is a LIKE pattern compared with the upper-cased stored name, so callers
			// supply their own wildcards in upper case: "%PAY%" matches a process named "Payroll",
			// while "%pay%" matches nothing.
			sql.append(" where a.n_check_state = ? and upper(a.c_process_name) like ? and a.c_process_code = ?");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, Integer.parseInt(checkstate));
			pstmt.setString(2, processname);
			pstmt.setString(3, processcode);
			rs = pstmt.executeQuery();
			while(rs.next()){
				BasePojo t=rsTools.ResultToBean(rs, ProcessInfo.class);
				processInfos.add((ProcessInfo)t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processInfos;
	}
	
	/**
	 * 通过流程标识，流程名称、审核状态及其流程状态查询对应的流程信息表
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<ProcessInfo> getWFProcessInfo(String deployState,
			String checkstate, String processname,List<String> processcode) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		try {
			conn = loadNewConnection();
			rsTools=new ResultSetTools(dbNameResolver,sqlbuilder);
			StringBuffer sql = new StringBuffer("select * from T_S_WF_PROCESS_INFO a");
			sql.append(" where a.N_DEPLOY_STATE=? and a.n_check_state = ? and upper(a.c_process_name) like ? and ");
			// table(?) unnests the array bound as parameter 4, so any number of codes uses one
			// bind instead of a growing IN list. An empty list matches no rows, and a null list
			// fails at toArray, which is wrapped in DataAccessException.
			sql.append(" A.c_process_code in (select * from table(?)) ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setInt(1, Integer.parseInt(deployState));
			pstmt.setInt(2, Integer.parseInt(checkstate));
			pstmt.setString(3, processname);
			// The array is built on this same connection, which the setArray bind needs, and it
			// holds the codes in list order.
			pstmt.setArray(4, OraDbTool.newInstance().sqlOverLongCondition(processcode.toArray(new String[processcode.size()]), conn));
			rs = pstmt.executeQuery();
			while(rs.next()){
				BasePojo t=rsTools.ResultToBean(rs, ProcessInfo.class);
				processInfos.add((ProcessInfo)t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processInfos;
	}
	
	/**
	 * 获取流程实例的任务信息表
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<TaskInfo> getWFTaskInfo() throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
		try {
			conn = loadNewConnection();
			// Maps thirteen columns by name across the whole task table. Check time and checker
			// become audit date and operator, and update time and updater become modify date and
			// modifier, as in the other task queries below.
			StringBuffer sql = new StringBuffer("SELECT C_IDEN,C_PROCESS_INST_CODE,C_PROCESS_CODE,C_NODE_CODE,C_TASK_CODE,");
			sql.append("C_TASK_OPINIONS,N_TASK_STATUS,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,C_TASK_STATUS_NAME ");
			sql.append(" from T_S_WF_TASK_INFO T ");
			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			while(rs.next()){
				TaskInfo t = new TaskInfo();
				t.setId(rs.getString("C_IDEN"));
				t.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
				t.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				t.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				t.setC_TASK_CODE(rs.getString("C_TASK_CODE"));
				t.setC_TASK_OPINIONS(rs.getString("C_TASK_OPINIONS"));
				t.setN_TASK_STATUS(rs.getInt("N_TASK_STATUS"));
				t.setAuditState(rs.getInt("N_CHECK_STATE"));
				t.setModifier(rs.getString("C_UPDATE_BY"));
				t.setModifyDate(rs.getString("C_UPDATE_TIME"));
				t.setOperator(rs.getString("C_CHECK_BY"));
				t.setAuditDate(rs.getString("C_CHECK_TIME"));
				t.setC_TASK_STATUS_NAME(rs.getString("C_TASK_STATUS_NAME"));
				taskInfos.add(t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return taskInfos;
	}
	
	/**
	 * 通过流程实例唯一标识，获取流程任务信息
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<TaskInfo> getWFTaskInfoByProcessCode(String processinstcode) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
		try {
			conn = loadNewConnection();
			// Filters on C_PROCESS_INST_CODE, so the argument is a process instance code. Each row
			// is mapped the same way as in getWFTaskInfo.
			StringBuffer sql = new StringBuffer("SELECT C_IDEN,C_NODE_CODE,C_PROCESS_CODE,C_PROCESS_INST_CODE,C_TASK_CODE,C_TASK_OPINIONS,C_TASK_STATUS_NAME,N_TASK_STATUS,C_CHECK_TIME,N_CHECK_STATE,C_CHECK_BY,C_UPDATE_TIME,C_UPDATE_BY from T_S_WF_TASK_INFO T WHERE T.C_PROCESS_INST_CODE = ?");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, processinstcode);
			rs = pstmt.executeQuery();
			while(rs.next()){
				TaskInfo t = new TaskInfo();
				t.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				t.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				t.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
				t.setC_TASK_CODE(rs.getString("C_TASK_CODE"));
				t.setC_TASK_OPINIONS(rs.getString("C_TASK_OPINIONS"));
				t.setC_TASK_STATUS_NAME(rs.getString("C_TASK_STATUS_NAME"));
				t.setN_TASK_STATUS(rs.getInt("N_TASK_STATUS"));
				t.setAuditDate(rs.getString("C_CHECK_TIME"));
				t.setAuditState(rs.getInt("N_CHECK_STATE"));
				t.setId(rs.getString("C_IDEN"));
				t.setModifier(rs.getString("C_UPDATE_BY"));
				t.setModifyDate(rs.getString("C_UPDATE_TIME"));
				t.setOperator(rs.getString("C_CHECK_BY"));
				taskInfos.add(t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return taskInfos;
	}
	
	/**
	 * 通过流程任务ID来获对应任何信息
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<TaskInfo> getWFTaskInfoByTaskCode(String taskcode) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
		try {
			conn = loadNewConnection();
			StringBuffer sql = new StringBuffer("select C_IDEN,C_NODE_CODE,C_PROCESS_CODE,C_PROCESS_INST_CODE,C_TASK_CODE,C_TASK_OPINIONS,C_TASK_STATUS_NAME,N_TASK_STATUS,C_CHECK_TIME,N_CHECK_STATE,C_CHECK_BY,C_UPDATE_TIME,C_UPDATE_BY from t_s_wf_task_info t ");
			// Filters on the task code. The result is still a list, so several rows sharing one
			// task code are all returned.
			sql.append("  where t.c_task_code = ?");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, taskcode);
			rs = pstmt.executeQuery();
			while(rs.next()){
				TaskInfo t = new TaskInfo();
				t.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				t.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				t.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
				t.setC_TASK_CODE(rs.getString("C_TASK_CODE"));
				t.setC_TASK_OPINIONS(rs.getString("C_TASK_OPINIONS"));
				t.setC_TASK_STATUS_NAME(rs.getString("C_TASK_STATUS_NAME"));
				t.setN_TASK_STATUS(rs.getInt("N_TASK_STATUS"));
				t.setAuditDate(rs.getString("C_CHECK_TIME"));
				t.setAuditState(rs.getInt("N_CHECK_STATE"));
				t.setId(rs.getString("C_IDEN"));
				t.setModifier(rs.getString("C_UPDATE_BY"));
				t.setModifyDate(rs.getString("C_UPDATE_TIME"));
				t.setOperator(rs.getString("C_CHECK_BY"));
				taskInfos.add(t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return taskInfos;
	}
	
	/**
	 * 通过流程实例唯一标识、节点编号和文件名，来获取对应任务实例信息
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<TaskInfo> getWFTaskInfoByNodeName(String processinstcode, List<String> nodecode,String filenameandformat) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<TaskInfo> taskInfos = new ArrayList<TaskInfo>();
		try {
			conn = loadNewConnection();
			StringBuffer sql = new StringBuffer("select C_IDEN,C_NODE_CODE,C_PROCESS_CODE,C_PROCESS_INST_CODE,C_TASK_CODE,C_TASK_OPINIONS,C_TASK_STATUS_NAME,N_TASK_STATUS,C_CHECK_TIME,N_CHECK_STATE,C_CHECK_BY,C_UPDATE_TIME,C_UPDATE_BY from t_s_wf_task_info t");
			sql.append(" where t.c_process_inst_code = ? and t.c_node_code in (select * from table(?)) ");
			// File name and format are joined with a dot and upper-cased, so the argument must be
			// upper case: stored name "report" with format "pdf" matches "REPORT.PDF" but not
			// "report.pdf". Node codes are bound as one array through table(?).
			sql.append(" and upper(t.c_file_name || '.' || T.C_DV_FILE_FORMAT) = ?");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, processinstcode);
			pstmt.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(nodecode.toArray(new String[nodecode.size()]), conn));
			pstmt.setString(3, filenameandformat);
			rs = pstmt.executeQuery();
			while(rs.next()){
				TaskInfo t = new TaskInfo();
				t.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				t.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				t.setC_PROCESS_INST_CODE(rs.getString("C_PROCESS_INST_CODE"));
				t.setC_TASK_CODE(rs.getString("C_TASK_CODE"));
				t.setC_TASK_OPINIONS(rs.getString("C_TASK_OPINIONS"));
				t.setC_TASK_STATUS_NAME(rs.getString("C_TASK_STATUS_NAME"));
				t.setN_TASK_STATUS(rs.getInt("N_TASK_STATUS"));
				t.setAuditDate(rs.getString("C_CHECK_TIME"));
				t.setAuditState(rs.getInt("N_CHECK_STATE"));
				t.setId(rs.getString("C_IDEN"));
				t.setModifier(rs.getString("C_UPDATE_BY"));
				t.setModifyDate(rs.getString("C_UPDATE_TIME"));
				t.setOperator(rs.getString("C_CHECK_BY"));
				taskInfos.add(t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return taskInfos;
	}
	
	/**
	 * 获取流程节点信息
	 * 
	 * @return
	 * @throws DataAccessException
	 */
	public List<NodeInfo> getWFNodeInfo(String nodename) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<NodeInfo> nodeInfos = new ArrayList<NodeInfo>();
		try {
			conn = loadNewConnection();
			// Matches the exact node name across all processes, so a name used in several
			// processes yields one entry per node row. The node item code is not mapped here.
			StringBuffer sql = new StringBuffer("select * from t_s_wf_node_info t1 where t1.c_node_name= ?");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, nodename);
			rs = pstmt.executeQuery();
			while(rs.next()){
				NodeInfo t = new NodeInfo();
				t.setC_NODE_CODE(rs.getString("C_NODE_CODE"));
				t.setC_NODE_NAME(rs.getString("C_NODE_NAME"));
				t.setC_NODE_TYPE(rs.getString("C_NODE_TYPE"));
				t.setC_PROCESS_CODE(rs.getString("C_PROCESS_CODE"));
				t.setAuditDate(rs.getString("C_CHECK_TIME"));
				t.setAuditState(rs.getInt("N_CHECK_STATE"));
				t.setId(rs.getString("C_IDEN"));
				t.setModifier(rs.getString("C_UPDATE_BY"));
				t.setModifyDate(rs.getString("C_UPDATE_TIME"));
				t.setOperator(rs.getString("C_CHECK_BY"));
				nodeInfos.add(t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return nodeInfos;
	}
	
	/********************************************
	* @描述: 根据流程类别查询流程
	* @参数：procType流程类别
	* @返回值：List<ProcessInfo>流程
	********************************************/
	public List<ProcessInfo> queryProcessByProcType(String procType){
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
		ResultSetTools rsTools = null;
		try {
			conn = loadNewConnection();
			rsTools=new ResultSetTools(dbNameResolver,sqlbuilder);
			// Only deployed rows of the given type, those whose deploy state is 1, are returned. A
			// null type matches nothing, because the comparison uses equality.
			StringBuffer sql = new StringBuffer("SELECT * FROM T_S_WF_PROCESS_INFO T WHERE T.C_PROCESS_TYPE = ? AND t.n_deploy_state = 1  ");
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, procType);
			rs = pstmt.executeQuery();
			while(rs.next()){
				BasePojo t=rsTools.ResultToBean(rs, ProcessInfo.class);
				processInfos.add((ProcessInfo)t);
			}
		} catch (Exception e) {
			logger.error("查询失败：" + e.getMessage(), e);
			throw new DataAccessException(e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return processInfos;
	}
	/**
	 * 根据流程定义获取当前流程定义的最新版本id
	 * @param procCode
	 * @return
	 * @throws DataAccessException
	 */
	public String queryLastVersionProcessDefIdByPrcocessCode(String procCode) {
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs=null;
		String result="";
		try{
			conn=loadNewConnection();
			// Rows are ordered by version descending, so the first row read is the highest
			// version. An unknown key returns "".
			String sql=" select id_ from ACT_RE_PROCDEF where key_ = ? order by version_ desc ";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, procCode);
			rs=pstmt.executeQuery();
			if(rs.next()){
				result=rs.getString("id_");
			}
		}catch(Exception ex){
			logger.error(ex.getMessage());
			throw new DataAccessException("获取流程ID信息失败! ", ex);
		}finally{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}
}
