/*
 * Builds the SQL that lists monitor plans, each with its number of related rows, and the SQL that
 * counts those plans, filtered by the parameter names the caller passes. Table and column names
 * come from the DBNameResolver, looked up through the two mapping enums. The count query wraps the
 * list query, so both use the same conditions.
 */
package com.brabelor.uco.monitor.plan.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class MonitorPlanSqlBuilder implements SQLBuilder {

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

		return dbNameResolver.getTableName(MonitorPlanTableName.monitorPlan);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {

		// valueOf needs the exact enum constant name, so a property name that is not a
		// MonitorPlanColumnName constant throws IllegalArgumentException.
		return dbNameResolver.getColumnName(MonitorPlanColumnName.valueOf(name));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append("select a.c_iden,a.c_plan_code,a.c_plan_name,a.c_dat_code,a.c_plan_desc,a.n_check_state,a.c_update_by, ");
		buf.append("a.c_update_time,a.c_check_by,a.c_check_time,count(b.c_plan_code) relaCount from t_s_monitor_plan a ");
		// The left join keeps plans that have no related rows, and count(b.c_plan_code) counts
		// only matched rows, so such plans show 0.
		buf.append("left join t_s_monitor_plan_rela b on a.c_plan_code = b.c_plan_code ");
		//获取查询条件
		buf.append(setCondition(paraNameList));
		// Every non-aggregate selected column is grouped, so each plan gives one row.
		buf.append(" group by a.c_iden,a.c_plan_code,a.c_plan_name,a.c_dat_code,a.c_plan_desc, ");
		buf.append("a.n_check_state,a.c_update_by,a.c_update_time,a.c_check_by,a.c_check_time ");
		return buf.toString();
	}
	
	
	private String setCondition(List<String> paraNameList) {
		StringBuffer sqlBuff = new StringBuffer();
		if (paraNameList != null && paraNameList.size() > 0) {
			sqlBuff.append(" where ");
			sqlBuff.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
			// Only planName and datCode add a filter, each with one placeholder, in list order, so
			// values must be bound in that order. For [planName, datCode] the text is " where ",
			// then the check-state clause, then "a.c_plan_name like ? AND a.c_dat_code = ? AND ".
			for (String paraName : paraNameList) {
				if ("planName".equals(paraName)) {
					sqlBuff.append("a.c_plan_name like ? AND ");
				}
				if ("datCode".equals(paraName)) {
					sqlBuff.append("a.c_dat_code = ? AND ");
				}
			}
		}
		if (sqlBuff.length() > 0) {
			StringUtil.delLastSplitMark(sqlBuff, " AND ");
		}
		return sqlBuff.toString();
	}
	
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		// Counts the grouped rows, one per plan.
		buf.append("select count(1) from (");
		buf.append(getQueryConditionSql(paraNameList));
		buf.append(")");
		return buf.toString();
	}
	
}
