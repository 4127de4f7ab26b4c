/*
 * Reads one row of the third-party user relation table, T_C_CP_THD_USER, for a given user code and
 * maps it onto a ThirdUserRela bean. The query takes a new connection, binds the code into a
 * prepared statement and matches only rows with n_check_state = 1. The result set, statement and
 * connection are closed in the finally block, whether or not the query succeeds.
 */
package com.brabelor.uco.transfer.unifypay.para.thirduser.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.uco.transfer.unifypay.support.pojo.ThirdUserRela;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ThirdUserRelaDao extends GeneralDao {
    public ThirdUserRelaDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }

    /**
     * Never returns null: with no matching row, or on any exception (which is logged), the blank
     * ThirdUserRela created here is returned.
     */
    public ThirdUserRela getPojoByCode(String userCode) {
        ThirdUserRela result = new ThirdUserRela();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        try {
            conn = loadNewConnection();
            String sql = "select * from T_C_CP_THD_USER where c_user_code = ? and n_check_state = 1";
            pst = conn.prepareStatement(sql);
            pst.setString(1, userCode);
            rs = pst.executeQuery();
            rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
            endTransFinal(conn, false);
            if (rs.next()) {
                result = (ThirdUserRela) rsTools.ResultToBean(rs, ThirdUserRela.class);
            }
        } catch (Exception e) {
            logger.log("查询用户关联信息失败", e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pst);
            releaseConnection(conn);
        }
        return result;
    }
}
