// Part of the platform stand-in (com.brabelor.framework.db): bridges what H2 in Oracle mode lacks of the given SQL (TABLE(?) over an array, NOLOGGING).
package com.brabelor.framework.db;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Statement;
import java.util.regex.Pattern;

public final class SqlBridge {
    private static final Pattern TABLE_PARAM = Pattern.compile("(?i)\\bTABLE\\s*\\(\\s*\\?\\s*\\)");
    private static final Pattern NOLOGGING = Pattern.compile("(?i)\\s+NOLOGGING\\b");
    /** A bare placeholder as the last item of a select list: H2 cannot type it, Oracle takes the bound value. */
    private static final Pattern SELECT_ITEM_PARAM = Pattern.compile("(?i),\\s*\\?\\s+FROM\\b");

    private SqlBridge() {
    }

    /** The statement as H2 runs it: TABLE(?) reads the bound array as rows of COLUMN_VALUE. */
    public static String toH2(String sql) {
        if (sql == null) return null;
        String s = TABLE_PARAM.matcher(sql).replaceAll("(SELECT C1 AS COLUMN_VALUE FROM UNNEST(CAST(? AS VARCHAR ARRAY)))");
        s = NOLOGGING.matcher(s).replaceAll("");
        s = SELECT_ITEM_PARAM.matcher(s).replaceAll(", CAST(? AS VARCHAR) FROM");
        return s;
    }

    public static boolean isH2(Connection conn) {
        try {
            return conn.getMetaData().getURL().startsWith("jdbc:h2:");
        } catch (Exception e) {
            return false;
        }
    }

    /** Wraps an H2 connection so that the SQL it is given is bridged; close() calls onClose instead of closing. */
    public static Connection wrap(final Connection target, final boolean h2, final Runnable onClose) {
        return (Connection) Proxy.newProxyInstance(SqlBridge.class.getClassLoader(), new Class<?>[]{Connection.class},
                new InvocationHandler() {
                    private volatile boolean closed;

                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        String name = m.getName();
                        if ("close".equals(name) && (args == null || args.length == 0)) {
                            if (!closed) {
                                closed = true;
                                if (onClose != null) onClose.run(); else target.close();
                            }
                            return null;
                        }
                        if ("isClosed".equals(name) && closed) return Boolean.TRUE;
                        if ("unwrap".equals(name) && args != null && args[0] == Connection.class) return proxy;
                        if ("equals".equals(name)) return proxy == args[0];
                        if ("hashCode".equals(name)) return System.identityHashCode(proxy);
                        if (closed && !"toString".equals(name)) throw new java.sql.SQLException("connection returned to the pool");
                        if (h2 && args != null && args.length > 0 && args[0] instanceof String
                                && ("prepareStatement".equals(name) || "prepareCall".equals(name) || "nativeSQL".equals(name))) {
                            args[0] = toH2((String) args[0]);
                        }
                        try {
                            Object r = m.invoke(target, args);
                            if (h2 && r instanceof Statement && !(r instanceof java.sql.PreparedStatement)) {
                                return wrapStatement((Statement) r);
                            }
                            if (h2 && r instanceof java.sql.PreparedStatement && !(r instanceof java.sql.CallableStatement)) {
                                return wrapPrepared((java.sql.PreparedStatement) r);
                            }
                            return r;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
    }

    /** An Oracle LOB bound as a parameter (an empty BLOB locator to be filled later) goes to H2 as its bytes. */
    private static java.sql.PreparedStatement wrapPrepared(final java.sql.PreparedStatement ps) {
        return (java.sql.PreparedStatement) Proxy.newProxyInstance(SqlBridge.class.getClassLoader(), new Class<?>[]{java.sql.PreparedStatement.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        try {
                            if ("setBlob".equals(m.getName()) && args != null && args.length == 2 && args[1] instanceof java.sql.Blob
                                    && args[1].getClass().getName().startsWith("oracle.")) {
                                java.sql.Blob lob = (java.sql.Blob) args[1];
                                byte[] bytes;
                                try {
                                    bytes = lob.length() == 0 ? new byte[0] : lob.getBytes(1, (int) lob.length());
                                } catch (java.sql.SQLException empty) {
                                    bytes = new byte[0];
                                }
                                ps.setBytes((Integer) args[0], bytes);
                                return null;
                            }
                            if ("unwrap".equals(m.getName()) && args != null && args[0] == java.sql.PreparedStatement.class) return proxy;
                            return m.invoke(ps, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
    }

    private static Statement wrapStatement(final Statement st) {
        return (Statement) Proxy.newProxyInstance(SqlBridge.class.getClassLoader(), new Class<?>[]{Statement.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
                        if (args != null && args.length > 0 && args[0] instanceof String && m.getName().matches("execute.*|addBatch")) {
                            args[0] = toH2((String) args[0]);
                        }
                        try {
                            return m.invoke(st, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                });
    }
}
