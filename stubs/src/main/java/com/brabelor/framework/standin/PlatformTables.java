// Part of the platform stand-in: reads platform tables (T_S_USER, T_S_FUN, T_P_AB_PORT, ...) of the default data source into pojos, column = property name, and writes them.
package com.brabelor.framework.standin;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

final class PlatformTables {
    private PlatformTables() {
    }

    /** The rows of a query, each as a pojo of the class. */
    @SuppressWarnings("unchecked")
    static <K> List<K> query(Class<?> clazz, String sql, Object... params) {
        List<K> list = new ArrayList<K>();
        Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
            rs = ps.executeQuery();
            ResultSetTools tools = new ResultSetTools(null, null);
            while (rs.next()) list.add((K) tools.ResultToPojoObject(rs, clazz));
            return list;
        } catch (Exception e) {
            throw new DataAccessException("查询平台数据失败：" + e.getMessage(), e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(ps);
            DbFun.releaseConnection(conn);
        }
    }

    /** Runs the statements, each an array of its SQL and its parameters, in one transaction. */
    static void update(List<Object[]> statements) {
        Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
        boolean trans = false;
        try {
            conn.setAutoCommit(false);
            trans = true;
            for (Object[] statement : statements) {
                PreparedStatement ps = conn.prepareStatement((String) statement[0]);
                try {
                    for (int i = 1; i < statement.length; i++) ps.setObject(i, statement[i]);
                    ps.executeUpdate();
                } finally {
                    DbFun.closeStatementFinal(ps);
                }
            }
            conn.commit();
            conn.setAutoCommit(true);
            trans = false;
        } catch (Exception e) {
            throw new DataAccessException("保存平台数据失败：" + e.getMessage(), e);
        } finally {
            DbFun.endTransFinal(conn, trans);
            DbFun.releaseConnection(conn);
        }
    }

    static <K> K first(Class<?> clazz, String sql, Object... params) {
        List<K> list = query(clazz, sql, params);
        return list.isEmpty() ? null : list.get(0);
    }
}
