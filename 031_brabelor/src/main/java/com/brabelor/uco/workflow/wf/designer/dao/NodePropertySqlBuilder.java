/*
 * Provides SQL for the node property table and one combined query over process groups and
 * processes. Table and column names resolve through NodePropertyTableName and
 * NodePropertyColumnName. The insert, update, delete, select and log-sequence builders return
 * null.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class NodePropertySqlBuilder implements SQLBuilder {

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
        return dbNameResolver.getTableName(NodePropertyTableName.clIndex);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // The property name must match a NodePropertyColumnName constant exactly, or valueOf
        // throws IllegalArgumentException.
        return dbNameResolver.getColumnName(NodePropertyColumnName.valueOf(name));
    }

    @Override
    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(NodePropertyTableName.recycle);
    }

    @Override
    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return "select * from T_S_WF_NODE_PROPERTY";

    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return "";
    }



    /**
     * Merges group rows and process rows into one result with identical columns. Groups get an
     * empty process code and deploy state -1. Each process reports its own code as the group code
     * and its group as the parent, so both fit one tree. paraNameList is not read, and UNION drops
     * duplicate rows.
     */
    public String getPortGroupA(List<String> paraNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        buf.append(" select t.c_process_group_code,t.c_process_group_name,t.c_process_group_parent,t.n_check_state, ");
        buf.append("    t.c_update_by,t.c_update_time,t.c_check_by,t.c_check_time,t.c_iden, '' as c_process_code, ");
        buf.append("    -1 as n_deploy_state from T_S_WF_PROCESS_GROUP t union ");
        buf.append(" select a.c_process_code       as c_process_group_code,a.c_process_name  as c_process_group_name, ");
        buf.append("    a.c_process_group_code as c_process_group_parent,a.n_check_state,a.c_update_by, ");
        buf.append("    a.c_update_time,a.c_check_by,a.c_check_time,a.c_iden,a.c_process_code,a.n_deploy_state ");
        buf.append(" from T_S_WF_PROCESS_INFO a left join T_S_WF_PROCESS_GROUP b on a.c_process_group_code = b.c_process_group_code ");


        return buf.toString();
    }

    /**
     * Appends the check-state clause from SqlUtil, then one "= ?" condition for each C_GROUP_CODE
     * or C_GROUP_CODE_P entry, matched case-insensitively; other names add nothing. For
     * ["c_group_code"] it appends " A.C_GROUP_CODE = ?  AND ", and delLastSplitMark is then asked
     * to drop the trailing " AND ".
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));

        for (String fieldedName : paraNameList) {
            if (fieldedName.equalsIgnoreCase("C_GROUP_CODE")) {
                valueFieldbuf.append(" A.C_GROUP_CODE = ?  AND ");

            } else if (fieldedName.equalsIgnoreCase("C_GROUP_CODE_P")) {
                valueFieldbuf.append(" A.C_GROUP_CODE_P = ?  AND ");
            }
        }
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }
}
