/*
 * Loads the operations configured for workflow nodes from the node status table and turns each row
 * into a NodeStatus bean. One method returns the rows for a single node of a process. The other
 * returns all rows of a process grouped by lower-cased node code. Both open a new connection, map
 * rows with ResultSetTools and the pojo class registered under the id "NodeStatus", and release
 * result set, statement and connection in finally. Errors are logged, and whatever was collected
 * so far is returned.
 */
package com.brabelor.uco.transfer.unifypay.workflow.designer.dao;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.uco.transfer.unifypay.workflow.support.designer.pojo.NodeStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeStatusDao extends GeneralDao {

    public NodeStatusDao(DbPool connPool, SQLBuilder sqlBuilder) {
        // 执行基类构造函数,设置缺省连接池
        super(connPool, sqlBuilder);

    }


    /**
     * 获取节点的业务操作
     * 
     * @param bApplicationContext
     * @param nodeCode
     * @param processCode
     * @return 节点的业务操作
     */
    public java.util.List<NodeStatus> getNodeOperationInfos(BundleContextWrapper bApplicationContext, String nodeCode, String processCode) {
        List<NodeStatus> properties = new ArrayList<NodeStatus>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        String sql = "";
        Class<?> clazz = null;
        try {
            NodeStatusSqlBuilder builder = new NodeStatusSqlBuilder();
            // ResultSetTools is paired with a fresh NodeStatusSqlBuilder here rather than the
            // builder passed to the constructor.
            rsTools = new ResultSetTools(dbNameResolver, builder);
            conn = this.loadNewConnection();
            sql = builder.getNodeStatusSql();
            pstmt = conn.prepareStatement(sql);
            // Parameter order follows the SQL: process code first, node code second.
            pstmt.setString(1, processCode);
            pstmt.setString(2, nodeCode);
            logger.debug(sql);

            clazz = PojoLoader.getPojoClassById("NodeStatus", bApplicationContext);
            rs = pstmt.executeQuery();
            BasePojo t = null;
            while (rs.next()) {
                t = rsTools.ResultToBean(rs, clazz);
                // The double cast lets a BasePojo be stored as NodeStatus. If the loaded class is
                // not a NodeStatus, a ClassCastException is thrown at run time and caught below.
                properties.add((NodeStatus) (Object) t);
            }
            return properties;
        }
        catch (Exception ex) {
            logger.log(ex.getMessage());
            // The list may hold rows read before the error, so the caller cannot tell a partial
            // result from a complete one.
            return properties;
        }
        finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }


    /**
     * 获取流程节点及操作信息
     * 
     * @param bApplicationContext
     * @param processCode
     * @return 流程节点及操作信息
     */
    public java.util.Map<String, java.util.List<NodeStatus>> getAllProcessNodeOpers(BundleContextWrapper bApplicationContext, String processCode) {
        Map<String, java.util.List<NodeStatus>> nodeOpersMap = new HashMap<String, List<NodeStatus>>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        String sql = "";
        Class<?> clazz = null;
        try {
            NodeStatusSqlBuilder builder = new NodeStatusSqlBuilder();
            rsTools = new ResultSetTools(dbNameResolver, builder);
            conn = this.loadNewConnection();
            sql = builder.getAllNodeStatusSql();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processCode);
            logger.debug(sql);

            clazz = PojoLoader.getPojoClassById("NodeStatus", bApplicationContext);
            rs = pstmt.executeQuery();
            NodeStatus t = null;
            while (rs.next()) {
                t = (NodeStatus) (Object) rsTools.ResultToBean(rs, clazz);
                // Keys are lower-cased, so node codes differing only in case share one list, and
                // each list keeps the query's descending C_IDEN order. A null node code throws
                // NullPointerException, which is caught below and ends the loop with the map built
                // so far.
                if (nodeOpersMap.containsKey(t.getC_NODE_CODE().toLowerCase())) {
                    nodeOpersMap.get(t.getC_NODE_CODE().toLowerCase()).add(t);
                }
                else {
                    List<NodeStatus> nodeOpers = new ArrayList<NodeStatus>();
                    nodeOpers.add(t);
                    nodeOpersMap.put(t.getC_NODE_CODE().toLowerCase(), nodeOpers);
                }
            }
            return nodeOpersMap;
        }
        catch (Exception ex) {
            logger.log(ex.getMessage());
            return nodeOpersMap;
        }
        finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }
}
