/*
 * Builds the SQL text used for trade rows in T_D_NS_TRADE. The four generic build methods return
 * null. The list query and the count query share one WHERE clause, built by setWhereSql. The
 * single-purpose queries used by OneTradeDao are either bound with ? or have their values quoted
 * through escapeSql. Property names are resolved to columns through OneTradeColumnName and table
 * keys through OneTradeTableName.
 */
package com.brabelor.uco.pool.trade.onetrade.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class OneTradeSqlBuilder implements SQLBuilder {

    public String buildDeleteSql(DBNameResolver paramDBNameResolver) {
        return null;
    }

    public String buildInsertSql(DBNameResolver paramDBNameResolver) {
        return null;
    }

    public String buildSelectSql(DBNameResolver paramDBNameResolver) {
        return null;
    }

    public String buildUpdateSql(DBNameResolver paramDBNameResolver) {
        return null;
    }



    public String getColumnNameByProperty(DBNameResolver paramDBNameResolver, String fieldName) {
        // tradeFee has no OneTradeColumnName constant, so it is answered with "" before valueOf,
        // which would throw IllegalArgumentException for it.
        if ("tradeFee".equals(fieldName)) {
            return "";
        } else {
            return paramDBNameResolver.getColumnName(OneTradeColumnName.valueOf(fieldName));
        }
    }

    public String getRecycleTableName(DBNameResolver paramDBNameResolver) {
        return paramDBNameResolver.getTableName(OneTradeTableName.recycle);
    }

    @Override
    public String getTableName(DBNameResolver paramDBNameResolver) {
        return paramDBNameResolver.getTableName(OneTradeTableName.DYHTJY);
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf, paraNameList);
        buf.append(" select COUNT(*) AS CNT from T_D_NS_TRADE A ");
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        return buf.toString();
    }

    @Override
    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf, paraNameList);
        buf.append(" select A.* from T_D_NS_TRADE A ");
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }
        return buf.toString();
    }

    /**
     * Appends the check-state clause, then one predicate with one ? for each recognized name, in
     * list order; unknown names add nothing. The caller must bind values in that same order. For
     * example, ["C_TD_NO","CHECK_STATE"] adds "A.C_TD_NO = ? AND A.N_CHECK_STATE = ? AND ".
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
            valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
            for (String fieldedName : paraNameList) {
                if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
                    // The ? here takes a collection that TABLE() expands into rows, which is an
                    // Oracle construct.
                    valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
                } else if (fieldedName.equals("ARRAY_C_SEC_VAR_CODE")) {
                    valueFieldbuf.append(" A.C_SEC_VAR_CODE IN (SELECT * FROM TABLE(?)) AND ");
                } else if (fieldedName.equals("D_SQRQ_START")) {
                    // Dates are bound as yyyy-MM-dd strings and converted by to_date; the START
                    // and END names give inclusive bounds.
                    valueFieldbuf.append("A.D_TRADE >= to_date(?,'yyyy-MM-dd') AND ");
                } else if (fieldedName.equals("D_SQRQ_END")) {
                    valueFieldbuf.append("A.D_TRADE <= to_date(?,'yyyy-MM-dd') AND ");
                } else if (fieldedName.equals("D_DQRQ_START")) {
                    valueFieldbuf.append("A.D_SETT_DUR >= to_date(?,'yyyy-MM-dd') AND ");
                }else if (fieldedName.equals("D_DQRQ_END")) {
                    valueFieldbuf.append("A.D_SETT_DUR <= to_date(?,'yyyy-MM-dd') AND ");
                }else if("C_TD_NO".equals(fieldedName)){
                    valueFieldbuf.append("A.C_TD_NO = ? AND ");
                }else if ("CHECK_STATE".equals(fieldedName)) {
                    valueFieldbuf.append("A.N_CHECK_STATE = ? AND ");
                }
            }
        // These two fixed filters are always appended, so every query built here is limited to
        // this trade type and security prefix.
        valueFieldbuf.append(" A.c_td_type ='FZJY' AND ");
        valueFieldbuf.append(" A.C_SEC_VAR_CODE like 'FZ_DYHT%' AND ");
        // Always true after the two appends above; delLastSplitMark is given the trailing " AND "
        // separator.
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }

    public String getLogSequenceName(DBNameResolver paramDBNameResolver) {
        return paramDBNameResolver.getLogSequenceName(OneTradeTableName.DYHTJY);
    }

    public String queryTdNoSql(String tdNo) {
        // The number is inserted as a quoted literal, and escapeSql doubles any single quote in
        // it.
        String sql = "select C_TD_NO as TDNO from T_D_NS_TRADE where c_td_type='FZJY' and C_SEC_VAR_CODE like 'FZ_DYHT%' and  C_TD_NO='" + escapeSql(tdNo) + "'";
        return sql;
    }

    public String executeTdNoSql() {
        String sql = "select max(C_TD_NO) as TDNO from T_D_NS_TRADE where c_td_type='FZJY' and C_SEC_VAR_CODE like 'FZ_DYHT%' and   C_TD_NO like 'HT20%' ";
        return sql;
    }

    public String querySecCodeSql() {
        String sql = "select MAX(C_SEC_CODE) as SECODE from T_D_NS_TRADE where C_SEC_CODE like 'DYFZ%' and c_td_type ='FZJY' ";
        return sql;
    }

    /**
     * Query base id sql
     * @return
     */
    public String queryBaseId() {
        // The single ? is bound with the security code by OneTradeDao.queryBaseId.
        String sql = "select C_IDEN from T_P_NS_BASE where C_SEC_CODE= ? ";
        return sql;
    }

    public String queryRealSql(String taskNo, String type) {
        StringBuffer buf = new StringBuffer();
        buf.append(" select *from  T_D_NS_TRADE ");
        // Both values are inserted as quoted literals after escapeSql.
        buf.append(" where  C_TD_TYPE='").append(escapeSql(type)).append("'");
        buf.append(" and C_TASK_NO='").append(escapeSql(taskNo)).append("'");
        return buf.toString();
    }

    // doubles single quotes so a value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // A null value comes back null, and string concatenation then places the text null between
        // the quotes.
        return value == null ? null : value.replace("'", "''");
    }
}
