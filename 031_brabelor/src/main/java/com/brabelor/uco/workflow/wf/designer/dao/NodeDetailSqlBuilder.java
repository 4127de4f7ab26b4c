/*
 * Provides the query that reads each node's code and right setting for one process. Table, recycle
 * table and column lookups go through NodeStatusTableName and NodeStatusColumnName. The other
 * builder methods return null or an empty string.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 节点属性明细表的sql
 */
public class NodeDetailSqlBuilder implements SQLBuilder {

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        // The resolver gets the enum constant, not a literal name, so any renaming happens inside
        // DBNameResolver.
        return dbNameResolver.getTableName(NodeStatusTableName.clIndex);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        return dbNameResolver.getColumnName(NodeStatusColumnName.valueOf(name));
    }

    @Override
    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(NodeStatusTableName.recycle);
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
    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return "";
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return "";
    }

    /**
     * Binds one parameter, the process code, and returns one row per detail entry with its node
     * code and right; the table name is written out here, not resolved.
     */
    public String getAllProcessNodesSql() {
        return "SELECT C_NODE_CODE,C_NODE_RIGHT FROM T_S_WF_NODE_DETAILS WHERE C_PROCESS_CODE = ?";
    }
}
