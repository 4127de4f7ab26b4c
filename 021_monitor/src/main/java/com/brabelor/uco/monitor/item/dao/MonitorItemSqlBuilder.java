/*
 * Supplies the SQL text used by MonitorItemDao. The framework hooks for insert, update, delete,
 * select, recycle table and log sequence all return null here. Only the table name, column lookup
 * and condition queries are answered. The condition query joins items to their link rows, groups
 * per item and folds the distinct linked index codes into one comma-separated column. The count
 * query wraps that same select. The remaining getters return fixed parameterised statements whose
 * placeholder order the DAO binds against.
 */
package com.brabelor.uco.monitor.item.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class MonitorItemSqlBuilder implements SQLBuilder {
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
		// The item table name is resolved through the resolver from the userInfo constant, rather
		// than written as a literal.
		return dbNameResolver.getTableName(MonitorItemTableName.userInfo);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver,String name) {
		return dbNameResolver.getColumnName(MonitorItemColumnName.valueOf(name));
	}
	
	public String getRecycleTableName(DBNameResolver dbNameResolver) {//回收站表
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return buildQuerySql(paraNameList);
	}
	
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("select count(1) from ( ");
		// Wrapping the full grouped select counts one row per item, not one per link row.
		sqlBuff.append(buildQuerySql(paraNameList));
		sqlBuff.append(")");
		return sqlBuff.toString();
	}
	
	private String buildQuerySql(List<String> paraNameList) {
		StringBuffer sqlBuff = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();	
		
		//--审核状态
		String retInfo = SqlUtil.getCheckStateClause(paraNameList, "a");
		if (retInfo.length() > 0) valueFieldbuf.append(" where ").append(retInfo);
		
		//--删除多余的 “ AND ”
		if (valueFieldbuf.length() > 0) StringUtil.delLastSplitMark(valueFieldbuf," AND ");//去掉条件最后的" AND "
		
		sqlBuff.append("select a.c_iden,a.c_item_code, a.c_item_name, a.c_merge_type, a.n_check_state,");
		sqlBuff.append("a.c_update_by, a.c_update_time, a.c_check_by, a.c_check_time, ");
		// collect(distinct ...) removes duplicate codes before joining, so an item linked twice to
		// one index still lists it once.
		sqlBuff.append("F_CONCAT_ARRAY( CAST (collect(distinct b.c_index_code) AS VARTABLETYPE),',') as indexCodes ");
		sqlBuff.append("from t_mc_index_item a left join T_MC_INDEX_ITEM_RELA b on a.c_item_code = b.C_ITEM_CODE ");
		// The where clause sits between the join and the group by, so it filters rows before they
		// are grouped.
		sqlBuff.append(valueFieldbuf);
		sqlBuff.append("group by a.c_iden,a.c_item_code, a.c_item_name, a.c_merge_type, a.n_check_state,");
		sqlBuff.append("a.c_update_by, a.c_update_time, a.c_check_by, a.c_check_time");
		return sqlBuff.toString();
	}
	
	public String getInsertSql() {
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("insert into t_mc_index_item ");
		// Nine columns, matched in order by the nine placeholders and by the binds in
		// MonitorItemDao.insert.
		sqlBuff.append("(c_iden, c_item_code, c_item_name, n_check_state, c_update_by, c_update_time, c_check_by, c_check_time, c_merge_type) ");
		sqlBuff.append("values (?,?,?,?,?,?,?,?,?)");
		return sqlBuff.toString();
	}
	
	public String getDeleteSql() {
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("delete from t_mc_index_item where c_item_code = ? ");
		return sqlBuff.toString();
	}
	
	public String getCheckSql() {
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("update t_mc_index_item set n_check_state = ?, c_check_time = ?, c_check_by = ? ");
		sqlBuff.append("where c_item_code = ? ");
		return sqlBuff.toString();
	}
	
	public String getUNcheckSql() {
		StringBuffer sqlBuff = new StringBuffer();
		// Unlike getCheckSql, the state is fixed at 0 here, so only time, checker and item code
		// are bound.
		sqlBuff.append("update t_mc_index_item set n_check_state = 0, c_check_time = ?, c_check_by = ? ");
		sqlBuff.append("where c_item_code = ? ");
		return sqlBuff.toString();
	}
	
	public String getRelaInsertSql() {
		StringBuffer sqlBuff = new StringBuffer();
		// n_index_level is not set on insert; updateItemRelaLevel fills it in later.
		sqlBuff.append("insert into T_MC_INDEX_ITEM_RELA (c_iden, c_item_code, c_index_code) ");
		sqlBuff.append("values (?, ?, ?)");
		return sqlBuff.toString();
	}
	
	public String getRelaDeleteSql() {
		StringBuffer sqlBuff = new StringBuffer();
		sqlBuff.append("delete from T_MC_INDEX_ITEM_RELA where c_item_code = ?");
		return sqlBuff.toString();
	}

	public String updateItemRelaLevel() {
		StringBuffer sqlBuff = new StringBuffer();
		// The pair of item code and index code picks the link row whose level is set.
		sqlBuff.append("update t_mc_index_item_rela set n_index_level = ? where c_item_code = ? and c_index_code = ? ");
		return sqlBuff.toString();
	}
	
}
