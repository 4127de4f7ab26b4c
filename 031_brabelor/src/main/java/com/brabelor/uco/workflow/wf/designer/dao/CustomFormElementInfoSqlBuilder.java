/*
 * Builds the SQL for element queries and deletes on T_S_WF_CUS_FOMR_ELES. For the generic
 * SQLBuilder contract, table and column names come from a DBNameResolver keyed by the element
 * enums. A condition query is assembled from a list of column names. The DAO-specific builders
 * return fixed statements with ? placeholders that the DAO binds in order.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class CustomFormElementInfoSqlBuilder implements SQLBuilder {

    public CustomFormElementInfoSqlBuilder() {
        super();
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
        return dbNameResolver.getTableName(CustomFormElementInfoTableName.T_S_WF_CUS_FOMR_ELES);
    }


    public String getColumnNameByProperty(DBNameResolver dbNameResolver,
                                          String name) {

        // valueOf needs the exact constant name, such as c_ELEMENT_ID; any other name throws
        // IllegalArgumentException.
        return dbNameResolver.getColumnName(CustomFormElementInfoColumnName.valueOf(name));
    }


    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(CustomFormElementInfoTableName.T_S_WF_CUS_FOMR_ELES_R);
    }


    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }


    public String getQueryConditionSql(List<String> paraNameList) throws Exception {

        StringBuffer buf = new StringBuffer();

        StringBuffer valueFieldbuf = new StringBuffer();

        setWhereSql(valueFieldbuf, paraNameList);

        buf.append(" SELECT * FROM T_S_WF_CUS_FOMR_ELES ");

        // The WHERE clause is added only when at least one recognised name produced a condition;
        // otherwise every row is selected.
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        return buf.toString();
    }

    private void setWhereSql(StringBuffer valueFieldbuf,
                             List<String> paraNameList) {

        // Names match ignoring case, and unknown names add no placeholder, so callers bind values
        // only for recognised names, in list order. For example, [C_ELEMENT_ID, foo,
        // C_CUSTOM_FORM_ID] gives two conditions.
        for (String fieldedName : paraNameList) {

            //元素ID
            if (fieldedName.equalsIgnoreCase("C_ELEMENT_ID")) {
                valueFieldbuf.append(" C_ELEMENT_ID = ? AND ");
            }
            //元素名称
            else if (fieldedName.equalsIgnoreCase("C_ELEMENT_NAME")) {
                valueFieldbuf.append(" C_ELEMENT_NAME = ? AND ");
            }
            //表单ID
            else if (fieldedName.equalsIgnoreCase("C_CUSTOM_FORM_ID")) {
                valueFieldbuf.append(" C_CUSTOM_FORM_ID = ? AND ");
            }
        }

        // Every condition ends with " AND ", so the trailing separator is passed to
        // StringUtil.delLastSplitMark.
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {

        StringBuffer buf = new StringBuffer();

        buf.append(" SELECT COUNT(*) FROM ( ");
        // The condition query is wrapped as a subquery, so it keeps the same placeholders in the
        // same order.
        buf.append(this.getQueryConditionSql(paraNameList)).append(")");

        return buf.toString();
    }

    public String buildGetAllFormElementsByProcessCode() {
        StringBuilder sb = new StringBuilder();

        // Node info and node details are matched on process and node code, and the detail's
        // c_node_value is matched to the element's form ID. The process code is the only
        // parameter.
        sb.append("select t3.* from T_S_WF_NODE_INFO t1, t_s_Wf_Node_Details t2, T_S_WF_CUS_FOMR_ELES t3")
                .append(" where t1.c_process_code = t2.c_process_code ")
                .append(" and t1.c_process_code = ? ")
                .append(" and t1.c_node_type = 'StartEvent' ")
                .append(" and t1.c_node_code = t2.c_node_code ")
                .append(" and t2.c_node_value = t3.c_custom_form_id ");

        return sb.toString();
    }

    public String buildGetAllFormElementsByFormId() {
        StringBuilder sb = new StringBuilder();

        sb.append(" select * from T_S_WF_CUS_FOMR_ELES where C_CUSTOM_FORM_ID = ? ");

        return sb.toString();
    }

    public String buildDeleteBatchByFormIdSql(String formIds) {

        StringBuilder sb = new StringBuilder();

        // formIds is spliced into the IN list as given. The DAO passes a placeholder list such as
        // ?,?,? and binds the IDs itself.
        sb.append(" delete from T_S_WF_CUS_FOMR_ELES t where t.C_CUSTOM_FORM_ID in(").append(formIds).append(")");

        return sb.toString();
    }

}
