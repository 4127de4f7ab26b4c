/*
 * Supplies SQL and name lookups for the workflow node status table used by NodeStatusDao. Table
 * and column names resolve through DBNameResolver using NodeStatusTableName and
 * NodeStatusColumnName, and the insert, update, delete, select and log-sequence builders return
 * null. The two node queries take a process code, plus a node code for the single-node query, and
 * return rows with the highest identifier first.
 */
package com.brabelor.uco.transfer.unifypay.workflow.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class NodeStatusSqlBuilder implements SQLBuilder {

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


    /**
     * 得到工作流节点状态表表名
     * 
     * @param dbNameResolver
     * @return 表名
     */
    @Override
    public String getTableName(DBNameResolver dbNameResolver) {

        String tabName = dbNameResolver.getTableName(NodeStatusTableName.clIndex);

        return tabName;

    }


    /**
     * 得到属性对应的数据库字段
     * 
     * @param fieldName :属性名
     * @return ：字段对应的数据库字段
     */
    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String fieldName) {

        // valueOf matches the constant name exactly and throws IllegalArgumentException for an
        // unknown property name.
        return dbNameResolver.getColumnName(NodeStatusColumnName.valueOf(fieldName));

    }


    /**
     * 得到回收表的名字
     * 
     * @param dbNameResolver
     * @return ：回收表表名
     */

    public String getRecycleTableName(DBNameResolver dbNameResolver) {

        return dbNameResolver.getTableName(NodeStatusTableName.recycle);

    }


    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;

    }


    /**
     * 
     * @param paraNameList List&lt;String&gt;
     * @return String
     * @throws Exception
     */
    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        // paraNameList is ignored, and the query selects every row of the table without a
        // condition.
        return "select * from T_S_WF_NODE_STATUS";
    }


    /**
     * 
     * @param paraNameList List&lt;String&gt;
     * @return String
     * @throws Exception
     */
    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return "";
    }


    /**
     * 获取节点的业务操作
     */
    public String getNodeStatusSql() {
        StringBuffer buf = new StringBuffer();

        // TO_NUMBER makes the sort numeric, so identifier "10" comes before "9" in descending
        // order; as plain strings "9" would come first. A non-numeric C_IDEN makes the database
        // raise a conversion error.
        buf.append(" SELECT * FROM T_S_WF_NODE_STATUS WHERE C_PROCESS_CODE = ? AND C_NODE_CODE = ? ORDER BY TO_NUMBER(C_IDEN) DESC");

        return buf.toString();
    }


    public String getAllNodeStatusSql() {
        return "SELECT * FROM T_S_WF_NODE_STATUS WHERE C_PROCESS_CODE = ? ORDER BY TO_NUMBER(C_IDEN) DESC";
    }
}
