/*
 * Builds SQL for the monitor-result detail table: names come from DBNameResolver, and queries are
 * hand-written Oracle-style strings. getSpecialQuerySql wraps getQueryConditionSql, and
 * getSpecialQueryCountSql wraps getSpecialQuerySql, so all three take the same placeholders in the
 * same order. getLogDetailNewHead stands apart and finds the table names of header rows.
 */
package com.brabelor.uco.monitor.detailSummary.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * <p>目的:  监控结果明细新SQL-BUILDER
 * 
 *
 */
public class MonitorLogDetailNewSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(MonitorLogDetailNewTableName.T_M_MONITOR_LOG_DETAIL_NEW);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		// valueOf needs an exact constant name such as "tabName"; any other string throws
		// IllegalArgumentException.
		return dbNameResolver.getColumnName(MonitorLogDetailNewColumnName.valueOf(propertyName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		// Each known name in paraNameList appends one clause with one placeholder, in list order,
		// so bind values must follow that order. Unknown names add nothing. n_detail_index > 0
		// leaves out header rows, which have index 0.
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf.append("select * from t_m_monitor_log_detail_new where n_detail_index > 0 ");
		for(String param : paraNameList) {
			if("ARRAY_IDEN_RELA".equals(param)) {
				sqlBuf.append("and c_iden_rela in(select * from table(?)) "); // 监控日志标识
			}
			if("TAB_NAME".equals(param)) {
				sqlBuf.append("and c_tab_name = ? "); // 表名
			}
			if("ARRAY_DETAIL_STATE".equals(param)) {
				sqlBuf.append("and c_monitor_state in(select * from table(?)) "); // 监控状态
			}
			if("ARRAY_CHECK_STATE".equals(param)) {
				// nvl treats a null check state as 0, so a 0 in the array also matches rows that
				// have no check state.
				sqlBuf.append("and nvl(n_check_state, 0) in(select * from table(?)) "); // 审核状态
			}
			if("ARRAY_DETAIL_DESC".equals(param)) {
				sqlBuf.append("and c_exe_result in(select * from table(?)) "); // 结果描述
			}
		}
		sqlBuf.append("order by c_monitor_state desc");
		return sqlBuf.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf.append("select count(1) from t_m_monitor_log_detail_new where n_detail_index > 0 ");
		for(String param : paraNameList) {
			if("ARRAY_IDEN_RELA".equals(param)) {
				sqlBuf.append("and c_iden_rela in(select * from table(?)) "); // 监控日志标识
			}
			if("TAB_NAME".equals(param)) {
				sqlBuf.append("and c_tab_name = ? "); // 表名
			}
			if("ARRAY_DETAIL_STATE".equals(param)) {
				sqlBuf.append("and c_monitor_state in(select * from table(?)) "); // 监控状态
			}
			if("ARRAY_CHECK_STATE".equals(param)) {
				sqlBuf.append("and nvl(n_check_state, 0) in(select * from table(?)) "); // 审核状态
			}
			if("ARRAY_DETAIL_DESC".equals(param)) {
				sqlBuf.append("and c_exe_result in(select * from table(?)) "); // 结果描述
			}
		}
		return sqlBuf.toString();
	}

	public String getLogDetailNewHead() throws Exception {
		// 参数：开始日期，结束日期，监控指标编码，组合编码数组；取每组最新监控日志对应表头行的表名
		StringBuffer sqlBuf = new StringBuffer();
		// Binds start date, end date, index code and a port-code array. ROW_NUMBER orders each
		// port, index, monitor date and task group by update time descending, so row_seq = 1 is
		// that group's latest log. Only the index-0 header rows of those logs are kept, and each
		// table name is returned once.
		sqlBuf.append("select a.c_tab_name from T_M_MONITOR_LOG_detail_new a right join( ")
		      .append("select ROW_NUMBER() over(partition by C_PORT_CODE, C_INDEX_CODE,D_MONITOR,C_TASK_CODE order by C_UPDATE_TIME desc) as row_seq,")
		      .append("c_iden from T_M_MONITOR_LOG where d_monitor >= ? and d_monitor <= ? and c_index_code = ? and c_port_code in(select * from table(?))")
		      .append(") b on a.c_iden_rela = b.c_iden where a.n_detail_index = 0 and b.row_seq = 1 group by a.c_tab_name");
		return sqlBuf.toString();
	} 
	
	public String getSpecialQuerySql(List<String> paraNameList) throws Exception {
		StringBuffer sqlBuf = new StringBuffer();
		// Merges filtered rows that share detail index, col1 and col2: ids are comma-joined, the
		// other fields take their minimum, and col3 to col5 are summed, so they must hold text
		// that to_number accepts. For example, col3 values "2" and "3" merge to 5.
		sqlBuf.append("select listagg(c_iden, ',') within group (order by n_detail_index) c_iden, ")
              .append("n_detail_index,min(c_monitor_state) c_monitor_state,min(n_check_state) n_check_state, ")
              .append("min(c_monitor_desc) c_monitor_desc, min(c_check_by) c_check_by, min(c_check_time) c_check_time, ")
              .append("c_col1,c_col2,sum(to_number(c_col3)) c_col3,sum(to_number(c_col4)) c_col4,sum(to_number(c_col5)) c_col5 from (")
              .append(getQueryConditionSql(paraNameList))
              .append(") group by n_detail_index,c_col1,c_col2 order by n_detail_index");
		return sqlBuf.toString();
	}
	
	public String getSpecialQueryCountSql(List<String> paraNameList) throws Exception {
		StringBuffer sqlBuf = new StringBuffer();
		// Counts merged groups, not the detail rows beneath them.
		sqlBuf.append("select count(1) from (")
		      .append(getSpecialQuerySql(paraNameList))
		      .append(")");
		return sqlBuf.toString();
	}
	
}
