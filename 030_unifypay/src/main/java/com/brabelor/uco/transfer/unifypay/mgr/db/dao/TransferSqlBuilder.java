/*
 * Supplies the transfer table's name, column names and query SQL to the framework DAO, while the
 * insert, update, delete, select and log-sequence builders return null. Both query methods build
 * their conditions through setWhereSql, so the list and count queries filter with the same
 * conditions and the same placeholders.
 */
package com.brabelor.uco.transfer.unifypay.mgr.db.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class TransferSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(TransferTableName.transfer);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		// Enum valueOf needs the exact constant name, such as c_PORT_CODE, and throws
		// IllegalArgumentException for any other property name.
		return dbNameResolver.getColumnName(
				TransferColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(TransferTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buffer = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();

		// Conditions are built first so that WHERE is added only when at least one fragment was
		// produced.
		setWhereSql(valueFieldbuf, paraNameList);
		buffer.append("select *  from T_D_AC_TRANSFER t");
		
		
		if (valueFieldbuf.length() > 0) {
			buffer.append(" WHERE ").append(valueFieldbuf);
		}

		return buffer.toString();
	}

	/**
	 * where 条件
	 * @param valueFieldbuf
	 * @param paraNameList
	 */
	private void setWhereSql(StringBuffer valueFieldbuf,
			List<String> paraNameList) {
		// Each recognized name appends one fragment ending in ' AND ', in list order, so
		// placeholders follow paraNameList: D_SETT_FACT_STR then C_DV_ORD_STATE gives a date
		// bound, then a state equality. Other names add nothing.
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "t"));
		for(String fieldedName:paraNameList){			
			if(fieldedName.equals("D_SETT_FACT_STR")){
				// Date bounds are parsed with to_date, so the bound value must be a 'YYYY-MM-DD'
				// string.
				valueFieldbuf.append(" t.D_SETT_FACT >= to_date(?,'YYYY-MM-DD') AND ");
			}else if(fieldedName.equals("D_SETT_FACT_END")){
				valueFieldbuf.append(" t.D_SETT_FACT <= to_date(?,'YYYY-MM-DD') AND ");
			}else if(fieldedName.equals("ARRAY_C_PORT_CODE")){
				// TABLE(?) expects one collection-typed parameter that holds all the portfolio
				// codes.
				valueFieldbuf.append(" t.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
			}else if(fieldedName.equals("C_DV_ORD_STATE")){
				valueFieldbuf.append(" t.C_DV_ORD_STATE = ? AND ");
			}
		}
		if (valueFieldbuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldbuf," AND ");
		}
	}
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buffer = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();

		setWhereSql(valueFieldbuf, paraNameList);
		buffer.append("select count(*)  from T_D_AC_TRANSFER t");
		
		if (valueFieldbuf.length() > 0) {
			buffer.append(" WHERE ").append(valueFieldbuf);
		}

		return buffer.toString();
	}

}
