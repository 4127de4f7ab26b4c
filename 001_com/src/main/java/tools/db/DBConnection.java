/*
 * Opens and caches JDBC connections per connection code, building the driver class and URL from
 * the DbLink's database type. getConnection reuses a cached connection unless it is missing,
 * closed or fails the probe in valid, which also evicts it. It then loads the driver, connects
 * with the decoded password and stores the new connection. All of this runs under the connMap
 * lock, so concurrent callers queue behind one another whatever their code. Static helpers close
 * connections, statements and result sets, discarding any SQLException.
 */
package tools.db;

import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.util.StringUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态连接数据库
 */
public class DBConnection {
	/**
	 * Lazily created singleton; getInstance creates it under the class lock.
	 */
	private static DBConnection dbConn = null;

	/**
	 * Connection cache keyed by connection code, shared by all callers; a synchronized map whose
	 * lookup-and-rebuild in getConnection runs while holding the map's lock.
	 */
	public static Map<String, Connection> connMap = Collections.synchronizedMap(new HashMap<String, Connection>());

	public static DBConnection getInstance() {
		synchronized (DBConnection.class) {
			if (dbConn == null) {
				dbConn = new DBConnection();
			}
			return dbConn;
		}
	}

	public Connection getConnection(DbLink dbLink) throws Exception {
		synchronized (connMap) {
		Connection conn = null;
		// 获取连接
		conn = connMap.get(dbLink.getC_CONN_CODE());
		// The || chain short-circuits, so valid only probes a non-null, open connection; a failed
		// probe has already removed the stale entry before the rebuild.
		if (conn == null || conn.isClosed() || (!valid(conn, dbLink))) {
			String driver = "";
			String url = "";
			// The type match ignores case. A type not listed here leaves driver empty, so
			// Class.forName fails and the caller gets the wrapped error.
			if ("ORA".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
				driver = "net.sf.log4jdbc.DriverSpy";

				// CLUSTER builds a descriptor-style URL through the log4jdbc spy driver; other
				// links use the plain host:port/service form.
				if ("CLUSTER".equalsIgnoreCase(dbLink.getC_DV_LINK_TYPE())) {
					url = "jdbc:log4jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST="
							+ dbLink.getC_IP() + ")" + "(PORT = " + dbLink.getC_PORT() + ")))" + "(CONNECT_DATA=" + "(SERVICE_NAME="
							+ dbLink.getC_DB_NAME() + ")))";
				} else {
					url = "jdbc:oracle:thin:@" + dbLink.getC_IP() + ":" + dbLink.getC_PORT() + "/" + dbLink.getC_DB_NAME();
				}
			} else if ("MSSQL".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
				driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
				url = "jdbc:sqlserver://" + dbLink.getC_IP() + ":" + dbLink.getC_PORT() + ";SelectMethod=Cursor" + ";DatabaseName="
						+ dbLink.getC_DB_NAME();
			} else if ("MSSQL2000".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
				driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
				url = "jdbc:microsoft:sqlserver://" + dbLink.getC_IP() + ":" + dbLink.getC_PORT() + ";SelectMethod=Cursor" + ";DatabaseName="
						+ dbLink.getC_DB_NAME();
			} else if ("POSTGRESQL".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
				driver = "org.postgresql.Driver";
				url = "jdbc:postgresql://" + dbLink.getC_IP() + ":" + dbLink.getC_PORT() + "/"
						+ (StringUtil.IsNullOrEmpty(dbLink.getC_DB_NAME()) ? "" : dbLink.getC_DB_NAME());
			} else if ("GREENPLUM".equalsIgnoreCase(dbLink.getC_DB_TYPE())) {
				driver = "com.pivotal.jdbc.GreenplumDriver";
				url = "jdbc:pivotal:greenplum://" + dbLink.getC_IP() + ":" + dbLink.getC_PORT() + ";DatabaseName="
						+ (StringUtil.IsNullOrEmpty(dbLink.getC_DB_NAME()) ? "" : dbLink.getC_DB_NAME());
			}
			try {
				Class.forName(driver);
				conn = DriverManager.getConnection(url, dbLink.getC_USER(), dbLink.getDecodePWD());
				connMap.put(dbLink.getC_CONN_CODE(), conn);
			} catch (Exception e) {
				// Any driver or connect failure is rethrown as a plain Exception that carries only
				// the cause's message.
				throw new Exception("连接数据库出错：" + e.getMessage());
			}
		}
		// Reads back from the map inside the same lock, so the result is either the entry just
		// stored or the reused one.
		return connMap.get(dbLink.getC_CONN_CODE());
		}
	}

	// 连接失效时从缓存中移除
	public boolean valid(Connection conn, DbLink dbLink ) {
		try {
			// Setting auto-commit to its own current value changes nothing, but it throws
			// SQLException on a connection the driver considers unusable.
			conn.setAutoCommit(conn.getAutoCommit());
			return true;
		} catch (SQLException e) {
			connMap.remove(dbLink.getC_CONN_CODE());
			return false;
		}
	}
	
	/**
	 * Closes quietly and leaves the entry in connMap, so a later getConnection finds it closed and
	 * reconnects.
	 */
	public static void closeConn(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
			}
		}
	}

	// 释放语句对象
	public static void closeStatement(Statement pstmt) {
		if (pstmt != null) {
			try {
				pstmt.close();
			} catch (SQLException e) {
			}
		}
	}

	// 释放结果集对象
	public static void closeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
	}

}
