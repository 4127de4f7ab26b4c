// Stand-in for the maker's class com.brabelor.framework.db.OraDbTool: builds the SQL arrays bound to TABLE(?) for long IN lists.
package com.brabelor.framework.db;

import com.brabelor.framework.api.exception.DataAccessException;

import java.sql.Array;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OraDbTool {

    public static OraDbTool newInstance() { return new OraDbTool(); }

    /** The comma-separated values as an array of VARCHAR, to bind to TABLE(?). */
    public Array sqlOverLongCondition(String values, Connection conn) {
        List<String> list = new ArrayList<String>();
        if (values != null && values.length() > 0) {
            for (String v : values.split(",")) list.add(v.trim());
        }
        return sqlOverLongCondition(list, conn);
    }

    public Array sqlOverLongCondition(Collection<String> values, Connection conn) {
        try {
            return conn.createArrayOf("VARCHAR", values == null ? new Object[0] : values.toArray());
        } catch (SQLException e) {
            throw new DataAccessException("创建数组参数失败：" + e.getMessage(), e);
        }
    }

    public Array sqlOverLongCondition(String[] values, Connection conn) {
        List<String> list = new ArrayList<String>();
        if (values != null) for (String v : values) list.add(v);
        return sqlOverLongCondition(list, conn);
    }

    /** The values as an array; with no values, the one default value, so TABLE(?) is never empty. */
    public Array sqlOverLongCondition_Defult(String defaultValue, String[] values, Connection conn) {
        if (values == null || values.length == 0) return sqlOverLongCondition(new String[]{defaultValue}, conn);
        return sqlOverLongCondition(values, conn);
    }
}
