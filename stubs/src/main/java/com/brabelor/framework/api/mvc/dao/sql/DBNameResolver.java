// Stand-in for the maker's class com.brabelor.framework.api.mvc.dao.sql.DBNameResolver: turns the DAOs' table and column enums into database names.
package com.brabelor.framework.api.mvc.dao.sql;

public interface DBNameResolver {
    String getTableName(Object table);

    String getColumnName(Object column);

    /** The sequence that numbers the rows of a table. */
    String getLogSequenceName(Object table);

    /** The table that keeps the removed rows of a table. */
    String getLogTableName(Object table);
}
