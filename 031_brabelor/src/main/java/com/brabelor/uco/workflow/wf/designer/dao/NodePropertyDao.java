/*
 * Reads every row of the node property table into NodeProperty beans for the designer.
 * getAllNodeProperties takes a fresh connection and runs the fixed query. It maps each row with
 * ResultSetTools into the class that PojoLoader resolves for the name NodeProperty, then releases
 * result set, statement and connection in finally.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.bundle.BundleContextWrapper;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.uco.workflow.support.wf.designer.pojo.NodeProperty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class NodePropertyDao extends GeneralDao {
    /**
     * Typed copy of the constructor's builder; the cast throws ClassCastException at construction
     * if another builder is passed.
     */
    private NodePropertySqlBuilder sqlBuilder;

    /**
     * 默认构造方法
     */
    public NodePropertyDao(DbPool dbpool, SQLBuilder sqlbuilder) {
        super(dbpool, sqlbuilder);
        this.sqlBuilder = (NodePropertySqlBuilder) sqlbuilder;
    }

    public List<NodeProperty> getAllNodeProperties(BundleContextWrapper bundleContext) {
        List<NodeProperty> properties = new ArrayList<NodeProperty>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;


        String sql = "";
        Class<?> clazz = null;

        try {
            // A new builder is made here instead of using the field; both return the same fixed
            // query.
            NodePropertySqlBuilder builder = new NodePropertySqlBuilder();
            rsTools = new ResultSetTools(dbNameResolver, builder);
            conn = loadNewConnection();

            sql = builder.getQueryConditionSql(null);

            pstmt = conn.prepareStatement(sql);
            logger.debug(sql);
            clazz =
                    PojoLoader.getPojoClassById(NodeProperty.class.getSimpleName(), bundleContext);
            rs = pstmt.executeQuery();

            BasePojo t = null;
            while (rs.next()) {
                t = rsTools.ResultToBean(rs, clazz);

                properties.add((NodeProperty) t);
            }
        } catch (Exception ex) {
            // Errors are logged and swallowed, so callers get an empty or partial list and never
            // an exception.
            logger.error(ex.getMessage());
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);

            releaseConnection(conn);
        }
        return properties;
    }
}
