/*
 * Builds SQL text for the trade fee table T_P_CO_NS_TD_FEE. The four generic build methods return
 * null. Both condition queries left join the parameter table on c_iden = c_iden_rela, restricted
 * to parameter code CBox_JYLX, and expose that parameter's value as C_DT_CODE. Their WHERE clause
 * holds only a check-state clause built from the parameter names. The lookup queries embed their
 * arguments as string literals after doubling single quotes.
 */
package com.brabelor.uco.pool.para.tradefee.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class TradeFeeSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(TradeFeeTableName.cashAttribute);
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,String name) {
		// c_DT_CODE, c_PAY_TYPE and c_FEE_PARTY map to an empty column name. Every other property
		// goes through TradeFeeColumnName.valueOf and throws if there is no constant for it.
		if("c_DT_CODE".equals(name))
		{
			return "";
		}
		if("c_PAY_TYPE".equals(name))
		{
			return "";
		}
		if("c_FEE_PARTY".equals(name))
		{
			return "";
		}
		return dbNameResolver.getColumnName(TradeFeeColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(TradeFeeTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getLogSequenceName(TradeFeeTableName.cashAttribute);
	}
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		this.setWhereSql(valueFieldbuf, paraNameList);
		buf.append("select a.*,b.c_para_value as C_DT_CODE from  T_P_CO_NS_TD_FEE a ");
		buf.append("  left join T_P_CO_NS_TD_PARA b on a.c_iden=b.c_iden_rela");
		// The parameter-code condition sits in the ON clause, so fee rows without a CBox_JYLX
		// parameter are kept, with C_DT_CODE as null.
		buf.append("  and b.c_para_code='"+"CBox_JYLX"+"' ");
		if (valueFieldbuf.length() > 0)
		{
		    buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}
	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
	    StringBuffer valueFieldbuf = new StringBuffer();
		this.setWhereSql(valueFieldbuf, paraNameList);
		// The count uses the same join and WHERE clause as getQueryConditionSql, so it counts the
		// same rows the page query returns.
		buf.append("select COUNT(*) AS CNT from  T_P_CO_NS_TD_FEE a ");
		buf.append("  left join T_P_CO_NS_TD_PARA b on a.c_iden=b.c_iden_rela");
		buf.append("  and b.c_para_code='"+"CBox_JYLX"+"' ");
		if (valueFieldbuf.length() > 0)
		{
		    buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}
	
	/**
	 * 设置查询条件
	 * 
	 * @param valueFieldbuf StringBuffer
	 * @param paraNameList List<String>
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List <String> paraNameList)
	{
	    // Only SqlUtil's check-state clause for alias A is used; the other names in the list add
	    // no conditions here.
	    valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
	    
	    if (valueFieldbuf.length() > 0)
	    {
	        // A trailing " AND " is removed so the clause can follow WHERE directly.
	        StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
	    }
	}

	/**
	 * 转义SQL字符串常量中的单引号，null原样返回
	 */
	private static String escapeSql(String value)
	{
	    // Doubles each single quote so the value stays inside its literal: a'b becomes a''b.
	    return value == null ? null : value.replace("'", "''");
	}

	public String queryFixRateOrMoneySql(String c_fee_code,String c_para_value,String C_DV_FEE_TYPE){
		StringBuffer buf = new StringBuffer();
		buf.append(" select a.* from t_p_co_ns_td_fee a ");
		buf.append(" left join T_P_CO_NS_TD_PARA b on a.c_iden=b.c_iden_rela");
		buf.append(" where a.c_fee_code='"+escapeSql(c_fee_code)+"'");
		// This condition on b sits in WHERE, so fee rows without a parameter row drop out. Any
		// parameter code matches, not only CBox_JYLX.
		buf.append(" and b.c_para_value='"+escapeSql(c_para_value)+"'");
		buf.append(" and a.c_dv_fee_type='"+escapeSql(C_DV_FEE_TYPE)+"'");
		return buf.toString();
	}
	public String queryIeCodeSql(String feeCode)
	{
	    StringBuffer buf = new StringBuffer();
	    // The IECODE alias is the column name queryIeCode reads from each row.
	    buf.append(" select c_ie_code as IECODE from " + "T_P_BI_IE_RELA ");
	    buf.append(" where c_fee_code='" + escapeSql(feeCode) + "'");
	    return buf.toString();
	}
}
