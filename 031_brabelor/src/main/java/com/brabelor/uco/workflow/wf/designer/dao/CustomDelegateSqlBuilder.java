/*
 * Builds the select-all and delete-by-bundle SQL for CustomDelegateDao and resolves
 * custom-delegate table and column names for ResultSetTools; the other SQLBuilder methods return
 * null.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class CustomDelegateSqlBuilder implements SQLBuilder {

    public String buildQueryAllCustomDelegatesSql() {
        StringBuilder sb = new StringBuilder();
        // The enum's toString splices the physical table name in directly, rather than going
        // through a DBNameResolver as getTableName does.
        sb.append("select * from ").append(CustomDelegateTableName.CUSTOM_DELEGATE + " ");
        return sb.toString();
    }

    public String buildDeleteByBundleIdSql() {
        StringBuilder sb = new StringBuilder();
        // Two placeholders on the same column, so binding an id and a name removes rows stored
        // under either value.
        sb.append("delete from ").append(CustomDelegateTableName.CUSTOM_DELEGATE + " ").append(
                " where c_bundle_id = ? or c_bundle_id = ?");
        return sb.toString();
    }

    public String buildInsertSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String buildSelectSql(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(CustomDelegateTableName.CUSTOM_DELEGATE);
    }

    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // valueOf throws IllegalArgumentException for a property name with no
        // CustomDelegateColumnName constant.
        return dbNameResolver.getColumnName(CustomDelegateColumnName.valueOf(name));
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return null;
    }

    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return null;
    }

}
