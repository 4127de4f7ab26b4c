/*
 * Reads and deletes rows of the custom listener registration table, using SQL text from the
 * CustomListenerSqlBuilder passed to the constructor. queryAllCustomListeners opens and releases
 * its own connection and turns each row into a CustomListenerModel. It logs and swallows errors,
 * so callers get an empty or partial list rather than an exception. deleteCustomListenerByBundleId
 * runs on a connection the caller supplies and rethrows failures, so it can take part in a
 * transaction the caller commits or rolls back.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.framework.workflow.register.CustomListenerModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义监听器DAO
 */
public class CustomListenerDao extends GeneralDao {

    /**
     * Both methods cast sqlbuilder to CustomListenerSqlBuilder, so any other builder fails with
     * ClassCastException at the first call, not here.
     */
    public CustomListenerDao(DbPool dbpool, SQLBuilder sqlbuilder) {
        super(dbpool, sqlbuilder);
    }

    /**
     * 查询所有已登记的自定义监听器
     */
    public List<CustomListenerModel> queryAllCustomListeners() {

        List<CustomListenerModel> listenerList = new ArrayList<CustomListenerModel>();

        String sql = ((CustomListenerSqlBuilder) sqlbuilder).buildQueryAllCustomListenersSql();

        // The connection is taken before the try block, so an exception from loadNewConnection
        // reaches the caller instead of being logged.
        Connection connection = loadNewConnection();
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;

        try {
            pstmt = connection.prepareStatement(sql);

            resultSet = pstmt.executeQuery();

            // One ResultSetTools instance serves every row of this query.
            ResultSetTools rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
            CustomListenerModel t;
            while (resultSet.next()) {
                // A failure on any row ends the loop, and the rows already added are still
                // returned.
                t = (CustomListenerModel) setResultSet(rsTools, resultSet, CustomListenerModel.class);
                getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
                listenerList.add(t);
            }

        } catch (SQLException e) {
            logger.error(e.getMessage());

        } catch (Exception e) {
            logger.error(e.getMessage());

        } finally {
            closeResultSetFinal(resultSet);
            closeStatementFinal(pstmt);
            releaseConnection(connection);
        }

        // Empty when the table has no rows or when the query failed before the first row.
        return listenerList;
    }

    /**
     * 根据bundleID,删除已登记的自定义监听器
     * 
     * @param bundleId 第一个待匹配的bundle标识
     * @param bundleName 第二个待匹配的bundle标识
     * @param connection 数据库连接
     */
    public void deleteCustomListenerByBundleId(String bundleId, String bundleName,
            Connection connection) {
        String sql = ((CustomListenerSqlBuilder) sqlbuilder).buildDeleteByBundleIdSql();

        PreparedStatement pstmt = null;

        try {
            pstmt = connection.prepareStatement(sql);
            // Both values are compared with the same c_bundle_id column, so a row is deleted if
            // its id equals either one.
            pstmt.setString(1, bundleId);
            pstmt.setString(2, bundleName);

            // The caller owns the connection and its transaction; only the statement is closed
            // here, and SQL errors are logged and rethrown unchecked.
            pstmt.execute();
        } catch (SQLException e) {
            logger.error(e.getMessage());
            throw new RuntimeException(e);
        } finally {
            closeStatementFinal(pstmt);
        }
    }
}
