/*
 * Builds the hand-written Oracle-style SQL text (nvl, rownum) that MonitorGrailDao runs for the
 * dashboard. Every query numbers log rows with row_number over port, index, monitor date and task,
 * newest c_update_time first, and keeps sequence 1. Only the latest log row per port, index, day
 * and task is therefore counted. The DAO must bind each d_monitor = ? marker in text order.
 */
package com.brabelor.uco.monitor.grail.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class MonitorGrailSqlBuilder implements SQLBuilder {
    /**
     * 实现SqlBuilder的部分方法，其他未实现方法请按需进行实现
     */
    public MonitorGrailSqlBuilder() {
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
        return null;
    }

    public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
        return null;
    }

    public String getRecycleTableName(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getLogSequenceName(DBNameResolver dbNameResolver) {
        return null;
    }

    public String getQueryConditionSql(List<String> paraNameList) throws Exception {
        return null;
    }

    public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
        return null;
    }

    public String getMonitorExeData(){
        StringBuffer sqlBuff = new StringBuffer();
        // CTE a counts rows in t_m_index_info per code and name for the three listed codes. It is
        // the base of the final left joins, so only codes present there appear in the result.
        sqlBuff.append("with a as (");
        sqlBuff.append("select count(1) cnt,c_index_code,c_index_name from t_m_index_info where c_index_code in('STOCK_DWJZJKTX','STOCK_CWYGZJZHD','STOCK_DEPOSITCHECK') ");
        sqlBuff.append("group by c_index_code,c_index_name),");

        // CTE b counts today's latest rows per code whatever their state, and becomes n_checked.
        sqlBuff.append("b as (");
        sqlBuff.append("select count(1) cnt,c_index_code from (");
        sqlBuff.append("select row_number() over(partition by c_port_code, c_index_code,d_monitor,c_task_code order by c_update_time desc) ");
        sqlBuff.append("as n_daily_monitor_seq, c_index_code, c_monitor_state from t_m_monitor_log where c_index_code ");
        sqlBuff.append("in('STOCK_DWJZJKTX','STOCK_CWYGZJZHD','STOCK_DEPOSITCHECK') and d_monitor = ?) ");
        sqlBuff.append("where n_daily_monitor_seq = 1 group by c_index_code),");

        // CTEs c, d and e repeat b's filter and each add one state: 'Success', 'Fail' or
        // 'Warning'. A latest row with any other state counts in n_checked but in none of these.
        sqlBuff.append("c as (");
        sqlBuff.append("select count(1) cnt,c_index_code,c_monitor_state from (");
        sqlBuff.append("select row_number() over(partition by c_port_code, c_index_code,d_monitor,c_task_code order by c_update_time desc)");
        sqlBuff.append("as n_daily_monitor_seq, c_index_code, c_monitor_state from t_m_monitor_log where c_index_code in ('STOCK_DWJZJKTX','STOCK_CWYGZJZHD','STOCK_DEPOSITCHECK') ");
        sqlBuff.append("and d_monitor = ?) where n_daily_monitor_seq = 1 and c_monitor_state = 'Success' group by c_index_code,c_monitor_state),");

        sqlBuff.append("d as (");
        sqlBuff.append("select count(1) cnt,c_index_code,c_monitor_state from (select row_number() over(partition by c_port_code, c_index_code,d_monitor,c_task_code order by c_update_time desc) ");
        sqlBuff.append("as n_daily_monitor_seq, c_index_code, c_monitor_state from t_m_monitor_log where c_index_code in ('STOCK_DWJZJKTX','STOCK_CWYGZJZHD','STOCK_DEPOSITCHECK') ");
        sqlBuff.append("and d_monitor = ?) where n_daily_monitor_seq = 1 and c_monitor_state = 'Fail' group by c_index_code,c_monitor_state),");

        sqlBuff.append("e as (");
        sqlBuff.append("select count(1) cnt,c_index_code,c_monitor_state from (");
        sqlBuff.append("select row_number() over(partition by c_port_code, c_index_code,d_monitor,c_task_code order by c_update_time desc) ");
        sqlBuff.append("as n_daily_monitor_seq, c_index_code, c_monitor_state from t_m_monitor_log where c_index_code in ('STOCK_DWJZJKTX','STOCK_CWYGZJZHD','STOCK_DEPOSITCHECK') ");
        sqlBuff.append("and d_monitor = ?) where n_daily_monitor_seq = 1 and c_monitor_state = 'Warning' group by c_index_code,c_monitor_state)");

        // nvl turns a missing join match into 0, so an index with no log today shows 0 checked and
        // its full a count as unchecked. For example, a.cnt 10 and b.cnt 7 give n_checked 7 and
        // n_uncheck 3.
        sqlBuff.append("select a.c_index_code, a.c_index_name, nvl(b.cnt,0) as n_checked, a.cnt-nvl(b.cnt,0) as n_uncheck,");
        sqlBuff.append("nvl(c.cnt,0) as n_succ, nvl(d.cnt,0) as n_fail, nvl(e.cnt,0) as n_warn from a ");
        sqlBuff.append(" left join b on a.c_index_code = b.c_index_code ");
        sqlBuff.append(" left join c on a.c_index_code = c.c_index_code ");
        sqlBuff.append(" left join d on a.c_index_code = d.c_index_code ");
        // Each join is on c_index_code alone; c, d and e group by state but hold a single state
        // each, so each gives at most one row per code.
        sqlBuff.append(" left join e on a.c_index_code = e.c_index_code");
        return sqlBuff.toString();
    }

    public String getMonitorPercent(){
        StringBuffer sqlBuff = new StringBuffer();
        // The derived tables a to d are each an aggregate with no group by, so each returns one
        // row and the comma cross join yields exactly one row.
        sqlBuff.append("select a.cnt as n_index_fail, b.cnt as n_index_count, c.cnt as n_port_fail, d.cnt as n_port_count from ");

        // a counts distinct index codes whose latest row today is not 'Success'; rows with a null
        // state fail the != test and are left out as well.
        sqlBuff.append("(select count(distinct c_index_code) cnt from ( ");
        sqlBuff.append("select row_number() over(partition by c_port_code,c_index_code,d_monitor,c_task_code order by c_update_time desc) ");
        sqlBuff.append("as n_daily_monitor_seq, c_index_code, c_monitor_state from t_m_monitor_log where d_monitor = ?) ");
        sqlBuff.append("where n_daily_monitor_seq = 1 and c_monitor_state != 'Success') a, ");

        // b counts distinct index codes with any row today, giving the denominator of the index
        // ratio.
        sqlBuff.append("(select count(distinct c_index_code) cnt from ( ");
        sqlBuff.append("select row_number() over(partition by c_port_code,c_index_code,d_monitor,c_task_code order by c_update_time desc) ");
        sqlBuff.append("as n_daily_monitor_seq, c_index_code from t_m_monitor_log where d_monitor = ?) where n_daily_monitor_seq = 1) b, ");

        // c and d apply the same counts per port code and drop null, '-' and 'N/A' codes, so those
        // rows never enter the port ratio.
        sqlBuff.append("(select count(distinct c_port_code) cnt from ( ");
        sqlBuff.append("select row_number() over(partition by c_port_code,c_index_code,d_monitor,c_task_code order by c_update_time desc) ");
        sqlBuff.append("as n_daily_monitor_seq,c_port_code,c_index_code, c_monitor_state from t_m_monitor_log where d_monitor = ?) ");
        sqlBuff.append("where n_daily_monitor_seq = 1 and c_monitor_state != 'Success' and c_port_code is not null and c_port_code != '-' and c_port_code != 'N/A') c, ");

        sqlBuff.append("(select count(distinct c_port_code) cnt from (");
        sqlBuff.append("select row_number() over(partition by c_port_code,c_index_code,d_monitor,c_task_code order by c_update_time desc) ");
        sqlBuff.append("as n_daily_monitor_seq,c_port_code,c_index_code, c_monitor_state from t_m_monitor_log where d_monitor = ?) ");
        sqlBuff.append("where n_daily_monitor_seq = 1 and c_port_code is not null and c_port_code != '-' and c_port_code != 'N/A') d");

        return sqlBuff.toString() ;
    }

    // 取异常次数最多的5个指标，再按次数升序返回
    public String getMonitorExceptionTOP5(){
        StringBuffer sqlBuff = new StringBuffer();
        // The outer select adds a rownum column that the DAO never reads, because it takes columns
        // by name.
        sqlBuff.append("select rownum, a.* from ( ");
        sqlBuff.append("select * from ( ");
        // Counts non-success latest rows for today per index code and name, then sorts them by
        // count, descending.
        sqlBuff.append("select  count(1) cnt,c_index_code,c_index_name from ( ");
        sqlBuff.append("select row_number() over(partition by c_port_code,c_index_code,d_monitor,c_task_code order by c_update_time desc) ");
        sqlBuff.append("as n_daily_monitor_seq,c_port_code,c_index_code,c_index_name, c_monitor_state from t_m_monitor_log where d_monitor = ?) ");
        sqlBuff.append("where n_daily_monitor_seq = 1 and c_monitor_state != 'Success' group by c_index_code,c_index_name order by cnt desc) ");
        // rownum <= 5 applies to the already sorted subquery, so it keeps the five largest counts,
        // and ties at the cut follow whatever order the database returns. The outer order by cnt
        // then makes them ascending, which the DAO's topIndex countdown relies on.
        sqlBuff.append("where rownum <=5 order by cnt) a");
        return sqlBuff.toString() ;
    }

}
