// Stand-in for the maker's class com.brabelor.dayf.actProvider.dbUtils.DBUtils: closes JDBC resources quietly.
package com.brabelor.dayf.actProvider.dbUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class DBUtils {
    private DBUtils() {}

    public static void cleanUp(Statement st) {
        cleanUp(null, st);
    }

    public static void cleanUp(ResultSet rs, Statement st) {
        if (rs != null) {
            try { rs.close(); } catch (SQLException ignored) { }
        }
        if (st != null) {
            try { st.close(); } catch (SQLException ignored) { }
        }
    }
}
