/*
 * Supplies SQL for listing monitored indexes and counting them with optional filters. The list
 * query and the count query both wrap the same base query as inline view A and add the same WHERE
 * clause built from parameter names, so the count always matches the list. The base query adds a
 * computed param_type and the type and plan names to each t_m_index_info row. The insert, update,
 * delete, select, recycle-table and log-sequence builders all return null.
 */
package com.brabelor.uco.monitor.monitorIndex.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * <p>
 * Title: MonitorIndexInfoSqlBuilder
 * </p>
 * <p>
 * Description: 指标监控信息 SQLBuilder
 * </p>
 **/
public class MonitorIndexInfoSqlBuilder implements SQLBuilder {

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
		// Resolves the table name through the userInfo constant, whose value is T_M_INDEX_INFO.
		return dbNameResolver.getTableName(MonitorIndexInfoTableName.userInfo);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		return dbNameResolver.getColumnName(MonitorIndexInfoColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * 获取 查询指标指标信息 list sql
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("select * from (");
		sqlBuff.append(getIndesInfoSQL());
		sqlBuff.append(" ) A ");
		sqlBuff.append(setCondition(paraNameList));
		return sqlBuff.toString();
	}

	/**
	 * 获取 查询指标指标信息 总数sql
	 */
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("select count(1) from (");
		sqlBuff.append(getIndesInfoSQL());
		sqlBuff.append(" ) A ");
		sqlBuff.append(setCondition(paraNameList));
		return sqlBuff.toString();
	}

	/**
	 * where参数设置
	 * 
	 * @param paraNameList
	 */
	private String setCondition(List<String> paraNameList) {
		// With a null or empty list this returns an empty string and no WHERE is added. Each
		// recognised name appends one clause ending in " AND ", and the trailing separator is
		// removed at the end. Placeholders follow the order of the names in the list, after any
		// clause added by SqlUtil.getCheckStateClause, so parameters must be bound in that order.
		StringBuffer sqlBuff = new StringBuffer();
		if (paraNameList != null && paraNameList.size() > 0) {
			sqlBuff.append(" where ");
			sqlBuff.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
			for (String paraName : paraNameList) {
				if ("ARRAY_INDEX_CODE".equals(paraName)) {// 指标代码 多选
					// table(?) reads the bound parameter as a collection, so a whole array of
					// codes is bound to this single placeholder.
					sqlBuff.append("c_index_code in (select * from table(?))  AND ");
				}
				if ("ARRAY_PORT_CODE".equals(paraName)) {// 组合代码 多选
					sqlBuff.append("c_port_code in (select * from table(?))  AND ");
				}
				if ("MONITOR_PARAM_MANAGE".equals(paraName)) {// 页面跳转，进入时的参数类型
					// param_type is the computed column of the base query; it can be filtered here
					// only because the condition applies to the wrapping view A.
					sqlBuff.append("param_type = ? AND ");
				}
			}
		}
		if (sqlBuff.length() > 0) {
			StringUtil.delLastSplitMark(sqlBuff, " AND ");
		}
		return sqlBuff.toString();
	}

	/**
	 * 当以组合查询时，获取符合条件的指标code
	 * 
	 * @return
	 */
	public String getIndexCodesForPortSQL() {
		// The single placeholder takes a portfolio code; DISTINCT returns each index code once
		// even if several info rows share it.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("select distinct c_index_code from t_m_index_info where c_port_code = ?");
		return sqlBuff.toString();
	}

	/**
	 * 指标信息 SQL
	 * 
	 * @return
	 */
	public String getIndesInfoSQL() {
		// param_type is 'none' when the index has no parameters, and 'default' when the row's
		// parameter equals the index's c_param_value or the text after the last '||' matches in
		// both. Otherwise it is 'private'. For example, 'x||5' and 'y||5' both end in '5', giving
		// 'default'. The inner join drops info rows with no index, and nvl sends a null type code
		// to the type row 'default'.
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("     select (case                                                                                    ");
		sqlBuff.append("              when b.c_index_params is null then 'none'                                              ");
		sqlBuff.append("              when a.c_index_param = b.c_param_value then 'default'                                  ");
		sqlBuff.append("              when substr(b.c_index_params, instr(b.c_index_params, '||', -1) + 2) =                 ");
		sqlBuff.append("                   substr(a.c_index_param, instr(a.c_index_param, '||', -1) + 2) then 'default'      ");
		sqlBuff.append("              else 'private'                                                                         ");
		sqlBuff.append("            end) as param_type,                                                                      ");
		sqlBuff.append("            c.c_type_name,                                                                           ");
		sqlBuff.append("            c.c_type_code,                                                                           ");
		sqlBuff.append("            p.c_plan_name,                                                                           ");
		sqlBuff.append("            a.*                                                                                      ");
		sqlBuff.append("       from t_m_index_info a                                                                         ");
		sqlBuff.append("       join t_m_index b                                                                              ");
		sqlBuff.append("         on a.c_index_code = b.c_index_code                                                          ");
		sqlBuff.append("       left join t_mc_index_type c                                                                   ");
		sqlBuff.append("         on nvl(b.c_type_code, 'default') = c.c_type_code                                            ");
		sqlBuff.append("       left join t_s_monitor_plan p                                                                  ");
		sqlBuff.append("         on a.c_plan_code = p.c_plan_code                                         \t\t\t\t\t ");
		return sqlBuff.toString();
	}
}
