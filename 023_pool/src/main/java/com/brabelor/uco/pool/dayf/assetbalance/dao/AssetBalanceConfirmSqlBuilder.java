/*
 * Builds SQL text for the asset balance confirmation DAO. Table, column and sequence names come
 * through a DBNameResolver. Queries on the confirm table are built from a list of parameter names,
 * and each recognised name becomes a positional placeholder. Balance queries on T_D_AI_STOCK embed
 * the given code and date as escaped literals. getQueryConditionCountSql wraps
 * getQueryConditionSql, and queryAttributeMoney wraps the same stock query that queryStock
 * returns, summed per n_days.
 */
package com.brabelor.uco.pool.dayf.assetbalance.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class AssetBalanceConfirmSqlBuilder implements SQLBuilder {

	public String buildInsertSql(DBNameResolver npsr) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver npsr) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver npsr) {
		return null;
	}

	public String buildSelectSql(DBNameResolver npsr) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver npsr) {
		// The tableMap key is shared with getLogSequenceName, so the table and its log sequence
		// resolve from the same enum constant.
		return npsr.getTableName(AssetBalanceConfirmTableName.tableMap);
	}

	public String getColumnNameByProperty(DBNameResolver npsr,
			String propertyName) {
		return npsr.getColumnName(AssetBalanceConfirmColumnName.valueOf(propertyName));
	}
	public String getRecycleTableName(DBNameResolver npsr) {
		return npsr.getTableName(AssetBalanceConfirmTableName.recycle);
	}
	
	public String getLogSequenceName(DBNameResolver npsr) {
		return npsr.getLogSequenceName(AssetBalanceConfirmTableName.tableMap);
	}
	
	/**
	 * 查询表达式
	 * 
	 * @param namedParaList List<String>
	 * @return
	 * @throws Exception
	 */
	public String getQueryConditionSql(List<String> namedParaList)
			throws Exception {
		// 构造sql
		StringBuffer bufSql = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		// Conditions are built first so that WHERE is added only when at least one recognised name
		// was given; an empty list yields the bare select of every row.
		this.setWhereSql(valueFieldbuf, namedParaList);
		bufSql.append(" select a.* from t_d_ai_account_cash_confirm a ");
		if (valueFieldbuf.length() > 0) {
			bufSql.append(" WHERE ").append(valueFieldbuf);
		}
		return bufSql.toString();
	}

	/**
	 * 查询总数
	 * 
	 * @param namedParaList List<String>
	 * @return
	 * @throws Exception
	 */
	public String getQueryConditionCountSql(List<String> namedParaList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" select COUNT(*) AS CNT from (");
		// The full condition query becomes a subquery, so the count covers the same rows
		// getQueryConditionSql returns for the same list, and the caller binds the same values in
		// the same order.
		buf.append(this.getQueryConditionSql(namedParaList)).append(")");
		return buf.toString();
	}

	/**
	 * 获取查询条件
	 * 
	 * @param valueFieldbuf StringBuffer
	 * @param namedParaList List<String>
	 */
	private void setWhereSql(StringBuffer valueFieldbuf,
			List<String> namedParaList) {
		// Each recognised name, matched ignoring case, adds one ? condition in list order, so
		// values must be bound in that order. Other names are skipped, and a duplicate adds its
		// condition twice; e.g. [C_PORT_CODE, X, d_confirm_date] gives two conditions, port then
		// date.
		for (String fieldedName : namedParaList) {
			if (fieldedName.equalsIgnoreCase("C_PORT_CODE")) {
				valueFieldbuf.append(" A.C_PORT_CODE = ? AND ");
			} else if (fieldedName.equalsIgnoreCase("D_CONFIRM_DATE")) {
				valueFieldbuf.append(" A.D_CONFIRM_DATE = to_date(?,'yyyy-MM-dd') AND ");
			} 
		}
		// Every appended condition ends in " AND ", and that separator is handed to
		// StringUtil.delLastSplitMark; the guard skips the call when nothing was appended.
		if (valueFieldbuf.length() > 0) {
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}

	// 转义单引号，防止拼接到SQL字面量中的值破坏语句
	private static String escapeSql(String value) {
		// String.valueOf turns null into the text null, and doubling each quote keeps the value
		// inside its quoted literal, e.g. O'B becomes O''B.
		return String.valueOf(value).replace("'", "''");
	}

	//获取证券的市值
	public String getMoneyBySec(String sec,String dateStr) {
		StringBuffer buf = new StringBuffer();
		// The date must match the yyyy-MM-dd pattern for to_date; grouping by portfolio, security
		// and date gives one summed row per portfolio holding the security.
		buf.append(" select sum(t.n_orig_money) as N_ORIG_MONEY from T_D_AI_STOCK t ").append(
				" where ").append(" t.D_STOCK = to_date('").append(escapeSql(dateStr))
				.append("','yyyy-MM-dd') ");
				buf.append(" and t.c_sec_code = '").append(escapeSql(sec)).append("' ");
				buf.append(" group by t.c_port_code,t.c_sec_code,t.d_stock ");
		return buf.toString();
	}
	
	//获取资金账户的市值
	public String getMoneyByCash(String cash,String dateStr) {
		StringBuffer buf = new StringBuffer();
		// Same shape as getMoneyBySec, but filtered and grouped by cash account, so there is one
		// summed row per portfolio per account.
		buf.append(" select sum(t.n_orig_money) as N_ORIG_MONEY from T_D_AI_STOCK t ").append(
				" where ").append(" t.D_STOCK = to_date('").append(escapeSql(dateStr))
				.append("','yyyy-MM-dd') ");
				buf.append(" and t.c_ca_code = '").append(escapeSql(cash)).append("' ");
				buf.append(" group by t.c_port_code,t.c_ca_code,t.d_stock ");
		return buf.toString();
	}
	
	/**
	 * Lists balances for one portfolio on one date across the HBZJ, ZQTZ_CB and HBZC_CK dai codes,
	 * each tagged with the n_days of its mapped cash attribute.
	 */
	public String queryStock(String code,String dateStr) {
		StringBuffer bufSql = new StringBuffer();

		bufSql.append(" select ");		
		bufSql.append(" '1' as TD_D_AI_STOCK, ");
		bufSql.append(" jj.c_port_code, ");
		bufSql.append(" gg.c_sec_name as c_sec_code, ");
		bufSql.append(" hh.c_ca_name as c_ca_code, ");
		bufSql.append(" d_stock, ");
		bufSql.append(" n_days as n_days, ");
		bufSql.append(" c_dai_code, ");
		bufSql.append(" n_port_money ");
		bufSql.append(" from (");
		bufSql.append(" select '1' as TD_D_AI_STOCK, ");
		bufSql.append("aa.c_port_code, ");
		bufSql.append(" aa.c_sec_code, ");
		bufSql.append(" c_ca_code, ");
		bufSql.append(" aa.d_stock, ");
		bufSql.append(" bb.n_days as n_days, ");
		bufSql.append(" aa.c_dai_code, ");
		bufSql.append(" sum(n_port_money) as n_port_money ");
		bufSql.append(" from (select t.d_stock, ");
		bufSql.append(" t.c_sec_code, ");
		bufSql.append(" t.c_ca_code, ");
		bufSql.append(" t.c_port_code, ");
		// The matching key is the security code for ZQTZ_CB and HBZC_CK rows and the cash account
		// code otherwise, which under the filter below means HBZJ rows.
		bufSql.append(" case when t.c_dai_code in ('ZQTZ_CB', 'HBZC_CK') then t.c_sec_code ");
		bufSql.append(" else t.c_ca_code end as c_real_code, ");
		bufSql.append(" t.c_dai_code, ");
		bufSql.append(" sum(t.n_port_money) as n_port_money ");
		bufSql.append(" from T_D_AI_STOCK t ");
		bufSql.append(" where t.D_STOCK = to_date('").append(escapeSql(dateStr)).append("','yyyy-MM-dd') ");
		bufSql.append(" and t.c_port_code = '").append(escapeSql(code)).append("' ");

		bufSql.append(" and t.c_dai_code in ('HBZJ', 'ZQTZ_CB', 'HBZC_CK') ");
		// aa holds one summed row per portfolio, security, account, date and dai code.
		bufSql.append(" group by t.c_port_code, t.c_sec_code, t.c_ca_code, t.d_stock, t.c_dai_code) aa ");
		bufSql.append(" join (select * ");
		bufSql.append(" from T_P_NS_CASH_ATTR_REAL p ");
		bufSql.append(" left join T_P_NS_CASH_ATTR a ");
		bufSql.append(" on p.c_cash_attr_code = a.c_cash_attr_code ");
		// The n_check_state filter keeps only rows that found an attribute, and the inner join
		// drops aa rows with no mapped real code; a code mapped to several attribute rows appears
		// once per n_days.
		bufSql.append(" where a.n_check_state = 1) bb on aa.c_real_code = bb.c_code_real ");
		bufSql.append(" group by aa.c_dai_code, bb.n_days, aa.c_port_code, aa.c_sec_code, aa.c_ca_code, aa.d_stock ");
		bufSql.append(" order by  aa.c_sec_code DESC ,aa.c_ca_code DESC ");
		bufSql.append(" ) jj ");
		// The left joins swap codes for names while keeping the code column aliases; a code
		// missing from either base table yields a null name instead of dropping the row.
		bufSql.append(" left join T_P_SV_SEC_BASE gg on jj.c_sec_code = gg.c_sec_code ");
		bufSql.append(" left join T_P_BI_CASH_ACC hh on jj.c_ca_code = hh.c_ca_code ");
		
		return bufSql.toString();
	}

	/**
	 * Wraps the same text as queryStock as kk and sums n_port_money per n_days, portfolio and
	 * date; the detail columns are filled with '1' so the rows keep queryStock's column names.
	 */
	public String queryAttributeMoney(String code,String dateStr) {
		StringBuffer bufSql = new StringBuffer();	
		
		bufSql.append(" select ");
		bufSql.append(" '1' as TD_D_AI_STOCK, ");
		bufSql.append(" '1' as c_sec_code, ");
		bufSql.append(" '1' as c_ca_code, ");
		bufSql.append(" '1' as c_dai_code, ");
		bufSql.append(" n_days, ");
		bufSql.append(" d_stock, ");
		bufSql.append(" c_port_code, ");
		bufSql.append(" sum( n_port_money) as n_port_money from ( ");
		bufSql.append(" select ");
		bufSql.append(" '1' as TD_D_AI_STOCK, ");
		bufSql.append(" jj.c_port_code, ");
		bufSql.append(" gg.c_sec_name as c_sec_code, ");
		bufSql.append(" hh.c_ca_name as c_ca_code, ");
		bufSql.append(" d_stock, ");
		bufSql.append(" n_days as n_days, ");
		bufSql.append(" c_dai_code, ");
		bufSql.append(" n_port_money ");
		bufSql.append(" from (");
		bufSql.append(" select '1' as TD_D_AI_STOCK, ");
		bufSql.append("aa.c_port_code, ");
		bufSql.append(" aa.c_sec_code, ");
		bufSql.append(" c_ca_code, ");
		bufSql.append(" aa.d_stock, ");
		bufSql.append(" bb.n_days as n_days, ");
		bufSql.append(" aa.c_dai_code, ");
		bufSql.append(" sum(n_port_money) as n_port_money ");
		bufSql.append(" from (select t.d_stock, ");
		bufSql.append(" t.c_sec_code, ");
		bufSql.append(" t.c_ca_code, ");
		bufSql.append(" t.c_port_code, ");
		bufSql.append(" case when t.c_dai_code in ('ZQTZ_CB', 'HBZC_CK') then t.c_sec_code ");
		bufSql.append(" else t.c_ca_code end as c_real_code, ");
		bufSql.append(" t.c_dai_code, ");
		bufSql.append(" sum(t.n_port_money) as n_port_money ");
		bufSql.append(" from T_D_AI_STOCK t ");
		bufSql.append(" where t.D_STOCK = to_date('").append(escapeSql(dateStr)).append("','yyyy-MM-dd') ");
		bufSql.append(" and t.c_port_code = '").append(escapeSql(code)).append("' ");

		bufSql.append(" and t.c_dai_code in ('HBZJ', 'ZQTZ_CB', 'HBZC_CK') ");
		bufSql.append(" group by t.c_port_code, t.c_sec_code, t.c_ca_code, t.d_stock, t.c_dai_code) aa ");
		bufSql.append(" join (select * ");
		bufSql.append(" from T_P_NS_CASH_ATTR_REAL p ");
		bufSql.append(" left join T_P_NS_CASH_ATTR a ");
		bufSql.append(" on p.c_cash_attr_code = a.c_cash_attr_code ");
		bufSql.append(" where a.n_check_state = 1) bb on aa.c_real_code = bb.c_code_real ");
		bufSql.append(" group by aa.c_dai_code, bb.n_days, aa.c_port_code, aa.c_sec_code, aa.c_ca_code, aa.d_stock ");
		bufSql.append(" order by  aa.c_sec_code DESC ,aa.c_ca_code DESC ");
		bufSql.append(" ) jj ");
		bufSql.append(" left join T_P_SV_SEC_BASE gg on jj.c_sec_code = gg.c_sec_code ");
		bufSql.append(" left join T_P_BI_CASH_ACC hh on jj.c_ca_code = hh.c_ca_code ");
		bufSql.append(" ) kk ");
		// Grouping drops security, account and dai code, so e.g. two rows of 100 and 50 sharing
		// n_days 7 collapse into one row of 150.
		bufSql.append(" group by kk.n_days,kk.c_port_code,kk.d_stock ");
		bufSql.append(" order by n_days ");
		return bufSql.toString();
	}
}
