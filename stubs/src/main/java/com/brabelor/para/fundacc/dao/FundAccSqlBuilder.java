// Stand-in for the maker's class com.brabelor.para.fundacc.dao.FundAccSqlBuilder: table and column names of T_C_CP_FUND_ACC (a property c_X_Y is column C_X_Y; the audit properties have their usual columns).
package com.brabelor.para.fundacc.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class FundAccSqlBuilder implements SQLBuilder {

    public String buildInsertSql(DBNameResolver dbNameResolver) { return null; }

    public String buildUpdateSql(DBNameResolver dbNameResolver) { return null; }

    public String buildDeleteSql(DBNameResolver dbNameResolver) { return null; }

    public String buildSelectSql(DBNameResolver dbNameResolver) { return null; }

    public String getTableName(DBNameResolver dbNameResolver) { return "T_C_CP_FUND_ACC"; }

    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
        if ("id".equals(propertyName)) return "C_IDEN";
        if ("operator".equals(propertyName)) return "C_CHECK_BY";
        if ("auditDate".equals(propertyName)) return "C_CHECK_TIME";
        if ("modifier".equals(propertyName)) return "C_UPDATE_BY";
        if ("modifyDate".equals(propertyName)) return "C_UPDATE_TIME";
        if ("auditState".equals(propertyName)) return "N_CHECK_STATE";
        if (propertyName.length() > 2 && propertyName.charAt(1) == '_') return propertyName.toUpperCase();
        return "";
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) { return ""; }

    public String getLogSequenceName(DBNameResolver dbNameResolver) { return "SEQU_C_CP_FUND_ACC"; }

    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return "select a.* from T_C_CP_FUND_ACC a where a.N_CHECK_STATE = 1";
    }

    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return "select count(*) as CNT from T_C_CP_FUND_ACC a where a.N_CHECK_STATE = 1";
    }
}
