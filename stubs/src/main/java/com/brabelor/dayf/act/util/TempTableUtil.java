// Stand-in for the maker's class com.brabelor.dayf.act.util.TempTableUtil: fills and empties the accounting helper table R_D_ACT_AIDE (generic columns C_VALUE1..C_VALUEn).
package com.brabelor.dayf.act.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public final class TempTableUtil {
    private TempTableUtil() {}

    /** Each row's values go to C_VALUE1, C_VALUE2, ... in order. */
    public static void insertActAideTable(Connection conn, List<Object[]> rows) throws SQLException {
        for (Object[] row : rows) {
            StringBuilder cols = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < row.length; i++) {
                cols.append(i > 0 ? "," : "").append("C_VALUE").append(i + 1);
                marks.append(i > 0 ? ",?" : "?");
            }
            PreparedStatement pst = conn.prepareStatement("INSERT INTO R_D_ACT_AIDE (" + cols + ") VALUES (" + marks + ")");
            try {
                for (int i = 0; i < row.length; i++) {
                    pst.setString(i + 1, row[i] == null ? null : row[i].toString());
                }
                pst.executeUpdate();
            } finally {
                pst.close();
            }
        }
    }

    public static void deleteActAideTable(Connection conn) throws SQLException {
        PreparedStatement pst = conn.prepareStatement("DELETE FROM R_D_ACT_AIDE");
        try {
            pst.executeUpdate();
        } finally {
            pst.close();
        }
    }
}
