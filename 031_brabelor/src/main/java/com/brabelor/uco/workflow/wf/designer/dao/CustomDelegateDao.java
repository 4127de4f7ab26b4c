/*
 * Reads and deletes custom-delegate registrations in the table named by CustomDelegateTableName,
 * with SQL from CustomDelegateSqlBuilder. The query takes and releases its own connection. It
 * returns a list that stays empty or short if anything fails, because errors are only logged. The
 * delete runs on a connection the caller passes in.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.framework.workflow.register.CustomDelegateModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CustomDelegateDao extends GeneralDao {

    public CustomDelegateDao(DbPool _dbpool, SQLBuilder _sqlbuilder) {
        super(_dbpool, _sqlbuilder);
    }

    public List<CustomDelegateModel> queryAllCustomDelegates() {
        List<CustomDelegateModel> listenerList = new ArrayList<CustomDelegateModel>();
        // The cast requires the constructor's builder to be a CustomDelegateSqlBuilder; otherwise
        // it throws before any connection is taken.
        String sql = ((CustomDelegateSqlBuilder) this.sqlbuilder).buildQueryAllCustomDelegatesSql();
        // Taken outside the try, yet released in finally once the try begins.
        Connection connection = loadNewConnection();
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        try {
            pstmt = connection.prepareStatement(sql);
            resultSet = pstmt.executeQuery();
            ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
            while (resultSet.next()) {
                CustomDelegateModel t = (CustomDelegateModel) setResultSet(rsTools, resultSet,CustomDelegateModel.class);
                // getConvertKey gets each mapped model with its property descriptors before the
                // model is added to the list.
                getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
                listenerList.add(t);
            }
        } catch (SQLException e) {
            this.logger.error(e.getMessage());
        } catch (Exception e) {
            this.logger.error(e.getMessage());
        } finally {
            closeResultSetFinal(resultSet);
            closeStatementFinal(pstmt);
            releaseConnection(connection);
        }
        return listenerList;
    }

    /**
     * Deletes rows whose bundle column matches either the id or the name. It does not commit, so
     * the caller owns the transaction. SQL errors are logged and rethrown unchecked.
     */
    public void deleteCustomDelegateByBundleId(String bundleId, String bundleName, Connection connection) {
        String sql = ((CustomDelegateSqlBuilder) this.sqlbuilder).buildDeleteByBundleIdSql();
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(sql);
            // The builder's SQL has two placeholders on c_bundle_id: the id binds first, the name
            // second.
            pstmt.setString(1, bundleId);
            pstmt.setString(2, bundleName);
            pstmt.execute();
        } catch (SQLException e) {
            this.logger.error(e.getMessage());
            throw new RuntimeException(e);
        } finally {
            closeStatementFinal(pstmt);
        }
    }

}
