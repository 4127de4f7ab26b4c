// Stand-in for the maker's class com.brabelor.data.ac.etfmaintrade.dao.EtfMainTradeSqlBuilder: the names of an ETF main trade row in T_D_AC_TRADE_IVT (properties are the column names; the audit fields map to the check/update columns).
package com.brabelor.data.ac.etfmaintrade.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class EtfMainTradeSqlBuilder implements SQLBuilder {
    public static final String TABLE = "T_D_AC_TRADE_IVT";

    public String buildInsertSql(DBNameResolver r) { return null; }
    public String buildUpdateSql(DBNameResolver r) { return null; }
    public String buildDeleteSql(DBNameResolver r) { return "DELETE FROM " + TABLE + " WHERE C_IDEN = ?"; }
    public String buildSelectSql(DBNameResolver r) { return "SELECT * FROM " + TABLE; }
    public String getTableName(DBNameResolver r) { return TABLE; }

    public String getColumnNameByProperty(DBNameResolver r, String p) {
        if ("id".equals(p)) return "C_IDEN";
        if ("auditState".equals(p)) return "N_CHECK_STATE";
        if ("operator".equals(p)) return "C_CHECK_BY";
        if ("auditDate".equals(p)) return "C_CHECK_TIME";
        if ("modifier".equals(p)) return "C_UPDATE_BY";
        if ("modifyDate".equals(p)) return "C_UPDATE_TIME";
        if ("tradeFee".equals(p) || "keyConvertMap".equals(p)) return "";
        return p.toUpperCase();
    }

    public String getRecycleTableName(DBNameResolver r) { return r.getLogTableName(TABLE); }
    public String getLogSequenceName(DBNameResolver r) { return r.getLogSequenceName(TABLE); }

    public String getQueryConditionSql(List<String> names) { return buildSelectSql(null) + where(names); }
    public String getQueryConditionCountSql(List<String> names) { return "SELECT COUNT(*) AS CNT FROM " + TABLE + where(names); }

    private String where(List<String> names) {
        StringBuilder b = new StringBuilder();
        if (names != null) for (String n : names) b.append(b.length() == 0 ? " WHERE " : " AND ").append(getColumnNameByProperty(null, n)).append(" = ?");
        return b.toString();
    }
}
