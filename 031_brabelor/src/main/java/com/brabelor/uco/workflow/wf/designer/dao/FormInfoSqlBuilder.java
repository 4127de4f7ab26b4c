/*
 * Holds the SQL for FormInfoDao: a batch insert into T_S_WF_FORM and two selects over
 * t_s_Wf_Sysfun that give system-function rows the form-info column shape. Table and column names
 * resolve through FormInfoTableName and FormInfoColumnName. The update, delete, select and
 * log-sequence builders return null.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class FormInfoSqlBuilder implements SQLBuilder {

    @Override
    public String buildInsertSql(DBNameResolver dbNameResolver) {
        StringBuffer buf = new StringBuffer();
        buf.append(" INSERT INTO T_S_WF_FORM ");
        buf.append("(C_FUN_CODE,C_FUN_NAME,C_FUN_CODE_P,C_NODE_TYPE,C_IDEN) ");
        // Only four values are bound; C_IDEN takes the next value of SEQU_S_WF_FORM, in Oracle
        // NEXTVAL syntax.
        buf.append("VALUES (?,?,?,?,SEQU_S_WF_FORM.NEXTVAL)");

        return buf.toString();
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
        return dbNameResolver.getTableName(FormInfoTableName.clIndex);
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        return dbNameResolver.getColumnName(FormInfoColumnName.valueOf(name));
    }

    @Override
    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(FormInfoTableName.recycle);
    }

    @Override
    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        // Each code is built as function code, '###' and operation id, so "F01" and "save" give
        // "F01###save". Every row gets parent '[root]' and node type 1, and paraNameList is never
        // read.
        return "select a.c_fun_code||'###'||a.c_operation_id c_fun_code,a.c_operation_name c_fun_name ,'[root]' c_fun_code_p,1 c_node_type,c_iden from t_s_Wf_Sysfun a ";
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return "";
    }

    /**
     * Unlike the list query, the code here is the bare c_fun_code; the placeholders take function
     * code first, then operation id.
     */
    public String getFormInfoSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT B.c_fun_code C_FUN_CODE,B.c_operation_name  C_FUN_NAME, '[root]' C_FUN_CODE_P,B.C_IDEN,1 C_NODE_TYPE ");
        sb.append(" FROM t_s_Wf_Sysfun B ");
        sb.append("  WHERE B.c_fun_code = ? and B.c_operation_id=? ");
        return sb.toString();
    }


}
