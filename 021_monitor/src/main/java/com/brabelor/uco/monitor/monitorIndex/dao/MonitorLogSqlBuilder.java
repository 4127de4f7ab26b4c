/*
 * Builds SQL text for reading monitor execution logs from T_M_MONITOR_LOG, while the insert,
 * update, delete, select, recycle and sequence hooks return null. Callers pass parameter keys,
 * each adding a filter with ? placeholders for the caller to bind. One list/count pair filters by
 * ports and date strings. A second pair keeps only the newest row per port, index, day and task,
 * and derives an alert level from its state.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class MonitorLogSqlBuilder implements SQLBuilder {
    public String buildInsertSql(DBNameResolver resolver) {
        return null;
    }

    public String buildUpdateSql(DBNameResolver resolver) {
        return null;
    }

    public String buildDeleteSql(DBNameResolver resolver) {
        return null;
    }

    public String buildSelectSql(DBNameResolver resolver) {
        return null;
    }

    @Override
    public String getTableName(DBNameResolver resolver) {
        return resolver.getTableName(MonitorLogTableName.T_M_MONITOR_LOG);
    }

    public String getColumnNameByProperty(DBNameResolver resolver, String name) {
        // Unknown names make valueOf throw IllegalArgumentException.
        return resolver.getColumnName(MonitorLogColumnName.valueOf(name));
    }

    public String getRecycleTableName(DBNameResolver resolver) {
        return null;
    }

    public String getLogSequenceName(DBNameResolver resolver) {
        return null;
    }

    @Override
    public String getQueryConditionSql(List<String> paraList) throws Exception {
        StringBuffer buf = new StringBuffer();
        buf.append("select * from T_M_MONITOR_LOG ");
        buf.append(setConditionSql(paraList));
        return buf.toString();
    }

    @Override
    public String getQueryConditionCountSql(List<String> paraList) throws Exception {
        StringBuffer buf = new StringBuffer();
        buf.append("select count(1) from T_M_MONITOR_LOG ");
        buf.append(setConditionSql(paraList));
        return buf.toString();
    }

    /**
     * Unlike the daily-latest conditions, clauses follow the order of paraList, so bind order
     * equals list order; unknown keys add nothing and a repeated key repeats its clause. Example:
     * [D_END, ARRAY_PORT_CODE] gives where D_MONITOR <= to_date(?, 'yyyy-MM-dd') and C_PORT_CODE
     * in (select * from table(?)), binding the end date first.
     */
    private String setConditionSql(List<String> paraList) {
        StringBuffer sqlBuff = new StringBuffer();
        if (paraList != null && paraList.size()>0) {
            sqlBuff.append(" where ");
            for (String paraName : paraList) {
                if ("ARRAY_PORT_CODE".equals(paraName)) {
                    sqlBuff.append(" C_PORT_CODE in (select * from table(?)) and ");
                } else if ("D_START".equals(paraName)) {
                    // Both date bounds are inclusive and expect yyyy-MM-dd strings.
                    sqlBuff.append(" D_MONITOR >= to_date(?, 'yyyy-MM-dd') and ");
                } else if ("D_END".equals(paraName)) {
                    sqlBuff.append(" D_MONITOR <= to_date(?, 'yyyy-MM-dd') and ");
                }
            }
            if (sqlBuff.length() > 0) {
                StringUtil.delLastSplitMark(sqlBuff, " and ");
            }
        }
        return sqlBuff.toString();
    }

    /**
     * @param isPublic 是否公共
     */
    public String getDailyLatestMonitorLog(List<String> paraKeys, boolean isPublic) {
        StringBuffer sb = new StringBuffer();
        sb.append("select * from ( ");
        // Numbering restarts per port, index, monitor date and task with the newest C_UPDATE_TIME
        // first, so ROW_SEQ = 1 keeps one latest row per group.
        sb.append("    select ROW_NUMBER() over(partition by C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_TASK_CODE order by C_UPDATE_TIME desc) as ROW_SEQ, ");
        sb.append("\t\t\tC_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME, C_MONITOR_STATE, ");
        // Fail gives 3, Warning gives 2, and any other state, including null, gives 1.
        sb.append("\t\t  \tdecode(C_MONITOR_STATE, 'Fail', 3 , 'Warning' , 2, 1) as N_ALERT_LEVEL, ");
        sb.append("\t      \tD_MONITOR, C_BIZ_PERIOD, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_EXE_RESULT, ");
        sb.append("       \tC_CHECK_BY, C_CHECK_TIME, C_COMMENT, C_FUN_CODE, C_EXCUTEID ");
        sb.append("    from T_M_MONITOR_LOG ");
        sb.append("\t   where 1=1 ");
        sb.append(setDailyLatestConditionSql(paraKeys, isPublic));
        sb.append(") T ");
        sb.append("where ROW_SEQ = 1 ");

        // The state filter runs after the latest row is picked, so a group whose newest row has
        // another state drops out even if an older row matched; its placeholder is bound last.
        // paraKeys must be non-null here.
        if (paraKeys.contains("MONITOR_STATE")) {
            sb.append("and C_MONITOR_STATE in (select * from table(?)) ");
        }
        return sb.toString();
    }

    /**
     * @param isPublic 是否公共
     */
    public String getDailyLatestMonitorLogCount(List<String> paraKeys, boolean isPublic) {
        // Repeats the list query's inner select and filters so the total matches it; count(C_IDEN)
        // counts rows whose C_IDEN is not null.
        StringBuffer sb = new StringBuffer();
        sb.append("select count(C_IDEN) from ( ");
        sb.append("    select ROW_NUMBER() over(partition by C_PORT_CODE, C_INDEX_CODE, D_MONITOR, C_TASK_CODE order by C_UPDATE_TIME desc) as ROW_SEQ, ");
        sb.append("\t\t\tC_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME, C_MONITOR_STATE, ");
        sb.append("\t\t  \tdecode(C_MONITOR_STATE, 'Fail', 3 , 'Warning' , 2, 1) as N_ALERT_LEVEL, ");
        sb.append("\t      \tD_MONITOR, C_BIZ_PERIOD, N_CHECK_STATE, C_UPDATE_BY, C_UPDATE_TIME, C_EXE_RESULT, ");
        sb.append("       \tC_CHECK_BY, C_CHECK_TIME, C_COMMENT, C_FUN_CODE, C_EXCUTEID ");
        sb.append("    from T_M_MONITOR_LOG ");
        sb.append("\t   where 1=1 ");
        sb.append(setDailyLatestConditionSql(paraKeys, isPublic));
        sb.append(") T ");
        sb.append("where ROW_SEQ = 1 ");

        if (paraKeys.contains("MONITOR_STATE")) {
            sb.append("and C_MONITOR_STATE in (select * from table(?)) ");
        }
        return sb.toString();
    }

    /**
     * @param isPublic 是否公共
     */
    private String setDailyLatestConditionSql(List<String> paraKeys, boolean isPublic) {
        // Each clause begins with and to follow where 1=1, in a fixed order: start date, end date,
        // index codes, port codes, port-code set, then process, node and execution ids. Date
        // bounds are bound as is, without to_date, and are inclusive.
        StringBuffer sb = new StringBuffer();
        if (paraKeys != null && paraKeys.size()>0) {
            if (paraKeys.contains("START_DATE")) {
                sb.append("and D_MONITOR >= ? ");
            }
            if (paraKeys.contains("END_DATE")) {
                sb.append("and D_MONITOR <= ? ");
            }
            if (paraKeys.contains("INDEX_CODE")) {
                sb.append("and C_INDEX_CODE in (select * from table(?)) ");
            }
            //非公共类型计算
            if (paraKeys.contains("PORT_CODE") && !isPublic) {
                // When isPublic is true the PORT_CODE key adds nothing, so no value may be bound
                // for it.
                sb.append("and C_PORT_CODE in (select * from table(?)) ");
            }
            if (paraKeys.contains("PORT_CODES")) {
                // This set also admits rows with no port: null, '-' or 'N/A'.
                sb.append("and (C_PORT_CODE in (select * from table(?)) or C_PORT_CODE is null or C_PORT_CODE = '-' or C_PORT_CODE = 'N/A') ");
            }
            if (paraKeys.contains("PROCESSINST_ID")) {
                sb.append("and C_PROCESSINSTID in (select * from table(?)) ");
            }
            if (paraKeys.contains("NODEINST_ID")) {
                sb.append("and C_TASKINSTID in (select * from table(?)) ");
            }
            if (paraKeys.contains("EXCUTE_ID")) {
                sb.append("and C_EXCUTEID in (select * from table(?)) ");
            }
        }
        return sb.toString();
    }
}
