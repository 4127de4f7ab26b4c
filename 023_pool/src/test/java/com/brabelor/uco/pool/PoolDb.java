package com.brabelor.uco.pool;

import com.brabelor.framework.db.DbPoolFactory;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.h2.tools.RunScript;

/**
 * One in-memory H2 database in Oracle mode for the pool's tests: the platform's pool is pointed at
 * it and the platform's and the part's shipped schemas are run once.
 */
public final class PoolDb {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
	 * Without it, the schemas run in start() would vanish when start() closes its connection.
	 */
	public static final String URL = "jdbc:h2:mem:pool;MODE=Oracle;DB_CLOSE_DELAY=-1";
	private static boolean created;

	private PoolDb() {
	}

	/**
	 * The synchronized method and the created flag run the schemas only once, however many test
	 * classes call start().
	 */
	public static synchronized void start() throws Exception {
		if (created) {
			return;
		}
		System.setProperty("yss.db.driver", "org.h2.Driver");
		System.setProperty("yss.db.url", URL);
		DbPoolFactory.getInstance().reset();
		Connection conn = DriverManager.getConnection(URL, "sa", "");
		try {
			for (String schema : new String[] { "/schema/platform.sql", "/schema/023_pool.sql" }) {
				RunScript.execute(conn, new InputStreamReader(PoolDb.class.getResourceAsStream(schema), "UTF-8"));
			}
		} finally {
			conn.close();
		}
		// The flag is set only after both scripts have run. If a script fails, it stays false and
		// the next call tries again.
		created = true;
	}

	/** Runs statements on a connection of its own. */
	public static void exec(String... sqls) throws Exception {
		Connection conn = DriverManager.getConnection(URL, "sa", "");
		try {
			Statement st = conn.createStatement();
			for (String sql : sqls) {
				st.execute(sql);
			}
			st.close();
		} finally {
			conn.close();
		}
	}
}
