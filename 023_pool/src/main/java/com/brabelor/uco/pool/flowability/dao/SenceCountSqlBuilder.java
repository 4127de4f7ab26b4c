/*
 * Supplies the SQL for scene-count data in T_P_NS_SENCE_COUNT. Table and column names resolve
 * through DBNameResolver and the SenceCountTableName constants. The query methods build literal
 * SQL: a filtered select with ? placeholders, a count wrapped around that select, a count of
 * today's rows in T_D_OD_SSSJ, and a count of the latest batch. The SQL uses the Oracle functions
 * to_date, to_char and sysdate.
 */
package com.brabelor.uco.pool.flowability.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class SenceCountSqlBuilder implements SQLBuilder {

    /* (non-Javadoc)
     * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildInsertSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
     */
    public String buildInsertSql(DBNameResolver dnr) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildUpdateSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
     */
    public String buildUpdateSql(DBNameResolver dnr) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildDeleteSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
     */
    public String buildDeleteSql(DBNameResolver dnr) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildSelectSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
     */
    public String buildSelectSql(DBNameResolver dnr) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
     */
    @Override
    public String getTableName(DBNameResolver dnr) {
        // Resolves the main table constant through the resolver.
        return dnr.getTableName(SenceCountTableName.SenceCount);
    }

    /* (non-Javadoc)
     * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getColumnNameByProperty(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver, java.lang.String)
     */
    public String getColumnNameByProperty(DBNameResolver dnr, String propertyName) {
        return dnr.getColumnName(SenceCountColumnName.valueOf(propertyName));
    }

    /* (non-Javadoc)
     * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getRecycleTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
     */
    public String getRecycleTableName(DBNameResolver dnr) {
        // Resolves the recycle table constant, R_P_NS_SENCE_COUNT.
        return dnr.getTableName(SenceCountTableName.recycle);
    }

    /* (non-Javadoc)
     * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getLogSequenceName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
     */
    public String getLogSequenceName(DBNameResolver dnr) {
        // Resolves the same main-table constant as getTableName.
        return dnr.getTableName(SenceCountTableName.SenceCount);
    }

    /**
     * Selects all columns of alias A and adds WHERE only when at least one parameter name was
     * recognised. Placeholders follow the order of qryParamNameList, so callers bind their values
     * in that order. Example: ["portCode","endDate"] gives a WHERE with A.C_PORT_CODE = ? AND
     * A.d_BussiDate <= to_date(?,'yyyy-MM-dd').
     */
    @Override
    public String getQueryConditionSql(List<String> qryParamNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        StringBuffer valueFieldbuf = new StringBuffer();
        setWhereSql(valueFieldbuf, qryParamNameList);

        buf.append(" select A.* from ");
        buf.append("T_P_NS_SENCE_COUNT A ");
        if (valueFieldbuf.length() > 0) {
            buf.append(" WHERE ").append(valueFieldbuf);
        }

        return buf.toString();
    }

    /**
     * Wraps the filtered select as a subquery and counts it as CNT; the placeholders and their
     * order are unchanged.
     */
    @Override
    public String getQueryConditionCountSql(List<String> qryParamNameList) throws Exception {
        StringBuffer buf = new StringBuffer();
        buf.append(" select COUNT(*) AS CNT from (");
        buf.append(getQueryConditionSql(qryParamNameList)).append(")");
        return buf.toString();
    }

    /**
     * Appends one clause per recognised name and silently ignores unknown names; a repeated name
     * adds its clause twice. A null element throws NullPointerException at the first equals call.
     * Date values are bound as yyyy-MM-dd strings.
     */
    private void setWhereSql(StringBuffer valueFieldbuf, List<String> qryParamNameList) {
        for (String fieldedName : qryParamNameList) {
            if (fieldedName.equals("portCode")) {
                valueFieldbuf.append(" A.C_PORT_CODE = ? AND ");
            } else if ("beginDate".equals(fieldedName)) {
                valueFieldbuf.append("A.d_BussiDate >= to_date(?,'yyyy-MM-dd') AND ");
            } else if (fieldedName.equals("endDate")) {
                valueFieldbuf.append(" A.d_BussiDate <= to_date(?,'yyyy-MM-dd') AND ");
            } else if (fieldedName.equals("bussiType")) {
                valueFieldbuf.append(" A.c_bussiType = ? AND ");
            }
        }
        // Each clause ends with " AND ", and that separator is passed to
        // StringUtil.delLastSplitMark; the call is skipped when no clause was appended.
        if (valueFieldbuf.length() > 0) {
            StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
        }
    }

    /**
     * 获取导入数据记录数
     *
     * @return
     */
    public String getImportData() {
        // Counts the rows of T_D_OD_SSSJ whose d_date is today, cutting sysdate down to the day
        // through to_char and to_date.
        StringBuffer buf = new StringBuffer();
        buf.append(" select count(*) as TOTALCOUNT from T_D_OD_SSSJ where d_date=to_date(to_char(sysdate,'yyyy-mm-dd'),'yyyy-MM-dd')");
        return buf.toString();
    }

    /**
     * On an empty table max returns null, the IN list matches nothing, and the count is 0.
     */
    public String getImportSuccessData() {
        StringBuffer buf = new StringBuffer();
        buf.append(" select count(*) as SUCCESSCOUNT from T_P_NS_SENCE_COUNT");
        buf.append(" where c_update_time in (");
        buf.append(" select max(c_update_time) from T_P_NS_SENCE_COUNT )");
        return buf.toString();
    }
}
