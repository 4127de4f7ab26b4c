/*
 * Supplies the SQL text for CustomListenerDao: a full-table select and a delete by bundle id, both
 * on the table that CustomListenerTableName.CUSTOM_LISTENER names. Besides these two builders,
 * only getTableName and getColumnNameByProperty produce a value. The remaining SQLBuilder methods
 * return null.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 自定义监听sqlbuilder
 */
public class CustomListenerSqlBuilder implements SQLBuilder {

    /**
     * 生成查询所有自定义监听器的动态sql
     */
    public String buildQueryAllCustomListenersSql() {
        StringBuilder sb = new StringBuilder();

        // The table name comes from the enum's toString, which gives the raw "T_S_WF_CUST_LISTEN",
        // not a name resolved through a DBNameResolver.
        sb.append("select * from ").append(CustomListenerTableName.CUSTOM_LISTENER.toString())
                .append(" ");

        return sb.toString();
    }

    /**
     * 生成根据bundleId删除自定义监听器的动态sql
     */
    public String buildDeleteByBundleIdSql() {
        StringBuilder sb = new StringBuilder();

        // deleteCustomListenerByBundleId binds the two placeholders in order; the condition ORs
        // two equality tests on the one column.
        sb.append("delete from ").append(CustomListenerTableName.CUSTOM_LISTENER.toString())
                .append(" where c_bundle_id = ? or c_bundle_id = ?");

        return sb.toString();
    }

    @Override
    public String buildInsertSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String buildUpdateSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String buildDeleteSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String buildSelectSql(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(CustomListenerTableName.CUSTOM_LISTENER);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // The property name goes to CustomListenerColumnName.valueOf as given, so its spelling
        // must match exactly there.
        return dbNameResolver.getColumnName(CustomListenerColumnName.valueOf(name));
    }

    @Override
    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return null;
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return null;
    }
}
