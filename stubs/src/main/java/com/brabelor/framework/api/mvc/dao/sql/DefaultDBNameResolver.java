// Stand-in for the maker's class com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver: names are the enums' toString(); T_X has sequence SEQU_X and removed-rows table R_X.
package com.brabelor.framework.api.mvc.dao.sql;

public class DefaultDBNameResolver implements DBNameResolver {

    public String getTableName(Object table) { return table == null ? null : table.toString(); }

    public String getColumnName(Object column) { return column == null ? null : column.toString(); }

    public String getLogSequenceName(Object table) { return sequenceOf(getTableName(table)); }

    public String getLogTableName(Object table) {
        String t = getTableName(table);
        if (t == null) return null;
        return t.toUpperCase().startsWith("T_") ? "R_" + t.substring(2) : "R_" + t;
    }

    /** SEQU_ and the table name without its T_ prefix, e.g. T_M_INDEX -> SEQU_M_INDEX. */
    public static String sequenceOf(String tableName) {
        if (tableName == null) return null;
        String t = tableName.trim();
        int dot = t.lastIndexOf('.');
        if (dot >= 0) t = t.substring(dot + 1);
        return t.toUpperCase().startsWith("T_") ? "SEQU_" + t.substring(2) : "SEQU_" + t;
    }
}
