// Stand-in for the maker's class com.brabelor.framework.api.database.DbFun: JDBC helpers (closing, transactions, SQL literals).
package com.brabelor.framework.api.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbFun {

    public static void closeResultSetFinal(ResultSet... rss) {
        if (rss == null) return;
        for (ResultSet rs : rss) {
            if (rs == null) continue;
            try {
                rs.close();
            } catch (SQLException e) {
                // closing only
            }
        }
    }

    public static void closeStatementFinal(Statement... sts) {
        if (sts == null) return;
        for (Statement st : sts) {
            if (st == null) continue;
            try {
                st.close();
            } catch (SQLException e) {
                // closing only
            }
        }
    }

    /** Ends a transaction: while bTrans is still true the work did not finish, so it is rolled back; autocommit is restored. */
    public static void endTransFinal(Connection conn, boolean bTrans) {
        if (conn == null) return;
        try {
            if (bTrans && !conn.getAutoCommit()) conn.rollback();
        } catch (SQLException e) {
            // nothing more to undo
        }
        try {
            conn.setAutoCommit(true);
        } catch (SQLException e) {
            // connection gone
        }
    }

    /** Gives a connection back to its pool (closes it). */
    public static void releaseConnection(Connection conn) {
        if (conn == null) return;
        try {
            conn.close();
        } catch (SQLException e) {
            // already closed
        }
    }

    public static java.sql.Date sqlDate(java.util.Date date) {
        return date == null ? null : new java.sql.Date(date.getTime());
    }

    /** "a,b,c" as the SQL list 'a','b','c' (quotes doubled). */
    public static String sqlIn(String values) {
        if (values == null) return "''";
        StringBuilder sb = new StringBuilder();
        for (String v : values.split(",")) {
            if (sb.length() > 0) sb.append(',');
            sb.append('\'').append(v.trim().replace("'", "''")).append('\'');
        }
        return sb.length() == 0 ? "''" : sb.toString();
    }

    public static String sqlIn(java.util.Collection<String> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (String v : values) {
                if (sb.length() > 0) sb.append(',');
                sb.append(v);
            }
        }
        return sqlIn(sb.toString());
    }
}
