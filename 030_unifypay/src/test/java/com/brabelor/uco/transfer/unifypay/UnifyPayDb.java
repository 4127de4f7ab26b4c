package com.brabelor.uco.transfer.unifypay;

import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * A fresh in-memory H2 (MODE=Oracle) with the part's schema (after the platform's and that of 027_transfer, which makes
 * the instruction tables), served as the default data source.
 */
public final class UnifyPayDb {
	private UnifyPayDb() {
	}

	public static Connection open(String name) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the last connection closes.
		String url = "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
		System.setProperty("yss.db.url", url);
		System.setProperty("yss.db.driver", "org.h2.Driver");
		// Reset after setting the properties so the default data source serves this database.
		DbPoolFactory.getInstance().reset();
		Connection conn = DriverManager.getConnection(url, "sa", "");
		// The database outlives connections, so objects left by an earlier open under the same
		// name are dropped first.
		exec(conn, "DROP ALL OBJECTS");
		// Order matters: the platform schema first, then 027_transfer's instruction tables, then
		// this part's.
		exec(conn, "RUNSCRIPT FROM 'classpath:/schema/platform.sql' CHARSET 'UTF-8'",
				"RUNSCRIPT FROM 'classpath:/schema/027_transfer.sql' CHARSET 'UTF-8'",
				"RUNSCRIPT FROM 'classpath:/schema/030_unifypay.sql' CHARSET 'UTF-8'");
		return conn;
	}

	public static void exec(Connection conn, String... sqls) throws Exception {
		Statement st = conn.createStatement();
		for (String s : sqls) {
			// Blank strings are skipped.
			if (s.trim().length() > 0) {
				st.execute(s);
			}
		}
		st.close();
	}

	/** The first column of the first row, as text. */
	public static String value(Connection conn, String sql) throws Exception {
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery(sql);
		// null when the query returns no rows.
		String v = rs.next() ? rs.getString(1) : null;
		st.close();
		return v;
	}
}
