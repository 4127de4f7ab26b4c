package com.brabelor.uco.workflow.wf.bpm.service;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.db.DbPoolFactory;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * The platform's default connection pool seen as a DataSource, so the workflow engine works on the
 * same database as the rest of the platform. A connection goes back to the pool when closed.
 */
public class DbPoolDataSource implements DataSource {

	private final DbPool pool;

	public DbPoolDataSource() {
		// Binds to the platform's default pool once, when this object is built.
		this(DbPoolFactory.getInstance().getPool());
	}

	public DbPoolDataSource(DbPool pool) {
		this.pool = pool;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return pool.getConnection();
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		// The user name and password are ignored. Every connection comes from the same pool, under
		// the pool's own login.
		return pool.getConnection();
	}

	@Override
	public PrintWriter getLogWriter() {
		return null;
	}

	/**
	 * The log writer and login timeout are not kept. The getter below always reports 0 and no
	 * writer.
	 */
	@Override
	public void setLogWriter(PrintWriter out) {
	}

	@Override
	public void setLoginTimeout(int seconds) {
	}

	@Override
	public int getLoginTimeout() {
		return 0;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only interfaces this class itself implements are answered. The wrapped pool is never
		// handed out.
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new SQLException("not a wrapper of " + iface.getName());
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this);
	}
}
