/*
 * Works out which nodes of a process the logged-in user may use. The post codes and user code come
 * from the current context, and the node-code and right-text pairs come from the query built by
 * NodeDetailSqlBuilder, bound to the process code. A node is kept when its right text contains one
 * of the posts or the user code. Query errors are only logged, which leaves the map empty and the
 * result an empty list.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.context.ContextFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeDetailDao extends GeneralDao {
    private NodeDetailSqlBuilder nodeSqlBuilder = null;


    /**
     * 构造函数
     * 
     * @param connPool
     * @param sqlBuilder
     */
    public NodeDetailDao(DbPool connPool, SQLBuilder sqlBuilder) {
        // 执行基类构造函数,设置缺省连接池
        super(connPool, sqlBuilder);

        // Passing another SQLBuilder type fails here with a ClassCastException at construction.
        this.nodeSqlBuilder = (NodeDetailSqlBuilder) sqlBuilder;
    }


    public List<String> getAllProcessNodesWithRight(String processCode) {
        String postCode = ContextFactory.getContext().getLogInfo().getLoggingPostCode();
        String userCode = ContextFactory.getContext().getUserCode();
        Map<String, String> map = new HashMap<String, String>();
        List<String> nodeList = new ArrayList<String>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";

        try {
            NodeDetailSqlBuilder builder = new NodeDetailSqlBuilder();
            conn = this.loadNewConnection();
            sql = builder.getAllProcessNodesSql();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processCode);
            logger.debug(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // Rows go into a HashMap keyed by the first column. A repeated node code therefore
                // keeps the right from its last row, and the returned list has no fixed order.
                map.put(rs.getString(1), rs.getString(2));
            }
        }
        catch (Exception ex) {
            logger.log(ex.getMessage());
        }
        finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }

        // 节点权限包含当前登录岗位或用户时，该节点可用
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // The right value must contain one of the logged-in posts (postCode lists them
            // comma separated) or userCode.
            // A null right is skipped. A null postCode throws here, outside the try block.
            boolean hasPost = false;
            for (String post : postCode.split(",")) {
                // This is a substring test on the right text. With right "P01,P02" and posts
                // "P03,P02", the second post matches. Empty pieces from the split, as in posts
                // "P01,,P02", are skipped.
                hasPost |= entry.getValue() != null && post.length() > 0 && entry.getValue().indexOf(post) > -1;
            }
            if (entry.getValue() != null && (hasPost || entry.getValue().indexOf(userCode) > -1)) {
                nodeList.add(entry.getKey());
            }

        }
        return nodeList;
    }
}
