/*
 * Builds the SQL text that the asset trade DAO runs against the trade table T_D_NS_TRADE, joined
 * where needed with the base table T_P_NS_BASE or the fee table. Table names, the log sequence and
 * property-to-column mappings come from a DBNameResolver given AssetTradeTableName and
 * AssetTradeColumnName constants. The query methods return fixed SQL with ? placeholders that the
 * caller binds in order. The two condition queries share setWhereSql, so the order of the names
 * passed in is the order the parameters must be bound in. Several lookups instead quote their
 * arguments into the text through escapeSql.
 */
package com.brabelor.uco.pool.trade.assettrade.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class AssetTradeSqlBuilder implements SQLBuilder {

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * c_SEC_NAME and n_TD_YEMONEY exist only in the select of getQueryConditionSql, as a joined
	 * name and the constant '0'. tradeFee has no AssetTradeColumnName constant. All three
	 * therefore yield an empty name instead of reaching valueOf, which would throw
	 * IllegalArgumentException for tradeFee.
	 */
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String fieldName) {
		if ("c_SEC_NAME".equals(fieldName) || "n_TD_YEMONEY".equals(fieldName) || "tradeFee".equals(fieldName))
			return "";
		return dbNameResolver.getColumnName(AssetTradeColumnName.valueOf(fieldName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(AssetTradeTableName.recycle);
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(AssetTradeTableName.DYHTJY);
	}
	
	/**
	 * Counts trade rows matching the same WHERE clause as getQueryConditionSql, built from the
	 * same names, but without the base-table join.
	 */
	@Override
	public String getQueryConditionCountSql(List<String> queryName) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		this.setWhereSql(valueFieldbuf, queryName);
		
		buf.append(" select COUNT(*) AS CNT from T_D_NS_TRADE A ");
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}

	@Override
	public String getQueryConditionSql(List<String> queryName) throws Exception {
		StringBuffer buf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		this.setWhereSql(valueFieldbuf, queryName);
		
		// The left join keeps trades that have no base record, giving them a null C_SEC_NAME;
		// N_TD_YEMONEY is the text constant '0' on every row.
		buf.append(" select A.*,T.C_SEC_NAME,'0' as N_TD_YEMONEY  from T_D_NS_TRADE A");
		buf.append(" left join T_P_NS_BASE T on A.C_SEC_CODE=T.C_SEC_CODE ");
		if (valueFieldbuf.length() > 0) {
			buf.append(" WHERE ").append(valueFieldbuf);
		}
		return buf.toString();
	}
	
	/**
	 * Fills valueFieldbuf in a fixed order: the check-state clause from SqlUtil, then one clause
	 * per recognised name in list order, then the two fixed asset-trade filters; unrecognised
	 * names are skipped. For example, ["C_DT_CODE", "D_TRADE_START"] adds "A.C_DT_CODE = ?" and
	 * then the D_TRADE lower bound. The caller therefore binds the type code before a yyyy-MM-dd
	 * date string.
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List<String> queryName) {
		valueFieldbuf.append(SqlUtil.getCheckStateClause(queryName, "A"));

		for (String fieldedName : queryName) {
			// The single placeholder takes a collection of portfolio codes, read through TABLE(?).
			if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
				valueFieldbuf.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
			} else if (fieldedName.equals("C_DT_CODE")) {
				valueFieldbuf.append(" A.C_DT_CODE = ? AND ");
			} else if (fieldedName.equals("C_SEC_CODE")) {
				valueFieldbuf.append("A.C_SEC_CODE = ? AND ");
			} else if (fieldedName.equals("D_TRADE_START")) {
				valueFieldbuf.append("A.D_TRADE >= to_date(?,'yyyy-MM-dd') AND ");
			} else if (fieldedName.equals("D_TRADE_END")) {
				valueFieldbuf.append("A.D_TRADE <= to_date(?,'yyyy-MM-dd') AND ");
			} else if("C_DV_TD_STATE".equals(fieldedName)) {
				valueFieldbuf.append("A.C_DV_TD_STATE = ? AND ");
			} else if("C_TD_NO".equals(fieldedName)) {
				valueFieldbuf.append("A.C_TD_NO = ? AND ");
			} else if ("C_UPDATE_BY".equals(fieldedName)) {
				valueFieldbuf.append("A.C_UPDATE_BY = ? AND ");
			} else if ("C_IDEN_REAL".equals(fieldedName)) {
				valueFieldbuf.append("A.C_IDEN = ? AND ");
			}
		}
		// Appended on every call, so each query is limited to ZCJY trades with DYZC codes. Every
		// clause ends in " AND ", which is the separator handed to delLastSplitMark.
		valueFieldbuf.append(" A.C_TD_TYPE = 'ZCJY' AND ");
		valueFieldbuf.append(" A.C_SEC_CODE like 'DYZC%' AND ");
		
		if (valueFieldbuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}

	/**
	 * Uses the trade table constant, the same one getTableName uses.
	 */
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		 return dbNameResolver.getLogSequenceName(AssetTradeTableName.DYHTJY);
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The trade number is quoted into the text through escapeSql, so nothing is bound. A null tdNo
	 * is appended as the text null inside the quotes.
	 */
	public String queryTdNoSql(String tdNo) {
		String sql = new StringBuilder("select C_TD_NO as TDNO ")
				.append("from T_D_NS_TRADE where C_TD_NO='").append(escapeSql(tdNo)).append("'")
				.append(" and C_TD_TYPE='ZCJY' and C_SEC_VAR_CODE like 'ZC_PT%' ")
				.toString();
				
		return sql;
	}

	/**
	 * Returns the greatest DYZC code among asset trades, aliased SECODE; MAX compares the codes as
	 * strings.
	 */
	public String querySecCodeSql()
	{
		String sql = new StringBuilder("select MAX(C_SEC_CODE) as SECODE ")
				.append("from T_D_NS_TRADE where C_SEC_CODE like 'DYZC%' and C_TD_TYPE='ZCJY' and C_SEC_VAR_CODE like 'ZC_PT%' ")
				.toString();
		return sql;
	}


	/**
	 * Same lookup over the base table without a trade-type filter; queryFZBaseSecCodeSql does the
	 * same for DYFZ codes.
	 */
	public String queryZCBaseSecCodeSql() {
		String sql = new StringBuilder("select MAX(C_SEC_CODE) as SECODE ")
				.append("from T_P_NS_BASE where C_SEC_CODE like 'DYZC%' and C_SEC_VAR_CODE like 'ZC_PT%' ")
				.toString();
		return sql;
	}
	
	public String queryFZBaseSecCodeSql() {
		String sql = new StringBuilder("select MAX(C_SEC_CODE) as SECODE ")
				.append("from T_P_NS_BASE where C_SEC_CODE like 'DYFZ%' and C_SEC_VAR_CODE like 'FZ_DYHT%' ")
				.toString();
		return sql;
	}


	/**
	 * One placeholder, bound to the security code.
	 */
	public String queryBaseId() {
		String sql = new StringBuilder("select C_IDEN ")
				.append("from T_P_NS_BASE where C_SEC_CODE= ? ")
				.toString();
		return sql;
	}
	
	/**
	 * Both arguments are quoted into the text through escapeSql, so the returned SQL has no
	 * placeholders.
	 */
	public String queryRealSql(String taskNo, String type) {
		StringBuffer buf = new StringBuffer();
		buf.append(" select *from  T_D_NS_TRADE ");
		buf.append(new StringBuilder(" where  C_TD_TYPE='").append(escapeSql(type)).append("'").toString());
		buf.append(new StringBuilder(" and C_TASK_NO='").append(escapeSql(taskNo)).append("'").toString());
		return buf.toString();
	}

	/**
	 * Selects the trades whose C_IDEN is named in C_IDEN_SUB by a ZCJY trade with the given code.
	 */
	public String querySubBaseSql(String c_SEC_CODE) {
		StringBuffer buf = new StringBuffer();
		buf.append(" select * from T_D_NS_TRADE where c_iden in( ");
		buf.append(" select c_iden_sub from T_D_NS_TRADE ");
		buf.append(new StringBuilder(" where  C_TD_TYPE='ZCJY'  and c_sec_code='").append(escapeSql(c_SEC_CODE)).append("'").toString());
		buf.append(" ) ");
		return buf.toString();
	}
	
	public String getAllDataSql() {
		String sql = "";
		StringBuffer buf = new StringBuffer();
		this.getCommonQuerySqlBuf(buf);

		// Keeps checked rows only, with the single placeholder bound to C_UPDATE_BY.
		buf.append(" where a.n_check_state=1 and a.C_UPDATE_BY = ?");
		
		sql = buf.toString();

		// toString has already copied the text, so clearing the buffer leaves the returned SQL
		// intact.
		StringUtil.clearStringBuffer(buf);
		
		return sql;
	}

	public String getDataListByTypesSQL() {
		StringBuffer buffer = new StringBuffer();
		getCommonQuerySqlBuf(buffer);
		// Same as getAllDataSql, except the single placeholder is the security code.
		buffer.append(" where a.n_check_state=1 and a.C_SEC_CODE = ? ");
		return buffer.toString();
	}

	/**
	 * Appends the base query: trades joined with their visible base records.
	 */
	private void getCommonQuerySqlBuf(StringBuffer buf) {
		buf.append("select distinct a.* from ( ");
		buf.append("select b.c_sec_name,a.* from T_D_NS_TRADE a   ");
		buf.append("inner join T_P_NS_BASE b on a.c_sec_code=b.c_sec_code  ");
		// Callers' conditions on a. or A. apply to the subquery's columns, including the joined
		// c_sec_name. The inner join drops trades that lack a base record with N_HIDE = 1.
		buf.append("where b.N_HIDE=1) a");
	}

	
	public String getAllDataSqlByKeys() {
		String sql = "";
		StringBuffer buf = new StringBuffer();
		
		this.getCommonQuerySqlBuf(buf);
		// The placeholder takes a collection of trade types, read through TABLE(?).
		buf.append(" where a.n_check_state=1 and A.C_TD_TYPE IN (SELECT * FROM TABLE(?)) ");
		sql = buf.toString();

		StringUtil.clearStringBuffer(buf);

		return sql;
	}

	public String getDataByCode() {
		String sql = "";
		StringBuffer buf = new StringBuffer();

		this.getCommonQuerySqlBuf(buf);
		// Unlike the other users of the base query, this one applies no check-state filter.
		buf.append("  where ");
		buf.append(" A.C_SEC_CODE = ? ");
		sql = buf.toString();
		StringUtil.clearStringBuffer(buf);
		return sql;
	}

	/**
	 * Finds ZCJY asset trades whose C_IDEN_SUB equals the bound id. getFaceAmountSql and
	 * getRateSql read n_td_amount and n_Rate (as RATE) of the trade whose C_IDEN is the bound id.
	 */
	public String getCheckOutFaceAmountSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" select A.* from T_D_NS_TRADE A ");
		buf.append(" where  A.C_TD_TYPE = 'ZCJY' AND A.C_SEC_CODE like 'DYZC%' ");
		buf.append(" and A.c_Iden_Sub= ? ");
		return buf.toString();
	}
	
	public String getFaceAmountSql()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(" select A.n_td_amount from T_D_NS_TRADE A ");
		buf.append(" where  A.C_TD_TYPE = 'ZCJY' AND A.C_SEC_CODE like 'DYZC%' ");
		buf.append(" and A.c_Iden = ? ");
		return buf.toString();
	}

	public String getRateSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" select A.n_Rate as RATE from T_D_NS_TRADE A ");
		buf.append(" where  A.C_TD_TYPE = 'ZCJY' AND A.C_SEC_CODE like 'DYZC%' ");
		buf.append(" and A.c_Iden = ? ");
		return buf.toString();
	}
	
	/**
	 * Returns fee rows for every trade that shares a trade number with the trade whose C_IDEN is
	 * given. The id is quoted in through escapeSql.
	 */
	public String queryZcTradeFeeOfFeeCodeSql(String c_iden_rela)
	{
		StringBuffer buf = new StringBuffer();
		buf.append(" select * from T_D_NS_TRADE_FEE where C_IDEN_RELA in(");
		buf.append("  select c_iden from T_D_NS_TRADE where c_td_no in(");
		buf.append(" select c_td_no from T_D_NS_TRADE where c_iden='");
		buf.append(escapeSql(c_iden_rela));
		buf.append("' )");
		buf.append(")");
		return buf.toString();
	}
	
}
