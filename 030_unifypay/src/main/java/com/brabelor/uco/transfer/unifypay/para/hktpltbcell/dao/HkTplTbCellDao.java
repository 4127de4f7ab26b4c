/*
 * Deletes the report cells that match a template code in one committed transaction, using SQL from
 * the cell SQL builder.
 */
package com.brabelor.uco.transfer.unifypay.para.hktpltbcell.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;

@Deprecated
public class HkTplTbCellDao extends GeneralDao {
    private HkTplTbCellSqlBuilder tbCellSqlBuilder;

    public HkTplTbCellDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        // The builder passed in must be an HkTplTbCellSqlBuilder; any other SQLBuilder fails here
        // with a ClassCastException.
        this.tbCellSqlBuilder = (HkTplTbCellSqlBuilder) sqlBuilder;
    }

    /**
     * 根据条件删除相应报表单元格
     *
     * @param tplCode
     */
    public void delTbCellByTplCode(String tplCode) {
        Connection conn = null;
        String delSql = "";
        PreparedStatement pstmt = null;
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            delSql = tbCellSqlBuilder.delTbCellByTplCodeSql();
            pstmt = conn.prepareStatement(delSql);
            // The template code fills placeholder 1 of the delete statement.
            pstmt.setString(1, tplCode);
            pstmt.executeUpdate();
            conn.commit();
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            // Any failure, from the connection, the SQL or the commit, is rethrown wrapped in a
            // DataAccessException.
            throw new DataAccessException("查询单元格数据失败：" + ex.getMessage(), ex);
        } finally {
            // Runs on success and failure alike, so the statement and connection are released
            // either way.
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }
}
