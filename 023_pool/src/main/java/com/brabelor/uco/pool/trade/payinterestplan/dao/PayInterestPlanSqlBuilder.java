/*
 * Supplies names and query text for the plan table T_D_NS_TRADE_EN. Table, recycle-table and
 * log-sequence names are resolved by DBNameResolver from PayInterestPlanTableName constants, and
 * column names from PayInterestPlanColumnName constants. The list query and the count query share
 * one WHERE clause built from parameter names, so both expect their values bound in the same
 * order.
 */
package com.brabelor.uco.pool.trade.payinterestplan.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class PayInterestPlanSqlBuilder implements SQLBuilder {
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
    public String getTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(PayInterestPlanTableName.payInterest);
    }

    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        // name must equal a PayInterestPlanColumnName constant exactly, such as c_SEC_CODE or
        // auditState. C_SEC_CODE or an unknown property makes valueOf throw
        // IllegalArgumentException.
        return dbNameResolver.getColumnName(PayInterestPlanColumnName.valueOf(name));
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getTableName(PayInterestPlanTableName.recycle);
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return dbNameResolver.getLogSequenceName(PayInterestPlanTableName.payInterest);
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        StringBuffer buffer = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf, paraNameList);
        buffer.append(" select A.* from T_D_NS_TRADE_EN A ");
        if (valueFieldbuf.length() > 0) {
            buffer.append(" where ").append(valueFieldbuf);
        }
        // Sorting by security, then interest start date, then organization gives a stable listing
        // order; the count query needs no ordering.
        buffer.append(" order by A.C_SEC_CODE,A.D_AI_BEGIN,A.C_ORG_CODE ");
        return buffer.toString();
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        StringBuffer buffer = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf, paraNameList);
        buffer.append("select COUNT(*) AS CNT from T_D_NS_TRADE_EN A ");
        if (valueFieldbuf.length() > 0) {
            buffer.append(" where ").append(valueFieldbuf);
        }
        return buffer.toString();
    }

    /**
     * 动态创建 Where 子句
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
        // The check-state clause from SqlUtil comes first. Each recognised name then adds one
        // predicate ending in " AND ", and unrecognised names add nothing. Placeholders therefore
        // follow the list order, and callers must bind values in that order.
        valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
        for (String fieldedName : paraNameList) {
            if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
                // TABLE(?) expects a collection bound to the placeholder, so one parameter can
                // carry many portfolio codes.
                valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
            } else if (fieldedName.equals("C_SEC_VAR_CODE")) {
                valueFieldbuf.append(" A.C_SEC_VAR_CODE = ? AND ");
            }else if (fieldedName.equals("C_SEC_CODE")) {
                valueFieldbuf.append(" A.C_SEC_CODE = ? AND ");
            }else if (fieldedName.equals("C_ORG_CODE")) {
                valueFieldbuf.append(" A.C_ORG_CODE = ? AND ");
            }else if (fieldedName.equals("ORG_CODE")) {
                // ORG_CODE excludes an organization, whereas C_ORG_CODE selects one.
                valueFieldbuf.append(" A.C_ORG_CODE <> ? AND ");
            }else if (fieldedName.equals("C_TD_NO")) {
                valueFieldbuf.append(" A.C_TD_NO = ? AND ");
            }else if (fieldedName.equals("D_SETT_DUR_BEGIN")) {
                // The bounds are yyyy-mm-dd strings, and both are inclusive.
                valueFieldbuf.append(" A.D_SETT_DUR >= to_date(?,'yyyy-mm-dd') AND ");
            }else if (fieldedName.equals("D_SETT_DUR_END")) {
                valueFieldbuf.append(" A.D_SETT_DUR <= to_date(?,'yyyy-mm-dd') AND ");
            }else if (fieldedName.equals("SEARCHAUDIT")) {
                valueFieldbuf.append(" A.N_CHECK_STATE = ? AND ");
            } else if (fieldedName.equals("N_INV_BAL")) {
                // A null N_INV_BAL counts as 0, and the bound value goes through TO_NUMBER, so
                // binding "0" keeps only rows with a positive balance.
                valueFieldbuf.append(" NVL(A.N_INV_BAL, 0) > TO_NUMBER(?) AND ");
            }
        }
        if (valueFieldbuf.length() > 0) {
            // Strips the trailing separator. Example: [C_SEC_CODE, C_TD_NO] with nothing from
            // SqlUtil gives " A.C_SEC_CODE = ?  AND  A.C_TD_NO = ?".
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }
}
