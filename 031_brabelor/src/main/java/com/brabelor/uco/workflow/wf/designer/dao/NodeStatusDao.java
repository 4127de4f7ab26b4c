/*
 * Reads the workflow node button settings from T_S_WF_NODE_STATUS. One query covers a single node
 * of a process. Another covers every node of a process and groups the results by node. Both
 * methods take a new connection, run SQL from NodeStatusSqlBuilder, and close the result set,
 * statement and connection in their finally blocks. Neither method throws; errors are logged and
 * the caller gets whatever was collected before the failure, which may be empty.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeStatus;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 节点按钮状态DAO层。
 *
 */
public class NodeStatusDao extends GeneralDao {
	/**
	 * 构造函数
	 * 
 * @param pool DbPool 传入的数据库连接池
 * @param sqlBuilder SQLBuilder
	 */
	public NodeStatusDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}
	
	/**
	 * 获取当前节点的按钮信息
	 * 
 * @param bundleContext BundleContextWrapper 
 * @param nodeCode String 当前节点编码
 * @param processCode String 流程编号
 * @return List<NodeStatus>
	 */
	public List<NodeStatus> getNodeOperationInfos(BundleContextWrapper bundleContext, String nodeCode, String processCode) {
		// Rows are appended as they are read, so an exception partway through leaves the list with
		// only the earlier rows.
		List<NodeStatus> properties 	= new ArrayList<NodeStatus>();
		Connection conn 				= null;
		PreparedStatement pstmt			= null;
		ResultSet rs 					= null;
		String sql						= "";
		
		try {
			// Builds its own NodeStatusSqlBuilder, so this method works whatever builder the DAO
			// was constructed with.
			NodeStatusSqlBuilder builder = new NodeStatusSqlBuilder();
			
			conn = this.loadNewConnection();
			sql = builder.getNodeStatusSql();
			pstmt = conn.prepareStatement(sql);
			
			// The bind order matches the placeholders in getNodeStatusSql: process code first,
			// then node code.
			pstmt.setString(1, processCode);
			pstmt.setString(2, nodeCode);
			
			logger.debug(sql);
			rs = pstmt.executeQuery();
			
			// Columns are read by position, 1 to 11, so they must stay in the same order as the
			// SELECT list in getNodeStatusSql.
			while (rs.next()){
				NodeStatus ns = new NodeStatus();
				ns.setC_PROCESS_CODE(rs.getString(1));
				ns.setC_NODE_CODE(rs.getString(2));
				ns.setC_STATUS(rs.getString(3));
				ns.setC_STATUS_NAME(rs.getString(4));
				ns.setC_BUTTON_NAME(rs.getString(5));
				
				// 内置按钮图标
				Blob b = rs.getBlob(6);
				// A null icon column makes getBlob return null; the icon is then left unset.
				if (b != null) {
					// Blob positions start at 1, so this copies the whole icon from its first
					// byte.
					ns.setC_BUTTON_ICON(b.getBytes(1, (int)b.length()));
				}
				
				ns.setC_BUSINESS_CLASS(rs.getString(7));
				ns.setC_FOREEND_BEFORE_OPER(rs.getString(8));
				ns.setC_FOREEND_AFTER_OPER(rs.getString(9));				
				ns.setC_BACKEND_BEFORE_OPER(rs.getString(10));
				ns.setC_BACKEND_AFTER_OPER(rs.getString(11));
				properties.add(ns);
			}
			
		} catch(Exception ex) {
			// Only the message is logged and the exception is swallowed, so callers cannot tell a
			// failure from a node that has no buttons.
			logger.error(ex.getMessage());
		} finally {
			// Resources are released in reverse order of opening, and this also runs when the
			// query fails.
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		
		return properties;
	}
	
	/**
	 * 获取某个流程所有节点的所有按钮数据
	 * 
 * @param bundleContext BundleContextWrapper
 * @param processCode String 流程编号
 * @return Map<String, List<NodeStatus>> 返回流程中节点按钮Map
	 */
	public Map<String, List<NodeStatus>> getAllProcessNodeOpers(BundleContextWrapper bundleContext, String processCode) {
		// Keys are lower-cased node codes. Each value keeps its rows in query order, which is
		// C_IDEN numerically descending.
		Map<String, List<NodeStatus>> nodeOpersMap = new HashMap<String, List<NodeStatus>>();
		Connection conn 				= null;
		PreparedStatement pstmt			= null;
		ResultSet rs 					= null;
		ResultSetTools rsTools 			= null;
		String sql						= "";
		Class<?> clazz = null;
		
		try {
			rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
			conn = this.loadNewConnection();
			// The cast needs this DAO to have been constructed with a NodeStatusSqlBuilder; any
			// other builder throws ClassCastException, which is caught below and leaves the map
			// empty.
			sql = ((NodeStatusSqlBuilder) sqlbuilder).getAllNodeStatusSql();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, processCode);
			
			logger.debug(sql);
			// The bean class is looked up by the id "NodeStatus" through the bundle context, and
			// ResultToBean fills it from the row's columns.
			clazz = PojoLoader.getPojoClassById("NodeStatus", bundleContext);
			
			rs = pstmt.executeQuery();
			
			NodeStatus t = null;
			while (rs.next()) {
				t = (NodeStatus) rsTools.ResultToBean(rs, clazz);
				// Lower-casing merges node codes that differ only in case: rows with codes "N1"
				// and "n1" both land in the list under "n1". A null node code throws here, and the
				// map keeps only the rows read before it.
				if(nodeOpersMap.containsKey(t.getC_NODE_CODE().toLowerCase())) {
					nodeOpersMap.get(t.getC_NODE_CODE().toLowerCase()).add(t);
				} else {
					List<NodeStatus> nodeOpers = new ArrayList<NodeStatus>();
					nodeOpers.add(t);
					nodeOpersMap.put(t.getC_NODE_CODE().toLowerCase(), nodeOpers);
				}
			}
			
		} catch (Exception ex) {
			// As in getNodeOperationInfos, failures are only logged, so a partly filled map can be
			// returned.
			logger.error(ex.getMessage());
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return nodeOpersMap;
	}
}
