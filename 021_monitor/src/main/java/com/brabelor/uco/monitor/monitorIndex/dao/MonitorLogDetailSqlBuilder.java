/*
 * Builds the SQL strings for the monitor log detail table. Table and column names are looked up
 * through the DBNameResolver, while the query methods below write fixed table names and use ?
 * placeholders that the caller binds in order. The paged query and its count query share one inner
 * filter. That filter groups detail rows by (C_IDEN_RELA, N_DETAIL_INDEX), joins their values with
 * '|', and marks each group Fail, Warning or Success from marker text in those values. Several
 * placeholders use table(?), so the caller passes collections for them. The paged and count
 * methods do not read their paraMap; getMonitorLogDetailTitles reads only its map's keys.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 监控结果明细的SQL构建类。
 */
public class MonitorLogDetailSqlBuilder implements SQLBuilder{

	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(MonitorLogDetailTableName.T_M_MONITOR_LOG_DETAIL);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// The property name goes unchanged to valueOf, so it must match a constant name exactly.
		return dbNameResolver.getColumnName(MonitorLogDetailColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * 根据查询条件获取SQL。
	 * 
	 * @param paraNameList
	 *            查询条件字段名列表。
	 * 
	 * @return
	 * @throws Exception
	 *             统一异常。
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception{
		// Selects all columns, followed by whatever where clause setConditionSql returns for the
		// given names.
		StringBuffer buf = new StringBuffer();
		buf.append("select * from T_M_MONITOR_LOG_DETAIL ");
		buf.append(setConditionSql(paraNameList));
		return buf.toString();
	}
	
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append("select count(1) from T_M_MONITOR_LOG_DETAIL ");
		buf.append(setConditionSql(paraNameList));
		return buf.toString();
	}
	
	/**
	 * A null or empty list returns an empty string, so the query has no filter. Only the name
	 * C_IDEN_RELA adds a condition, one placeholder for each time it appears, and other names add
	 * nothing.
	 */
	private String setConditionSql(List<String> paraNameList) {
		StringBuffer sqlBuff = new StringBuffer();
		if (null != paraNameList && paraNameList.size() > 0) {
			sqlBuff.append(" where ");
			for (String paraName : paraNameList) {
				if ("C_IDEN_RELA".equals(paraName)) {
					sqlBuff.append(" C_IDEN_RELA = ?");
				}
			}
		}
		return sqlBuff.toString();
	}

	public String getSaveMonitorLogDetailSQL(){
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append(" insert into t_m_monitor_log_detail");
		sqlBuff.append(" (C_IDEN,C_IDEN_RELA,C_DETAIL_KEY,C_DETAIL_VALUE,N_DETAIL_INDEX,N_DETAIL_INDEX_P,C_GROUPBY_KEY,C_MERGE_KEY,C_TAB_NAME,C_IS_HIGH_LIGHT,C_ITEM_INDEX_KEY)");
		// C_IDEN is filled from the sequence, so the caller binds the ten values in column order,
		// from C_IDEN_RELA to C_ITEM_INDEX_KEY.
		sqlBuff.append(" values(sequ_m_monitor_log_detail.nextval,?,?,?,?,?,?,?,?,?,?)");
		return sqlBuff.toString();
	}
	
	/**
	 * 分页查询明细的SQL，按优先级排序后取当前页的明细行。
	 * 
	 * @param paraMap
	 * @param page
	 * @return
	 * @throws Exception
	 */
	public String getQueryConditionSql(Map<String, Object> paraMap, PageInation page) throws Exception {
		int pageSize = page.getPageSize();
		int currPage = page.getCurrPage();
		// The bounds are 1-based and inclusive: pageSize 20 and currPage 3 give rows 41 to 60.
		// They are written into the text as literals, so they add no placeholders.
		int recordBegin = (currPage - 1) * pageSize + 1;
		int recordEnd = currPage * pageSize;
		StringBuffer sb = new StringBuffer();
		
		sb.append("with SORTED_DETAIL_IDX as ");
		sb.append("(select C_IDEN_RELA, ");
		sb.append("N_DETAIL_INDEX, ");
		// Groups with priority 2 or 3 are flagged '1', and the outer select returns this flag as
		// C_IS_HIGH_LIGHT.
		sb.append("(case when PRIORITY > 1 then '1' else '0' end) as IS_HIGHLIGHT, ");
		sb.append("rn ");
		sb.append("from (select C_IDEN_RELA, ");
		sb.append("N_DETAIL_INDEX, ");
		sb.append("PRIORITY, ");
		sb.append("CONVERT_STATUS, ");
		sb.append("rownum as rn ");
		// A group containing the fail marker text is Fail, priority 3. One containing only the
		// warning marker is Warning, priority 2. Otherwise it is Success, priority 1. A highlight
		// flag of '1' also forces priority 3, but it does not change the status.
		sb.append("from (select (case when (instr(VALUE_TEXT, '异常') > 0 or instr(VALUE_TEXT, '不一致') > 0) then 'Fail' when instr(VALUE_TEXT, '预警') > 0 then 'Warning' else 'Success' end) as CONVERT_STATUS, ");
		sb.append("(case when (IS_HIGH_LIGHT = '1' or instr(VALUE_TEXT, '异常') > 0 or instr(VALUE_TEXT, '不一致') > 0) then 3 when instr(VALUE_TEXT, '预警') > 0 then 2 else 1 end) as PRIORITY, ");
		sb.append("C_IDEN_RELA, ");
		sb.append("N_DETAIL_INDEX ");
		sb.append("from (select C_IDEN_RELA, ");
		sb.append("N_DETAIL_INDEX, ");
		// max over the group's flags lets any '1' flag override '0' for the whole group.
		sb.append("max(C_IS_HIGH_LIGHT) as IS_HIGH_LIGHT, ");
		sb.append("listagg(C_DETAIL_VALUE, '|') within group(order by to_number(C_IDEN) asc) as VALUE_TEXT ");
		sb.append("from T_M_MONITOR_LOG_DETAIL ");
		sb.append("where C_IDEN_RELA in (select * from table(?)) ");
		sb.append("and C_TAB_NAME in (select * from table(?)) ");
		sb.append("and N_CHECK_STATE in (select * from table(?)) ");
		sb.append("group by C_IDEN_RELA, N_DETAIL_INDEX) ");
		// Sorting happens one level below where rownum is assigned, and the status filter applies
		// at that same level. So rn counts only passing groups, in priority-then-index order.
		sb.append("order by PRIORITY desc, N_DETAIL_INDEX asc) ");
		sb.append("where CONVERT_STATUS in (select * from table(?)) ");
		sb.append("and rownum <= " + recordEnd + ") ");
		// The lower bound is checked one level out on rn, because a rownum lower bound at the
		// level that assigns rownum would reject every row.
		sb.append("where rn >= " + recordBegin + ") ");
		
		// Returns every detail row of each group in the page, not just one row per group.
		sb.append("select  "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_IDEN, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_IDEN_RELA, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_DETAIL_KEY, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_DETAIL_VALUE, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.N_DETAIL_INDEX, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.N_DETAIL_INDEX_P, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_GROUPBY_KEY, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_MERGE_KEY, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_TAB_NAME, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.N_CHECK_STATE, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_CHECK_BY, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_CHECK_TIME, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_MONITOR_DESC, "); 
		sb.append("SORTED_DETAIL_IDX.IS_HIGHLIGHT          as C_IS_HIGH_LIGHT, "); 
		sb.append("T_M_MONITOR_LOG_DETAIL.C_ITEM_INDEX_KEY ");
		sb.append("from T_M_MONITOR_LOG_DETAIL "); 
		sb.append("join SORTED_DETAIL_IDX "); 
		sb.append("on T_M_MONITOR_LOG_DETAIL.C_IDEN_RELA = SORTED_DETAIL_IDX.C_IDEN_RELA "); 
		sb.append("and T_M_MONITOR_LOG_DETAIL.N_DETAIL_INDEX = SORTED_DETAIL_IDX.N_DETAIL_INDEX "); 

		// Six placeholders in all, in this order: relation ids, tab names, check states, statuses,
		// then relation ids and tab names again.
		sb.append("where T_M_MONITOR_LOG_DETAIL.C_IDEN_RELA in (select * from table(?)) ");
		sb.append("and T_M_MONITOR_LOG_DETAIL.C_TAB_NAME in (select * from table(?)) "); 
		
		return sb.toString();
	}

	/**
	 * 统计符合条件的明细行数的SQL。
	 * @param paraMap
	 * @return
	 * @throws Exception
	 */
	public String getQueryConditionCountSql(Map<String, Object> paraMap) throws Exception{
		// Counts the groups that pass the same four filters, in the same placeholder order, as the
		// paged query before paging. This gives the total for the pager.
		StringBuffer sb = new StringBuffer();
		
		sb.append("select count(1) ");
		sb.append("from (select (case when (instr(VALUE_TEXT, '异常') > 0 or instr(VALUE_TEXT, '不一致') > 0) then 'Fail' when instr(VALUE_TEXT, '预警') > 0 then 'Warning' else 'Success' end) as CONVERT_STATUS ");
		sb.append("from (select listagg(C_DETAIL_VALUE, '|') within group(order by to_number(C_IDEN) asc) as VALUE_TEXT, ");
		// Groups by C_IDEN_RELA and N_DETAIL_INDEX apart, as the page query does.
		sb.append("to_number(C_IDEN_RELA || N_DETAIL_INDEX) as CONVERTED_ROW_IDX ");
		sb.append("from T_M_MONITOR_LOG_DETAIL ");
		sb.append("where C_IDEN_RELA in (select * from table(?)) ");
		sb.append("and C_TAB_NAME in (select * from table(?))  ");
		sb.append("and N_CHECK_STATE in (select * from table(?)) ");
		sb.append("group by C_IDEN_RELA, N_DETAIL_INDEX)) ");
		sb.append("where CONVERT_STATUS in (select * from table(?)) ");

		
		return sb.toString();
	}

	/**
	 * 查询明细标题（表名与明细键）的SQL。
	 * @param paraMap
	 * @return
	 * @throws Exception
	 */
	public String getMonitorLogDetailTitles(Map<String, Object> paraMap) throws Exception {
		// paraMap must be non-null. Only key presence is checked, so the caller binds values in
		// the order INDEX_CODE, START_DATE, PORT_CODE, skipping absent keys. START_DATE matches
		// D_MONITOR by equality.
		boolean isAppendedCondition = false;
		String strClause = "";
		StringBuffer sbClause = new StringBuffer();
		sbClause.append("where ");
		if (paraMap.containsKey("INDEX_CODE")) {
			sbClause.append(" C_INDEX_CODE = ? and ");
			isAppendedCondition = true;
		}
		
		if (paraMap.containsKey("START_DATE")) {
			sbClause.append(" D_MONITOR = ? and ");
			isAppendedCondition = true;
		}
		
		if (paraMap.containsKey("PORT_CODE")) {
			sbClause.append(" C_PORT_CODE in (select * from table(?)) and ");
			isAppendedCondition = true;
		}
		
		// With none of the keys present, strClause stays empty and the query spans all logs.
		if (isAppendedCondition) {
			strClause = StringUtil.delLastSplitMark(sbClause.toString(), " and ");
		}
		
		StringBuffer sb = new StringBuffer();
		
		// Returns one row per distinct (tab name, detail key), with a null tab name shown as '-'.
		// Rows are ordered by each pair's smallest numeric C_IDEN.
		sb.append("select min(to_number(T_M_MONITOR_LOG_DETAIL.C_IDEN)), "); 
		sb.append("nvl(C_TAB_NAME,'-') as C_TAB_NAME, "); 
		sb.append("C_DETAIL_KEY "); 
		sb.append("from T_M_MONITOR_LOG "); 
		sb.append("join T_M_MONITOR_LOG_DETAIL "); 
		sb.append("on T_M_MONITOR_LOG.C_IDEN = T_M_MONITOR_LOG_DETAIL.C_IDEN_RELA ");
		sb.append(strClause);
		sb.append("group by nvl(C_TAB_NAME,'-'), C_DETAIL_KEY "); 
		sb.append("order by  min(to_number(T_M_MONITOR_LOG_DETAIL.C_IDEN)) asc ");

		return sb.toString();
	}
}
