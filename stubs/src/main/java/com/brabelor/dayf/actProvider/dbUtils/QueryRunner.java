// Stand-in for the maker's class com.brabelor.dayf.actProvider.dbUtils.QueryRunner: prepares a statement and binds its parameters in order.
package com.brabelor.dayf.actProvider.dbUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public final class QueryRunner {
    private QueryRunner() {}

    public static PreparedStatement preparedStatement(Connection conn, String sql, Object[] params) throws SQLException {
        PreparedStatement pst = conn.prepareStatement(sql);
        for (int i = 0; params != null && i < params.length; i++) {
            Object p = params[i];
            if (p instanceof java.util.Date && !(p instanceof java.sql.Date) && !(p instanceof java.sql.Timestamp)) {
                p = new java.sql.Date(((java.util.Date) p).getTime());
            }
            pst.setObject(i + 1, p);
        }
        return pst;
    }
}
