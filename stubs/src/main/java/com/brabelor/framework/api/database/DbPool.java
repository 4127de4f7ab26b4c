// Stand-in for the maker's class com.brabelor.framework.api.database.DbPool: hands out connections to a data source.
package com.brabelor.framework.api.database;

import java.sql.Connection;

public interface DbPool {
    /** A connection of the pool; closing it (or releaseConnection) gives it back. */
    Connection getConnection();

    void releaseConnection(Connection conn);

    /** The data source id (dbsetting.xml) the pool serves. */
    String getId();
}
