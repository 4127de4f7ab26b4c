/*
 * Supplies SQL and name lookups for the workflow node detail table. Table and column names go
 * through the framework DBNameResolver using the NodeDetailTableName and NodeDetailColumnName
 * constants. The insert, update, delete, select and log-sequence builders return null, and the
 * query-condition methods return an empty string. The one real query, used by NodeDetailDao, lists
 * each node code with its right string for a process.
 */
package com.brabelor.uco.transfer.unifypay.workflow.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class NodeDetailSqlBuilder implements SQLBuilder {

    /**
     * 得到工作流节点数据表表名
     */
    @Override
    public String getTableName(DBNameResolver dbNameResolver) {

        return dbNameResolver.getTableName(NodeDetailTableName.clIndex);

    }


    /**
     * 得到属性对应的数据库字段
     * 
     * @param fieldName :属性名
     * @return ：字段对应的数据库字段
     */
    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String fieldName) {

        // valueOf throws IllegalArgumentException when fieldName matches no constant name; for
        // example "C_NODE_CODE" fails while "c_NODE_CODE" succeeds.
        return dbNameResolver.getColumnName(NodeDetailColumnName.valueOf(fieldName));

    }


    /**
     * @return 得到工作流节点数据表回收站表名
     */
    public String getRecycleTableName(DBNameResolver dbNameResolver) {

        return dbNameResolver.getTableName(NodeDetailTableName.recycle);

    }


    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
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


    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return "";
    }


    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return "";
    }

    public String getAllProcessNodesSql(){
        // NodeDetailDao reads the two columns by position, node code first and right second, so
        // their order here must stay.
        return "SELECT C_NODE_CODE,C_NODE_RIGHT FROM T_S_WF_NODE_DETAILS WHERE C_PROCESS_CODE = ?";
    }
}
