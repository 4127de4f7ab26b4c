/*
 * Supplies SQL for the third-level detail table: table and column names are resolved through a
 * DBNameResolver, and select and count queries are assembled from a list of parameter names. The
 * insert, update, delete, select, recycle table and log sequence builders all return null.
 */
package com.brabelor.uco.monitor.summary.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

/**
 * 第三级明细数据查询Dao使用的SqlBuilder
 */
public class MonitoringSubDetailSqlBuilder implements SQLBuilder {
	public MonitoringSubDetailSqlBuilder(){
		
	}
	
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
		return dbNameResolver.getTableName(MonitoringSubDetailTableName.T_M_MONITOR_LOG_DETAIL_SUB);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		// valueOf throws IllegalArgumentException when name is not a constant of
		// MonitoringSubDetailColumnName.
		return dbNameResolver.getColumnName(MonitoringSubDetailColumnName.valueOf(name));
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
		StringBuffer sqlBuff = new StringBuffer();
		// "1 = 1" lets every filter start with " and". For example ["TabName","DetailIndex"] gives
		// "... where 1 = 1 and c_tab_name = ? and n_detail_index = ? ", so values must be bound in
		// list order; unrecognized names add nothing.
		sqlBuff.append("select * from T_M_MONITOR_LOG_DETAIL_SUB where 1 = 1");
		for (String string : paraNameList) {
			if ("ARRAY_IDENRELA".equals(string)) {
				// table(?) expects a single collection parameter holding all relation ids.
				sqlBuff.append(" and c_iden_rela in(select * from table(?)) ");
			}
			if ("TabName".equals(string)) {
				sqlBuff.append(" and c_tab_name = ? ");
			}
			if ("DetailIndex".equals(string)) {
				sqlBuff.append(" and n_detail_index = ? ");
			}
		}
		return sqlBuff.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer sqlBuff = new StringBuffer();
		// Uses the same filter rules as getQueryConditionSql; change both together so counts match
		// the rows listed.
		sqlBuff.append("select count(1) from T_M_MONITOR_LOG_DETAIL_SUB where 1 = 1");
		
		for (String string : paraNameList) {
			if ("ARRAY_IDENRELA".equals(string)) {
				sqlBuff.append(" and c_iden_rela in(select * from table(?)) ");
			}
			if ("TabName".equals(string)) {
				sqlBuff.append(" and c_tab_name = ? ");
			}
			if ("DetailIndex".equals(string)) {
				sqlBuff.append(" and n_detail_index = ? ");
			}
		}
		return sqlBuff.toString();
	}
	public String getListHead() {
		StringBuffer sqlBuff = new StringBuffer();
		// Bind order is relation id then tab name, as getListHeadFromOracle does.
		sqlBuff.append("select * from T_M_MONITOR_LOG_DETAIL_SUB where n_detail_index = 0 and c_iden_rela = ? and c_tab_name = ?");
		return sqlBuff.toString();
	}
}
