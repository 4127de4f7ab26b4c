// Part of the platform stand-in: reads platform tables (T_S_USER, T_S_FUN, T_P_AB_PORT, ...) of the default data source into pojos, column = property name.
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

    static <K> K first(Class<?> clazz, String sql, Object... params) {
        List<K> list = query(clazz, sql, params);
        return list.isEmpty() ? null : list.get(0);
    }
}
