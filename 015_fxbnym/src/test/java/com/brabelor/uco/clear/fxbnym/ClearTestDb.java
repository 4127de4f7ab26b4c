package com.brabelor.uco.clear.fxbnym;

import com.brabelor.framework.db.DbPoolFactory;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Scanner;

/**
 * A fresh in-memory H2 (MODE=Oracle) with 013's and this part's schema; connections come from the platform's pool.
 */
final class ClearTestDb {
	private ClearTestDb() {
	}

	static Connection open(String name, String partSchema) throws Exception {
		System.setProperty("yss.db.url", "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
		System.setProperty("yss.db.driver", "org.h2.Driver");
		DbPoolFactory.getInstance().reset();
		Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
		run(conn, "/schema/013_clear.sql");
		run(conn, partSchema);
		return conn;
	}

	private static void run(Connection conn, String resource) throws Exception {
		InputStream in = ClearTestDb.class.getResourceAsStream(resource);
		String sql = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		exec(conn, sql.replaceAll("(?m)^--.*$", "").split(";"));
	}

	static void exec(Connection conn, String... sqls) throws Exception {
		Statement st = conn.createStatement();
		for (String s : sqls) {
			if (s.trim().length() > 0) {
				st.execute(s);
			}
		}
		st.close();
	}
}
