// Stand-in for the maker's class com.brabelor.data.ai.paysetttrade.dao.PaySettTradeSqlBuilder: names and SQL of the pay settlement trades (T_D_AC_CASH) and their links to a cash account record (T_D_NS_TT_REAL).
package com.brabelor.data.ai.paysetttrade.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class PaySettTradeSqlBuilder implements SQLBuilder {

    public String buildInsertSql(DBNameResolver dbNameResolver) { return null; }

    public String buildUpdateSql(DBNameResolver dbNameResolver) { return null; }

    public String buildDeleteSql(DBNameResolver dbNameResolver) { return null; }

    public String buildSelectSql(DBNameResolver dbNameResolver) { return null; }

    public String getTableName(DBNameResolver dbNameResolver) { return "T_D_AC_CASH"; }

    /** The pojo's properties are named like their columns (C_CA_CODE, N_MONEY_PAY, ...). */
    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
        if ("id".equals(propertyName)) return "C_IDEN";
        if (propertyName.length() > 2 && propertyName.charAt(1) == '_') return propertyName.toUpperCase();
        return "";
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) { return ""; }

    public String getLogSequenceName(DBNameResolver dbNameResolver) { return "SEQU_D_AC_CASH"; }

    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return "select a.* from T_D_AC_CASH a order by a.D_TRADE, a.C_IDEN";
    }

    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return "select count(*) as CNT from T_D_AC_CASH a";
    }

    /** Trades linked to a cash account record with a link type; parameters: record id, type. */
    public String getQueryRealDataSql() {
        return "select a.* from T_D_AC_CASH a join T_D_NS_TT_REAL r on a.C_IDEN = r.C_IDEN_RELA"
                + " where r.C_IDEN_CASH = ? and r.C_REAL_TYPE = ? order by a.D_TRADE, a.C_IDEN";
    }

    /** Parameters: record id, trade id, type. */
    public String getInsertRealDataSql() {
        return "insert into T_D_NS_TT_REAL (C_IDEN, C_IDEN_CASH, C_IDEN_RELA, C_REAL_TYPE) values (SEQU_D_NS_TT_REAL.NEXTVAL, ?, ?, ?)";
    }

    /** Parameters: record id, type. */
    public String getDeleteRealDataSql() {
        return "delete from T_D_NS_TT_REAL where C_IDEN_CASH = ? and C_REAL_TYPE = ?";
    }

    /** Balance of one cash account of a portfolio on its latest balance date up to a day; parameters: portfolio, account, portfolio, account, day. */
    public String getCashMoneySql() {
        return "select sum(c.N_BALANCE) as N_BALANCE from T_D_AI_ACCOUNT_CASH c where c.C_PORT_CODE = ? and c.C_CA_CODE = ?"
                + " and c.D_CASH = (select max(d.D_CASH) from T_D_AI_ACCOUNT_CASH d where d.C_PORT_CODE = ? and d.C_CA_CODE = ? and d.D_CASH <= ?)";
    }
}
