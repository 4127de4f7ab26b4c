/*
 * Builds SQL text for the T_P_NS_BASE table. The fixed queries share one select prefix and add
 * their own filters. The condition queries turn a list of parameter names into AND-joined
 * placeholders, and the caller must bind values in that same order. Table, column and sequence
 * names are resolved through a DBNameResolver using the two name enums.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class DebtBaseInfoSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(DebtBaseInfoTableName.tableMap);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String filedName) {
		// valueOf throws IllegalArgumentException when filedName is not exactly a constant name in
		// DebtBaseInfoColumnName.
		return dbNameResolver.getColumnName(DebtBaseInfoColumnName.valueOf(filedName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(DebtBaseInfoTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(DebtBaseInfoTableName.tableMap);
	}
	
	/**
	 * 获取所有未隐藏的证券基础信息
	 */
	public static String getAllDataSql(){
		String sql = "";
		StringBuffer buf = new StringBuffer();
		getCommonQuerySqlBuf(buf);
	    // Rows whose N_HIDE is not 0 are left out.
	    buf.append(" where a.N_HIDE = 0 ");
	    sql = buf.toString();
	    StringUtil.clearStringBuffer(buf);
		return sql;
	}
	
	/**
	 * 根据证券品种类型查询
	 */
	public static String getDataListByTypesSQL() {
		StringBuffer buffer = new StringBuffer();
		getCommonQuerySqlBuf(buffer);
	    // Takes a single bind value compared with C_SEC_VAR_CODE.
	    buffer.append(" where a.C_SEC_VAR_CODE = ? ");
		return buffer.toString();
	}
	
	/**
	 * Appends the shared prefix with alias a; later clauses write it as A or a, which unquoted SQL
	 * treats as the same name.
	 */
	private static void getCommonQuerySqlBuf(StringBuffer buf){
		buf.append(" select a.* ");
	    buf.append(" from T_P_NS_BASE a  ");
	}
	
	/**
	 * 根据主键证券代码查询
	 */
	public String getAllDataSqlByKeys(){
		String sql = "";
		StringBuffer buf = new StringBuffer();
		getCommonQuerySqlBuf(buf);
	    // The single placeholder is bound to a collection whose rows give the security codes to
	    // match.
	    buf.append(" WHERE A.C_SEC_CODE IN (SELECT * FROM TABLE(?)) ");
	    buf.append(" and A.N_HIDE = 0 ");
	    sql = buf.toString();
	    StringUtil.clearStringBuffer(buf);
		return sql;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		// Conditions are collected first so that WHERE is added only when at least one clause
		// results; otherwise the query covers the whole table.
		setWhereSql(valueFieldbuf,paraNameList);
		buf.append(" select A.* from T_P_NS_BASE A ");
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		setWhereSql(valueFieldbuf, paraNameList);
		buf.append(" select COUNT(*) AS CNT from T_P_NS_BASE A ");
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}

	/**
	 * 添加where中组合的条件
	 * @param valueFieldbuf
	 * @param paraNameList
	 */
	private void setWhereSql(StringBuffer valueFieldbuf,
			List<String> paraNameList) {
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList,"A"));
		// Names not handled below add nothing, and placeholders follow list order. With no
		// check-state text, ["C_SEC_CODE","N_HIDE"] gives "A.C_SEC_CODE like ? AND a.N_HIDE = ?"
		// once the trailing AND is removed.
		for(String fieldedName : paraNameList){
			if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
				valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
			} else if (fieldedName.equals("C_SEC_CODE")) {
				valueFieldbuf.append(" A.C_SEC_CODE like ?  AND ");
			} else if (fieldedName.equals("C_SEC_NAME")) {
				valueFieldbuf.append(" a.C_SEC_NAME like ? AND ");
			} else if (fieldedName.equals("C_SEC_VAR_CODE")) {
				valueFieldbuf.append(" a.C_SEC_VAR_CODE = ? AND ");
			} else if (fieldedName.equals("CREATE_BY")) {
				// The CREATE_BY parameter filters on the C_UPDATE_BY column.
				valueFieldbuf.append(" a.C_UPDATE_BY = ? AND ");
			} else if (fieldedName.equals("N_HIDE")) {
				valueFieldbuf.append(" a.N_HIDE = ? AND ");
			}
		}
		if (valueFieldbuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}
	
	/**
	 * 根据证券代码查询
	 */
	public String getDataByCode() {
		String sql = "";
		StringBuffer buf = new StringBuffer();
		getCommonQuerySqlBuf(buf);
	    buf.append(" where a.N_HIDE = 0 ");
	    // Hidden rows are excluded; the one placeholder takes the security code.
	    buf.append(" and A.C_SEC_CODE = ? ");
	    sql = buf.toString();
	    StringUtil.clearStringBuffer(buf);
		return sql;
	}
}
