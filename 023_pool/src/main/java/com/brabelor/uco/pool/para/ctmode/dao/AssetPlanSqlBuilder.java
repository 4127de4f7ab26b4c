/*
 * Builds the select statements for T_S_CT_MODE, under alias a, that AssetPlanDao runs, all
 * starting from one shared "select a.* from" prefix with a filter appended. The generic SQLBuilder
 * build and condition methods return null here. Table, recycle-table, log-sequence and column
 * names are resolved by passing the AssetPlanTableName and AssetPlanColumnName constants to the
 * DBNameResolver.
 */
package com.brabelor.uco.pool.para.ctmode.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class AssetPlanSqlBuilder implements SQLBuilder {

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

	/* (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(AssetPlanTableName.tableMap);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name) {
		// valueOf matches constant names exactly and is case-sensitive, so "c_CT_CODE" resolves
		// and "C_CT_CODE" throws IllegalArgumentException.
		return dbNameResolver.getColumnName(AssetPlanColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(AssetPlanTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(AssetPlanTableName.tableMap);
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return null;
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return null;
	}
	
	/**
	 * 获取全表的查询sql
	 * 
	 * @return String
	 */
	public static String getAllDataSql() {
		String sql = "";
		StringBuffer buf = new StringBuffer();

		getCommonQuerySqlBuf(buf);
		
		sql = buf.toString();

		// The result string was already taken by toString, so clearing the buffer does not change
		// it.
		StringUtil.clearStringBuffer(buf);

		return sql;
	}
	
	/**
	 * 获取根据品种代码查询的sql
	 * 
	 * @return String
	 */
	public static String getDataListByTypesSQL(){
		StringBuffer buffer = new StringBuffer();
		
		getCommonQuerySqlBuf(buffer);
		
		// Appends an equality filter with one placeholder for the caller to bind; unlike the other
		// builders, this one does not clear its buffer.
		buffer.append(" where a.C_SEC_VAR_CODE = ? ");
		
		return buffer.toString();
	}
	
	private static void getCommonQuerySqlBuf(StringBuffer buf) {
		// The leading and trailing spaces let later fragments be appended without adding a
		// separator.
		buf.append(" select a.* ");
		
		buf.append(" from T_S_CT_MODE a  ");
	}
	
	/**
	 * 获取in条件的查询sql
	 * 
	 * @return String
	 */
	public String getAllDataSqlByKeys() {
		String sql = "";
		StringBuffer buf = new StringBuffer();

		getCommonQuerySqlBuf(buf);
		
		// TABLE(?) unnests the array parameter the DAO binds, turning any number of codes into an
		// IN list.
		buf.append(" WHERE A.C_CT_CODE IN (SELECT * FROM TABLE(?)) ");

		sql = buf.toString();

		StringUtil.clearStringBuffer(buf);

		return sql;
	}
	
	/**
	 * 获取根据业务类型查询的sql
	 * 
	 * @return String
	 */
	public String getListByTypesSql() {
		String sql = "";
		StringBuffer buf = new StringBuffer();

		getCommonQuerySqlBuf(buf);
		
		// The column is unqualified, which works because the query reads only the one table.
		buf.append(" WHERE C_BUSI_TYPE IN (SELECT * FROM TABLE(?)) ");

		sql = buf.toString();

		StringUtil.clearStringBuffer(buf);

		return sql;
	}
	
	public String getDataByCode() {
		String sql = "";
		StringBuffer buf = new StringBuffer();

		getCommonQuerySqlBuf(buf);
		
		// One placeholder, filled by AssetPlanDao.getDataByCode with the requested code.
		buf.append(" where a.C_CT_CODE = ? ");

		sql = buf.toString();

		StringUtil.clearStringBuffer(buf);

		return sql;
	}
}
