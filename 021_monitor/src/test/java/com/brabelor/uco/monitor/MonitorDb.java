package com.brabelor.uco.monitor;

import com.brabelor.framework.db.DbPoolFactory;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.h2.tools.RunScript;

/**
 * One in-memory H2 database in Oracle mode for the monitor's tests, with the platform's and the part's shipped schema, and a runtime
 * folder (YSS_HOME) of its own.
 */
public final class MonitorDb {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database after its last connection closes. Without it,
	 * every exec and one call, each of which opens and closes its own connection, would start from
	 * an empty database. All test classes in the JVM share this one named database.
	 */
	public static final String URL = "jdbc:h2:mem:monitor;MODE=Oracle;DB_CLOSE_DELAY=-1";
	private static File home;

	private MonitorDb() {
	}

	/**
	 * Only the first call sets the properties and runs the schema scripts. Later calls from other
	 * test classes get the same home back, so the scripts never run twice on the shared database.
	 */
	public static synchronized File start() throws Exception {
		if (home != null) {
			return home;
		}
		home = Files.createTempDirectory("monitor-home").toFile();
		System.setProperty("YSS_HOME", home.getPath());
		System.setProperty("yss.db.driver", "org.h2.Driver");
		System.setProperty("yss.db.url", URL);
		// Comes after the yss.db properties are set, so the reset happens with the H2 settings
		// already in place.
		DbPoolFactory.getInstance().reset();
		Connection conn = DriverManager.getConnection(URL, "sa", "");
		try {
			// The platform schema runs before the part's own script.
			RunScript.execute(conn, new InputStreamReader(MonitorDb.class.getResourceAsStream("/schema/platform.sql"), "UTF-8"));
			RunScript.execute(conn, new InputStreamReader(MonitorDb.class.getResourceAsStream("/schema/021_monitor.sql"), "UTF-8"));
		} finally {
			conn.close();
		}
		return home;
	}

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

	/** The first column of the first row of a query. */
	public static String one(String sql) throws Exception {
		Connection conn = DriverManager.getConnection(URL, "sa", "");
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			// Null when the query returns no row.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}
}
