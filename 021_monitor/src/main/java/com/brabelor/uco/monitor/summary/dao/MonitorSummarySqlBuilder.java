/*
 * Builds Oracle SQL text for the monitoring summary screens through static methods that return
 * strings; the SQLBuilder instance methods return null. Each query reads T_M_MONITOR_LOG and uses
 * ROW_NUMBER over port, index, monitor date and task code, ordered by C_UPDATE_TIME descending, to
 * keep only the newest record of each group. Several methods embed another method's SQL as an
 * inline view, so their bind placeholders are the inner query's, in its order, followed by any
 * they add. Every table(?) expects a collection bound as that parameter, and the other
 * placeholders take plain values.
 */
package com.brabelor.uco.monitor.summary.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class MonitorSummarySqlBuilder implements SQLBuilder {
	public String buildInsertSql(DBNameResolver nameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver nameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver nameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver nameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver nameResolver) {
		return null;
	}

	public String getColumnNameByProperty(DBNameResolver nameResolver,
			String property) {
		return null;
	}

	public String getRecycleTableName(DBNameResolver nameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver nameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> params) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> params)
			throws Exception {
		return null;
	}
	
	// 每天的最新记录
	public static String getDailyLatestMonitorLog() {
		// Binds seven parameters in order: the start and end dates as yyyy/MM/DD text, then
		// collections of port codes, index codes, index types, monitor states and check states.
		// Each row returned is the newest log entry for one port, index, monitor date and task
		// code.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("select ");
		stringBuffer.append("C_IDEN, ");
		stringBuffer.append("C_PORT_CODE, ");
		stringBuffer.append("C_INDEX_CODE, ");
		stringBuffer.append("C_INDEX_NAME, ");
		stringBuffer.append("C_INDEX_TYPE, ");
		stringBuffer.append("C_PORT_NAME, ");
		stringBuffer.append("C_MONITOR_STATE, ");
		stringBuffer.append("D_MONITOR, ");
		stringBuffer.append("C_BIZ_PERIOD, ");
		stringBuffer.append("N_CHECK_STATE, ");
		// Stored text in yyyymmdd hh24:mi:ss form is parsed and re-emitted as yyyy-mm-dd
		// hh24:mi:ss, and an empty or null value yields ''. C_CHECK_TIME gets the same conversion
		// below.
		stringBuffer.append("(case when length(C_UPDATE_TIME) > 0 then to_char(to_date(C_UPDATE_TIME, 'yyyymmdd hh24:mi:ss'),'yyyy-mm-dd hh24:mi:ss') else '' end) as C_UPDATE_TIME, ");
		stringBuffer.append("C_EXE_RESULT, ");
		stringBuffer.append("C_CHECK_BY, ");
		stringBuffer.append("(case when length(C_CHECK_TIME) > 0 then to_char(to_date(C_CHECK_TIME, 'yyyymmdd hh24:mi:ss'),'yyyy-mm-dd hh24:mi:ss') else '' end) as C_CHECK_TIME, ");
		stringBuffer.append("C_COMMENT "); 
        // Numbering restarts for each port, index, date and task code, and the latest
        // C_UPDATE_TIME gets 1. The descending sort compares the stored text, which is
        // chronological because that text begins with the year.
        stringBuffer.append("from (select ROW_NUMBER() over(partition by T_M_MONITOR_LOG.C_PORT_CODE, T_M_MONITOR_LOG.C_INDEX_CODE," +
        		"T_M_MONITOR_LOG.D_MONITOR,T_M_MONITOR_LOG.C_TASK_CODE order by T_M_MONITOR_LOG.C_UPDATE_TIME desc) as N_DAILY_MONITOR_SEQ, ");  
        stringBuffer.append("T_M_MONITOR_LOG.C_IDEN, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_PORT_CODE, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_INDEX_CODE, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_INDEX_NAME, ");
        // Indexes with no T_M_INDEX row or a null type are labelled '其他'.
        stringBuffer.append("(case when T_M_INDEX.C_INDEX_TYPE is null then '其他' else T_M_INDEX.C_INDEX_TYPE end) as C_INDEX_TYPE, ");
        stringBuffer.append("T_P_AB_PORT.C_PORT_NAME, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_MONITOR_STATE, ");
        // Fail maps to 3, Warning to 2 and anything else, including null, to 0. With the final
        // descending sort, a Fail row therefore lists before a Warning row of the same index name.
        stringBuffer.append("(case when T_M_MONITOR_LOG.C_MONITOR_STATE = 'Fail' then 3 ");
        stringBuffer.append("when T_M_MONITOR_LOG.C_MONITOR_STATE = 'Warning' then 2 ");
        stringBuffer.append("else 0 end) as N_ALERT_LEVEL, ");
        stringBuffer.append("T_M_MONITOR_LOG.D_MONITOR, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_BIZ_PERIOD, ");
        stringBuffer.append("T_M_MONITOR_LOG.N_CHECK_STATE, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_UPDATE_TIME, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_EXE_RESULT, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_CHECK_BY, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_CHECK_TIME, ");
        stringBuffer.append("T_M_MONITOR_LOG.C_COMMENT ");
		// Both joins are left joins, so log rows remain even when their port or index definition
		// is missing.
		stringBuffer.append("from T_M_MONITOR_LOG ");
		stringBuffer.append("left join  T_P_AB_PORT ");
		stringBuffer.append("on T_M_MONITOR_LOG.C_PORT_CODE = T_P_AB_PORT.C_PORT_CODE ");
		stringBuffer.append("left join T_M_INDEX ");
		stringBuffer.append("on T_M_INDEX.C_INDEX_CODE = T_M_MONITOR_LOG.C_INDEX_CODE ");
		// Both ends are inclusive, but to_date yields midnight, so a D_MONITOR carrying a later
		// time on the end day falls outside the range.
		stringBuffer.append("where D_MONITOR >= to_date(?, 'yyyy/MM/DD') and D_MONITOR <= to_date(?, 'yyyy/MM/DD')  ");
		// Rows whose port is null, '-' or 'N/A' pass whatever port collection is bound, so with an
		// empty collection only those rows remain.
		stringBuffer.append("and (T_M_MONITOR_LOG.C_PORT_CODE in (select * from table(?)) or T_M_MONITOR_LOG.C_PORT_CODE is null or T_M_MONITOR_LOG.C_PORT_CODE = '-' or T_M_MONITOR_LOG.C_PORT_CODE = 'N/A') ");
        stringBuffer.append("and T_M_MONITOR_LOG.C_INDEX_CODE in (select * from table(?)) ");
        // A null type passes, which includes indexes absent from T_M_INDEX; the '其他' label is not
        // what is compared here.
        stringBuffer.append("and (T_M_INDEX.C_INDEX_TYPE in (select * from table(?)) or T_M_INDEX.C_INDEX_TYPE is null) ");
		// The state and check-state filters apply after ranking. If a group's newest row has an
		// excluded state, the whole group disappears rather than falling back to an older row.
		stringBuffer.append(") T where N_DAILY_MONITOR_SEQ = 1 ");
                stringBuffer.append("and C_MONITOR_STATE in (select * from table(?)) ");
        stringBuffer.append("and N_CHECK_STATE in (select * from table(?)) ");
        // N_ALERT_LEVEL is not selected in the outer query, but it can still be sorted on because
        // it is a column of view T.
        stringBuffer.append("order by C_INDEX_NAME asc,N_ALERT_LEVEL desc,C_PORT_CODE asc,D_MONITOR desc ");

		return stringBuffer.toString();
	}
	
	// 按组合、指标、日期查询监控记录，按更新时间倒序
	public static String getMonitorLogByDate() {
		// Three placeholders: port code, index code and monitor date, all matched by equality.
		// Rows without a monitor state are dropped. The newest row comes first, with C_UPDATE_TIME
		// parsed as yyyy-mm-dd hh24:mi:ss.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("select ");
        stringBuffer.append("D_MONITOR, ");
        stringBuffer.append("C_TRIGGER_MODE, ");
        stringBuffer.append("C_MONITOR_STATE, ");
        stringBuffer.append("C_UPDATE_TIME, ");
        stringBuffer.append("C_UPDATE_BY, ");
        stringBuffer.append("C_EXE_RESULT ");
		stringBuffer.append("from T_M_MONITOR_LOG ");
		stringBuffer.append("where C_PORT_CODE = ? ");
		stringBuffer.append("and C_INDEX_CODE = ? ");
		stringBuffer.append("and D_MONITOR = ? ");
		stringBuffer.append("and C_MONITOR_STATE is not null ");
		stringBuffer.append("order by to_date(C_UPDATE_TIME,'yyyy-mm-dd hh24:mi:ss') desc ");

		return stringBuffer.toString();
	}
	

	
	// 多指标联查
        public static String getMonitorItemLog(String searchMode) {
		// Wraps the per-port summary as view a and keeps only indexes linked through
		// t_mc_index_item_rela to an item with n_check_state = 1. An index linked to several items
		// yields one row per item. Placeholders are the nine of getMonitorSummaryLogForPort, and
		// none are added.
		StringBuffer sqlBuff = new StringBuffer();
                sqlBuff
                        .append("select b.c_item_code,b.c_item_name,b.c_merge_type,c.n_index_level,a.* from t_mc_index_item b ")
                        .append(
                                "join t_mc_index_item_rela c on c.c_item_code = b.c_item_code ")
                        .append("join( ")
                        .append(getMonitorSummaryLogForPort(searchMode)).append(") a ")
                        .append(
                                "on a.C_INDEX_CODE = c.c_index_code and b.n_check_state = 1 ");
		
		return sqlBuff.toString();
	}
	
	// 查找没有定义子指标的指标
	public static String getNotMonitoriTEMLog() {
		// Wraps getDailyLatestMonitorLog, so it binds that query's seven placeholders. It fills
		// the leading item columns with '' and level 0, and keeps only indexes that appear in no
		// relation to an item with n_check_state = 1.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("select '' c_item_code, '' c_item_name, '' c_merge_type, 0 as n_index_level,d.* from (")
			.append(getDailyLatestMonitorLog()).append(") d where d.C_INDEX_CODE "
					+ "not in (select distinct c.c_index_code from t_mc_index_item b join t_mc_index_item_rela c "
					+ "on c.c_item_code = b.c_item_code and b.n_check_state = 1)");
		return sqlBuff.toString();
	}
        
        /*
         * 按日期+组合: 主页面查询
         */
        public static String getMonitorLogByPortAndDate() {
            // Three placeholders: start date, end date and the port collection. Ranking matches
            // getDailyLatestMonitorLog, but there are no index, type, state or check-state
            // filters, and the task code and extension columns are also returned.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("select ");
            stringBuffer.append("C_IDEN, ");
            stringBuffer.append("C_PORT_CODE, ");
            stringBuffer.append("C_INDEX_CODE, ");
            stringBuffer.append("C_INDEX_NAME, ");
            stringBuffer.append("C_INDEX_TYPE, ");
            stringBuffer.append("C_PORT_NAME, ");
            stringBuffer.append("C_MONITOR_STATE, ");
            stringBuffer.append("D_MONITOR, ");
            stringBuffer.append("C_BIZ_PERIOD, ");
            stringBuffer.append("N_CHECK_STATE, ");
            stringBuffer.append("(case when length(C_UPDATE_TIME) > 0 then to_char(to_date(C_UPDATE_TIME, 'yyyymmdd hh24:mi:ss'),'yyyy-mm-dd hh24:mi:ss') else '' end) as C_UPDATE_TIME, ");
            stringBuffer.append("C_EXE_RESULT, ");
            stringBuffer.append("C_CHECK_BY, ");
            stringBuffer.append("(case when length(C_CHECK_TIME) > 0 then to_char(to_date(C_CHECK_TIME, 'yyyymmdd hh24:mi:ss'),'yyyy-mm-dd hh24:mi:ss') else '' end) as C_CHECK_TIME, ");
            stringBuffer.append("C_COMMENT, ");
            stringBuffer.append("c_Task_Code,"); 
            stringBuffer.append("C_EXT_STR_1, C_EXT_STR_2, C_EXT_STR_3, D_EXT_DATE_1 ");
            stringBuffer.append("from (select ROW_NUMBER() over(partition by T_M_MONITOR_LOG.C_PORT_CODE, T_M_MONITOR_LOG.C_INDEX_CODE,T_M_MONITOR_LOG.D_MONITOR, T_M_MONITOR_LOG.C_TASK_CODE order by T_M_MONITOR_LOG.C_UPDATE_TIME desc) as N_DAILY_MONITOR_SEQ, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_IDEN, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_PORT_CODE, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_INDEX_CODE, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_INDEX_NAME, ");
            stringBuffer.append("(case when T_M_INDEX.C_INDEX_TYPE is null then '其他' else T_M_INDEX.C_INDEX_TYPE end) as C_INDEX_TYPE, ");
            stringBuffer.append("T_P_AB_PORT.C_PORT_NAME, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_MONITOR_STATE, ");
            stringBuffer.append("(case when T_M_MONITOR_LOG.C_MONITOR_STATE = 'Fail' then 3 ");
            stringBuffer.append("when T_M_MONITOR_LOG.C_MONITOR_STATE = 'Warning' then 2 ");
            stringBuffer.append("else 0 end) as N_ALERT_LEVEL, ");
            stringBuffer.append("T_M_MONITOR_LOG.D_MONITOR, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_BIZ_PERIOD, ");
            stringBuffer.append("T_M_MONITOR_LOG.N_CHECK_STATE, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_UPDATE_TIME, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_EXE_RESULT, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_CHECK_BY, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_CHECK_TIME, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_COMMENT, ");
            stringBuffer.append("T_M_MONITOR_LOG.C_TASK_CODE, T_M_MONITOR_LOG.C_EXT_STR_1, T_M_MONITOR_LOG.C_EXT_STR_2, T_M_MONITOR_LOG.C_EXT_STR_3, T_M_MONITOR_LOG.D_EXT_DATE_1 ");
            stringBuffer.append("from T_M_MONITOR_LOG ");
            // This is an inner join, unlike the daily query, so only log rows whose port code
            // exists in T_P_AB_PORT are returned.
            stringBuffer.append("join  T_P_AB_PORT ");
            stringBuffer.append("on T_M_MONITOR_LOG.C_PORT_CODE = T_P_AB_PORT.C_PORT_CODE ");
            stringBuffer.append("left join T_M_INDEX ");
            stringBuffer.append("on T_M_INDEX.C_INDEX_CODE = T_M_MONITOR_LOG.C_INDEX_CODE ");
            stringBuffer.append("where D_MONITOR >= to_date(?, 'yyyy/MM/DD') and D_MONITOR <= to_date(?, 'yyyy/MM/DD')  ");
            stringBuffer.append("and (T_M_MONITOR_LOG.C_PORT_CODE in (select * from table(?)) or T_M_MONITOR_LOG.C_PORT_CODE is null or T_M_MONITOR_LOG.C_PORT_CODE = '-') ");
            stringBuffer.append(") T where N_DAILY_MONITOR_SEQ = 1 ");
            stringBuffer.append("order by C_INDEX_NAME asc,N_ALERT_LEVEL desc,C_PORT_CODE asc,D_MONITOR desc ");

            return stringBuffer.toString();
	}
	
               
        // 联结指标
        public static String getMonitorLinkLog() {
		// Embeds the main-page query as view a and restricts it to active items of one merge type.
		// The three inner placeholders bind first, then c_merge_type as the fourth. Rows are
		// ordered by n_index_level, then task code.
		StringBuffer sqlBuff = new StringBuffer();
                sqlBuff
                        .append("select b.c_item_code,b.c_item_name,b.c_merge_type,c.n_index_level,a.* from t_mc_index_item b ")
                        .append(
                                "join t_mc_index_item_rela c on c.c_item_code = b.c_item_code ")
                        .append("join( ").append(getMonitorLogByPortAndDate())
                        .append(") a ")
            .append(
                                "on a.C_INDEX_CODE = c.c_index_code and b.n_check_state = 1 and b.c_merge_type = ? ")
                        .append("order by c.n_index_level,c_task_code ");
		
		return sqlBuff.toString();
	}       
        
        // 按组合汇总指标的最新监控结果，未执行的指标也列出
        public static String getMonitorSummaryLogForPort(String searchMode) {
            // Nine placeholders in order: start date, end date, port and index collections for the
            // log view, the same two collections again for T_M_INDEX_INFO, then index types,
            // monitor states and check states. The right join keeps every configured port and
            // index pair even when it has no log in the range. Such rows get state 'Pending',
            // alert level 0 and the not-executed result text, so they show only when 'Pending' is
            // in the state collection and 0 is in the check-state collection.
            StringBuffer sqlBuff = new StringBuffer();
            sqlBuff
                    .append(" select m.*, c.c_port_name, c.c_dat_cls, d.c_dat_name, nvl(e.c_index_type, '其他') c_index_type,")
                    .append(
                            " nvl(e.c_type_code, 'default') c_type_code, f.c_type_name from (")
                    .append(
                            " select a.c_iden, nvl(a.c_port_code, b.c_port_code) c_port_code, nvl(a.c_index_code, b.c_index_code) c_index_code,")
                    .append(
                            " nvl(a.c_index_name, b.c_index_name) c_index_name, nvl(a.C_MONITOR_STATE, 'Pending') C_MONITOR_STATE, nvl(a.n_alert_level, 0) n_alert_level,")
                    .append(
                            " a.d_monitor, a.c_biz_period, a.n_check_state,a.c_update_by, a.c_update_time, a.c_check_by, a.c_check_time,")
                    .append(
                            " nvl(a.C_EXE_RESULT, '指标未执行') C_EXE_RESULT, a.c_comment")
                    .append(" from (select * from ")
                    .append(
                            " (select ROW_NUMBER() over(partition by C_PORT_CODE, C_INDEX_CODE,D_MONITOR,C_TASK_CODE order by C_UPDATE_TIME desc) as row_seq,")
                    .append(
                            " C_IDEN, C_PORT_CODE, C_INDEX_CODE, C_INDEX_NAME, C_MONITOR_STATE, ")
                    .append(
                            " decode(C_MONITOR_STATE, 'Fail', 3 , 'Warning' , 2, 1) as N_ALERT_LEVEL,")
                    .append(
                            " D_MONITOR, C_BIZ_PERIOD, N_CHECK_STATE, c_update_by, C_UPDATE_TIME, C_EXE_RESULT,")
                    .append(
                            " C_CHECK_BY, C_CHECK_TIME, C_COMMENT from T_M_MONITOR_LOG")
                    .append(
                            " where D_MONITOR >= to_date(?, 'yyyy/MM/DD') and D_MONITOR <= to_date(?, 'yyyy/MM/DD')")
                    .append(
                            " and (C_PORT_CODE in (select * from table(?)) or C_PORT_CODE is null or C_PORT_CODE = '-' or C_PORT_CODE = 'N/A')")
                    .append(
                            " and C_INDEX_CODE in (select * from table(?)) ")
                    .append(
                            " )  where row_seq = 1 order by N_ALERT_LEVEL desc,C_PORT_CODE asc,D_MONITOR desc) a")
                    .append(
                            " right join T_M_INDEX_INFO b on a.c_index_code = b.c_index_code and a.c_port_code = b.c_port_code where")
                    .append(
                            " (b.C_PORT_CODE in (select * from table(?)) or b.C_PORT_CODE is null or b.C_PORT_CODE = '-' or b.C_PORT_CODE = 'N/A')")
                    .append(" and b.C_INDEX_CODE in (select * from table(?))")
                    .append(
                            " ) m left join t_p_ab_port c on m.c_port_code = c.c_port_code")
                    .append(
                            " left join t_s_dat_ass_type d on c.c_dat_cls = d.c_dat_code")
                    .append(
                            " left join t_m_index e on m.c_index_code = e.c_index_code  ")
                    .append(
                            " left join t_mc_index_type f on nvl(e.c_type_code, 'default') = f.c_type_code")
                    .append(
                            " where (e.C_INDEX_TYPE in (select * from table(?)) or e.C_INDEX_TYPE is null) ")
                    .append(" and m.C_MONITOR_STATE in (select * from table(?)) ")
                    .append(" and nvl(m.N_CHECK_STATE,0) in (select * from table(?)) ")
                    .append(" order by n_alert_level desc, m.C_PORT_CODE asc");
                
            // Alert levels are Fail 3, Warning 2, other logged states 1 and never-run pairs 0, so
            // failures list first and pending pairs last. Indexes missing from T_M_INDEX pass the
            // type filter and report type '其他' and type code 'default'.
            return sqlBuff.toString();
        }
}
