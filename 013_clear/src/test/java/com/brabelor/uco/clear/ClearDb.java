package com.brabelor.uco.clear;

import com.brabelor.framework.db.DbPoolFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * A fresh in-memory H2 (MODE=Oracle) with the part's schema, served as the default data source.
 */
public final class ClearDb {
	private ClearDb() {
	}

	public static Connection open(String name) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the pool
		// and this connection share its data. A new name gives a fresh database.
		String url = "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
		System.setProperty("yss.db.url", url);
		System.setProperty("yss.db.driver", "org.h2.Driver");
		// The pool has to be reset before it picks up the new url.
		DbPoolFactory.getInstance().reset();
		Connection conn = DriverManager.getConnection(url, "sa", "");
		ClearRuntime.schemas(conn);
		return conn;
	}

	public static void exec(Connection conn, String... sqls) throws Exception {
		Statement st = conn.createStatement();
		for (String s : sqls) {
			st.execute(s);
		}
		st.close();
	}
}
