package com.brabelor.uco.reconciliation.er;

import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.db.DbPoolFactory;

import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;

import org.h2.tools.RunScript;

import tools.db.DBConnection;

/**
 * A target database for the tests: an in-memory H2 with the part's schema, handed to
 * DBConnection's cache under the link's code (DBConnection opens only the real database types).
 */
final class ErTestLinks {

	private ErTestLinks() {
	}

	/**
	 * Also makes the database the platform pool, which the daos are built with.
	 */
	static Connection open(String name) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so the pool and this connection see the same data. MODE=Oracle lets H2 accept the
		// schema's Oracle syntax.
		String url = "jdbc:h2:mem:" + name + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
		System.setProperty("yss.db.url", url);
		System.setProperty("yss.db.driver", "org.h2.Driver");
		// The pool is reset only after both properties are set, so it is rebuilt against this url.
		DbPoolFactory.getInstance().reset();
		Connection conn = DriverManager.getConnection(url, "sa", "");
		RunScript.execute(conn, new InputStreamReader(
				ErTestLinks.class.getResourceAsStream("/targetdb/025_reconciliation.sql"), "UTF-8"));
		return conn;
	}

	/**
	 * A link of a non-Oracle type whose cached connection survives the daos' close calls.
	 */
	static DbLink link(String code, final Connection conn) {
		DbLink link = new DbLink();
		link.setC_CONN_CODE(code);
		link.setC_DB_TYPE("H2");
		Connection kept = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class<?>[] { Connection.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// close is dropped so the daos can close what they get without ending the
						// shared connection; the test ends it through the real connection.
						if ("close".equals(method.getName())) {
							return null;
						}
						try {
							return method.invoke(conn, args);
						} catch (InvocationTargetException e) {
							// Rethrow the cause so callers see the SQLException itself, not the
							// reflection wrapper.
							throw e.getCause();
						}
					}
				});
		DBConnection.connMap.put(code, kept);
		return link;
	}
}
