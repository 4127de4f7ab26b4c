package com.brabelor.uco.transfer.unifypay;

import com.brabelor.framework.db.DbPoolFactory;

import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;

import org.h2.tools.RunScript;

/**
 * A fresh in-memory H2 (MODE=Oracle) with the part's schema, served as the default data source.
 */
public final class UnifyPayDb {
	private UnifyPayDb() {
	}

	public static Connection open(String name) throws Exception {
		String url = "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
		System.setProperty("yss.db.url", url);
		System.setProperty("yss.db.driver", "org.h2.Driver");
		DbPoolFactory.getInstance().reset();
		Connection conn = DriverManager.getConnection(url, "sa", "");
		InputStream in = UnifyPayDb.class.getResourceAsStream("/schema/030_unifypay.sql");
		String sql = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		exec(conn, "DROP ALL OBJECTS");
		RunScript.execute(conn, new StringReader(sql));
		return conn;
	}

	public static void exec(Connection conn, String... sqls) throws Exception {
		Statement st = conn.createStatement();
		for (String s : sqls) {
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
		String v = rs.next() ? rs.getString(1) : null;
		st.close();
		return v;
	}
}
