package com.brabelor.uco.workflow.check.process.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * SQL of the review-process settings (T_S_WF_CHECK_PROCESS_INFO) and of the review flows still
 * running on the engine.
 */
public class CheckProcessInfoSqlBuilder implements SQLBuilder {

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
        return "SELECT * FROM " + CheckProcessInfoTableName.CheckProcessInfoTable;
    }

    @Override
    public String getTableName(DBNameResolver dbNameResolver) {
        return CheckProcessInfoTableName.CheckProcessInfoTable.toString();
    }

    @Override
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // The property name must match a constant of CheckProcessInfoColumnName exactly, or
        // valueOf throws.
        return CheckProcessInfoColumnName.valueOf(name).toString();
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
        // The parameter names are ignored, so the condition query returns every row.
        return buildSelectSql(null);
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return "SELECT COUNT(1) FROM " + CheckProcessInfoTableName.CheckProcessInfoTable;
    }

    /**
     * The review processes set for one function; binds the function code.
     */
    public String buildListProcessByFunCode() {
        return "SELECT * FROM " + CheckProcessInfoTableName.CheckProcessInfoTable + " WHERE C_FUN_CODE = ?";
    }

    /**
     * Business keys of the review flows of a function still running for an operation; binds the
     * function code, then the operation twice (the operation variable of the flow, the button of
     * the review setting).
     */
    public String buildListRunningAuditByFlowRecords() {
        // Binds three values in order: function code, operation for the flow variable, button code
        // for the review setting. Only top-level executions with a business key count. DISTINCT
        // keeps one key per flow. A flow matches if its operation variable equals the operation,
        // or if its process definition key is a review process set for this function and button.
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT DISTINCT E.BUSINESS_KEY_ FROM ACT_RU_EXECUTION E ");
        // Restricts to flows of the function. F.TEXT_ is reused as the function code in the second
        // EXISTS.
        sb.append(" JOIN ACT_RU_VARIABLE F ON F.PROC_INST_ID_ = E.PROC_INST_ID_ AND F.NAME_ = 'funCode' AND F.TEXT_ = ? ");
        sb.append(" WHERE E.PARENT_ID_ IS NULL AND E.BUSINESS_KEY_ IS NOT NULL ");
        sb.append(" AND (EXISTS (SELECT 1 FROM ACT_RU_VARIABLE O WHERE O.PROC_INST_ID_ = E.PROC_INST_ID_ AND O.NAME_ = 'operation' AND O.TEXT_ = ?) ");
        sb.append("  OR EXISTS (SELECT 1 FROM ACT_RE_PROCDEF D, ").append(CheckProcessInfoTableName.CheckProcessInfoTable).append(" C ");
        sb.append("   WHERE D.ID_ = E.PROC_DEF_ID_ AND D.KEY_ = C.C_PROCESS_CODE AND C.C_FUN_CODE = F.TEXT_ AND C.C_BTN_CODE = ?)) ");
        return sb.toString();
    }

    /**
     * Every operation (button) a review process can be set for, as BTN_CODE / BTN_NAME.
     */
    public String buildQueryAllOperations() {
        // DISTINCT covers code and name together, so one code with two names appears twice.
        return "SELECT DISTINCT C_BTN_CODE BTN_CODE, C_BTN_NAME BTN_NAME FROM " + CheckProcessInfoTableName.CheckProcessInfoTable;
    }
}
