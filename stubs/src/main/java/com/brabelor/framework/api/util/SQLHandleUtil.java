// Stand-in for the maker's class com.brabelor.framework.api.util.SQLHandleUtil: turns a comma-separated list into an SQL array value to bind to TABLE(?) / IN (?) without a connection at hand.
package com.brabelor.framework.api.util;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class SQLHandleUtil {
    private SQLHandleUtil() {}

    public static Array sqlOverLongCondition(String values) {
        List<String> list = new ArrayList<String>();
        if (values != null && values.length() > 0) {
            for (String v : values.split(",")) list.add(v.trim());
        }
        return new StringArray(list.toArray(new String[0]));
    }

    /** A VARCHAR array value; the driver reads it through getArray(). */
    static final class StringArray implements Array {
        private final String[] values;

        StringArray(String[] values) { this.values = values; }

        public String getBaseTypeName() { return "VARCHAR"; }
        public int getBaseType() { return Types.VARCHAR; }
        public Object getArray() { return values.clone(); }
        public Object getArray(Map<String, Class<?>> map) { return getArray(); }
        public Object getArray(long index, int count) {
            return Arrays.copyOfRange(values, (int) index - 1, (int) index - 1 + count);
        }
        public Object getArray(long index, int count, Map<String, Class<?>> map) { return getArray(index, count); }
        public ResultSet getResultSet() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
        public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
        public ResultSet getResultSet(long index, int count) throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
        public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
        /**
         * Releases nothing and leaves the values readable afterwards, unlike the java.sql.Array
         * contract, under which any call other than free made after free throws SQLException.
         */
        public void free() {}
        @Override public String toString() { return Arrays.toString(values); }
    }
}
