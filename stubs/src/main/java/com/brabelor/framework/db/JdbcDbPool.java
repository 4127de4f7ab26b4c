// Part of the platform stand-in (com.brabelor.framework.db): a small JDBC connection pool over DriverManager, bridging H2.
package com.brabelor.framework.db;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

public class JdbcDbPool implements DbPool {
    private final String id;
    private final String url;
    private final String user;
    private final String password;
    private final int maxIdle;
    private final Deque<Connection> idle = new ArrayDeque<Connection>();
    /** Keeps an in-memory H2 database alive while the pool lives. */
    private Connection anchor;

    public JdbcDbPool(String id, String driverClass, String url, String user, String password, int maxIdle) {
        this.id = id;
        this.url = url;
        this.user = user;
        this.password = password;
        this.maxIdle = Math.max(1, maxIdle);
        if (driverClass != null && driverClass.trim().length() > 0) {
            try {
                Class.forName(driverClass.trim());
            } catch (ClassNotFoundException e) {
                // DriverManager may still find a driver by the url
            }
        }
    }

    public String getId() { return id; }

    public String getUrl() { return url; }

    public Connection getConnection() {
        Connection physical = null;
        synchronized (idle) {
            while (physical == null && !idle.isEmpty()) {
                Connection c = idle.pop();
                try {
                    if (!c.isClosed()) physical = c;
                } catch (SQLException e) {
                    // dropped
                }
            }
        }
        try {
            if (physical == null) {
                physical = DriverManager.getConnection(url, user, password);
                if (url.startsWith("jdbc:h2:")) {
                    // Oracle takes these as plain names (e.g. "AS value"); H2 2.x reserves them.
                    java.sql.Statement st = physical.createStatement();
                    try {
                        st.execute("SET NON_KEYWORDS VALUE");
                        SqlBridge.createFunctions(st);
                    } finally {
                        st.close();
                    }
                }
                synchronized (idle) {
                    if (anchor == null && url.startsWith("jdbc:h2:mem:")) {
                        anchor = DriverManager.getConnection(url, user, password);
                    }
                }
            }
        } catch (SQLException e) {
            throw new DataAccessException("数据源[" + id + "]连接失败：" + e.getMessage(), e);
        }
        final Connection target = physical;
        return SqlBridge.wrap(target, url.startsWith("jdbc:h2:"), new Runnable() {
            public void run() {
                giveBack(target);
            }
        });
    }

    private void giveBack(Connection c) {
        try {
            if (c.isClosed()) return;
            if (!c.getAutoCommit()) {
                c.rollback();
                c.setAutoCommit(true);
            }
            synchronized (idle) {
                if (idle.size() < maxIdle) {
                    idle.push(c);
                    return;
                }
            }
            c.close();
        } catch (SQLException e) {
            try {
                c.close();
            } catch (SQLException ignore) {
                // gone
            }
        }
    }

    public void releaseConnection(Connection conn) {
        if (conn == null) return;
        try {
            conn.close();
        } catch (SQLException e) {
            // already given back
        }
    }

    /** Closes every pooled connection. */
    public void close() {
        synchronized (idle) {
            for (Connection c : idle) {
                try {
                    c.close();
                } catch (SQLException e) {
                    // closing only
                }
            }
            idle.clear();
            if (anchor != null) {
                try {
                    anchor.close();
                } catch (SQLException e) {
                    // closing only
                }
                anchor = null;
            }
        }
    }
}
