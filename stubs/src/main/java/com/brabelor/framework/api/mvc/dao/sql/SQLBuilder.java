// Stand-in for the maker's class com.brabelor.framework.api.mvc.dao.sql.SQLBuilder: a DAO's SQL and its table/column names (implemented by each DAO's builder).
package com.brabelor.framework.api.mvc.dao.sql;

import java.util.List;

public interface SQLBuilder {
    /** INSERT statement, or null to let GeneralDao build it from the mapped columns. */
    String buildInsertSql(DBNameResolver dbNameResolver);

    String buildUpdateSql(DBNameResolver dbNameResolver);

    String buildDeleteSql(DBNameResolver dbNameResolver);

    String buildSelectSql(DBNameResolver dbNameResolver);

    String getTableName(DBNameResolver dbNameResolver);

    /** The column of a pojo property; "" (or an exception) when the property has no column. */
    String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName);

    String getRecycleTableName(DBNameResolver dbNameResolver);

    String getLogSequenceName(DBNameResolver dbNameResolver);

    String getQueryConditionSql(List<String> paraNameList) throws Exception;

    String getQueryConditionCountSql(List<String> paraNameList) throws Exception;
}
