/*
 * Builds SQL text for the reconciliation result tables. Of the SQLBuilder hooks, delete and the
 * table and column lookups produce text; the others return null or an empty string. Table names
 * are concatenated into the SQL as given, fsn in checkData is quoted after escape, and other
 * values become ? placeholders that ErResultDao binds in order.
 */
package com.brabelor.uco.reconciliation.er.bus.result.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class ErResultSqlBuilder implements SQLBuilder {
	
	/*
	 * SQL 生成
	 */
	@Override
	public String buildDeleteSql(DBNameResolver dbnameresolver) {
		return getDeleteSql();
	}

	@Override
	public String buildInsertSql(DBNameResolver dbnameresolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbnameresolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbnameresolver) {
		return null;
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbnameresolver,
			String propertyName) {
		// valueOf throws IllegalArgumentException when no ErResultColumnName constant has that
		// exact name.
		return dbnameresolver.getColumnName(ErResultColumnName
				.valueOf(propertyName));
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbnameresolver) {
		return dbnameresolver.getTableName(ErResultTableName.recycle);
	}

	@Override
	public String getTableName(DBNameResolver dbnameresolver) {
		return dbnameresolver.getTableName(ErResultTableName.userInfo);
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		return buf.toString();
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		return buf.toString();
	}

	private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
	}

	/*
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escape(String value) {
		// Doubling each quote keeps the value inside its literal, e.g. O'B becomes O''B; null is
		// returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/*
	 * 删除数据脚本
	 */
	
	public String getDeleteSql() {
		StringBuffer buf = new StringBuffer("DELETE FROM ");
		// The enum's toString gives TDZRESULT; the four placeholders are bound by
		// ErResultDao.setDelPara.
		buf.append(ErResultTableName.userInfo);
		buf.append(" WHERE (FSN = ? OR frefno = ?) AND ffundcode = ? AND check_flag = ? ");
		return buf.toString();
	}
	/*
	 * 查询table是否存在
	 */
	public String getCheckTableExistSQL(String tableName){
       // 1=2 is never true, so the query returns no rows and only fails when the table cannot be
       // read.
       return "select * from "+tableName+" where 1=2 ";
	}
	
	/*
	 * 查询是否存在对应数据
	 */
	public String checkData(String tableName,String fsn){
		return "select 1 from "+tableName+" where FSN" + "= '"+escape(fsn)+"'";
	}
	
	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	public String updateStatusSql(String tableName,String fsn,String state) {
		String sql = "update " + tableName 
				+ " set Fissend = ?"
				+ " where FSN= ?"
				;
		return sql;
	}
	
	public String updateStatusSql(String tableName,String fundCode,String fDate,String fileType,String state) {
		String sql = "update " + tableName
				+ " set Fissend"
				+ "= ?"
				+ " where  "
				+ " FFiletype= ?"
				+ " and ffundcode = ?"
				;
		// Must match the same file type test in ErResultDao.updateByCode, which binds fDate only
		// for these types.
		if(fileType.equals("1001")||fileType.equals("1011")){
			sql = sql + " and FDate= ?"
					;
		}
		return sql;
	}
	
	public String updateStatusSqlForOracle(String tableName,String fundCode,String fDate,String fileType,String state) {
		String sql = "update " + tableName
				+ " set Fissend"
				+ "= ?"
				+ " where  "
				+ " FFiletype= ?"
				+ " and ffundcode = ?"
				;
		if(fileType.equals("1001")||fileType.equals("1011")){
			// Oracle compares FDate as a date, converting the bound text in YYYY-MM-DD form.
			sql = sql + " and FDate= " + "to_date(?,'YYYY-MM-DD')"
					;
		}
		return sql;
	}
	/**
	 * 根据基金代码和日期，获取下一个序号（最大序号加一）的查询语句
	 * @param isOrcle
	 * @return String
	 */
	public String getNextFidSql(boolean isOrcle){
		
		// max(fid) + 1 is null when no row matches; ErResultDao.getNextFid then keeps 1.
		StringBuffer buf = new StringBuffer(" SELECT max(fid) + 1 as FID FROM ");
		buf.append(ErResultTableName.userInfo);
		if(isOrcle){
			// Placeholders: fund code, start date as yyyy-MM-dd text, then the serial number
			// twice.
			buf.append(" WHERE ffundcode = ? AND FBDATE = to_date(?,'yyyy-MM-dd') and FSN <> ? AND FREFNO <> ? ");
		}else{
			buf.append(" WHERE ffundcode = ? AND FBDATE = ? and FSN <> ? AND FREFNO <> ? ");
		}
		
		return buf.toString();
	}
}
