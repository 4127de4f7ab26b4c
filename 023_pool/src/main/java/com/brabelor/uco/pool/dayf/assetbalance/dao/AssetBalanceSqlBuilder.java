/*
 * Builds Oracle SQL text for the daily asset table T_D_AI_STOCK and resolves its table, column and
 * log-sequence names through DBNameResolver. The list query and the count query both get their
 * WHERE text from setWhereSql, so they filter identically and use the same ? placeholders, in the
 * order of paraNameList. The valuation builders instead put caller values straight into quoted
 * literals after escapeLiteral doubles any single quotes. queryAttributeMoney wraps the same
 * nested query as queryStock and totals its rows per n_days bucket.
 */
package com.brabelor.uco.pool.dayf.assetbalance.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class AssetBalanceSqlBuilder implements SQLBuilder {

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
		// The table name and the log-sequence name both come from the tableMap constant, whose
		// value is T_D_AI_STOCK, the table the hand-written queries below also name directly.
		return dbNameResolver.getTableName(AssetBalanceTableName.tableMap);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String fieldName) {
		// The property name goes to AssetBalanceColumnName.valueOf exactly as given, so it must
		// match a constant name there.
		return dbNameResolver.getColumnName(AssetBalanceColumnName
				.valueOf(fieldName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(AssetBalanceTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return dbNameResolver
				.getLogSequenceName(AssetBalanceTableName.tableMap);
	}

	/**
	 * 根据查询条件获取sql对象
	 * 
	 * @param paraNameList
	 * @return
	 * @throws Exception
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer bufSql = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		setWhereSql(valueFieldbuf, paraNameList);
		// The alias is lowercase a while the conditions use A; Oracle folds unquoted identifiers
		// to one case, so both refer to the same alias. n_days is the constant '1' on every row.
		bufSql.append(" select a.*,'1' as n_days from T_D_AI_STOCK a ");
		// WHERE is appended only when setWhereSql produced text, so with no conditions the query
		// returns every row of the table.
		if (valueFieldbuf.length() > 0) {
			bufSql.append(" WHERE ").append(valueFieldbuf);
		}
		return bufSql.toString();
	}

	@Override
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer bufSql = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		setWhereSql(valueFieldbuf, paraNameList);
		// the count query applies the same conditions as the data query
		bufSql.append(" select COUNT(*) AS CNT from T_D_AI_STOCK A ");
		// Same guard as the data query, so the count and the list always use the same filter.
		if (valueFieldbuf.length() > 0) {
			bufSql.append(" WHERE ").append(valueFieldbuf);
		}
		return bufSql.toString();
	}

	private static String escapeLiteral(String value) {
		// Doubles each single quote so the value stays inside one quoted literal, for example A'B
		// becomes A''B; null comes back as null, and concatenating it writes the text null into
		// the literal.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 设置查询的SQL
	 * 
	 * @param valueFieldbuf
	 * @param paraNameList
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList) {
		// The check-state clause from SqlUtil goes first; the caller binds the ? placeholders in
		// the order that follows.
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
		for (String fieldedName : paraNameList) {
			// Each recognised name adds a condition ending in " AND ", and other names add
			// nothing. A repeated name adds its condition and placeholder again. ARRAY_C_PORT_CODE
			// binds a collection that TABLE(?) unnests, and D_STOCK expects a yyyy-MM-dd string.
			if (fieldedName.equals("ARRAY_C_PORT_CODE")) {
				valueFieldbuf
						.append(" A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) AND ");
			} else if (fieldedName.equals("D_STOCK")) {
				valueFieldbuf
						.append(" A.D_STOCK = to_date(?,'yyyy-MM-dd') AND ");
			}
		}

		if (valueFieldbuf.length() > 0) {
			// The last condition still ends in " AND ", so that separator is passed to
			// delLastSplitMark whenever the buffer is not empty.
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}
	
	/**
	 * 股票市值
	 * @param sec
	 * @param dateStr
	 * @return
	 */
	public String getMoneyBySec(String sec,String dateStr){
		// Sums n_orig_money for one security on one yyyy-MM-dd date.
		sec = escapeLiteral(sec);
		dateStr = escapeLiteral(dateStr);
		StringBuffer buf = new StringBuffer();
		// Grouping by portfolio gives one row per portfolio holding the security, so a security
		// held in two portfolios gives two rows.
		buf.append(" select sum(t.n_orig_money) as N_ORIG_MONEY from T_D_AI_STOCK t " +
				" where  t.D_STOCK = to_date('"+dateStr+"','yyyy-MM-dd') " +
						" and t.c_sec_code = '"+sec+"' " +
								" group by t.c_port_code,t.c_sec_code,t.d_stock ");
		return buf.toString();
	}
	
	/**
	 * 现金市值
	 * @param cash
	 * @param dateStr
	 * @return
	 */
	public String getMoneyByCash(String cash, String dateStr) {
		cash = escapeLiteral(cash);
		dateStr = escapeLiteral(dateStr);
		StringBuffer buf = new StringBuffer();
		// Works like getMoneyBySec, but filters and groups on the cash account code c_ca_code.
		buf.append(" select sum(t.n_orig_money) as N_ORIG_MONEY from T_D_AI_STOCK t " +
				" where  t.D_STOCK = to_date('"+dateStr+"','yyyy-MM-dd') " +
						" and t.c_ca_code = '"+cash+"' " +
								" group by t.c_port_code,t.c_ca_code,t.d_stock ");
		return buf.toString();
	}
	
	/**
	 * 查询资产估值表现金余额表中股票的sql
	 * @param code
	 * @param dateStr
	 * @return
	 */
	public String queryStock(String code,String dateStr) {
		// Selects one portfolio's rows on one date whose c_dai_code is HBZJ, ZQTZ_CB or HBZC_CK,
		// summed per security, cash account and code. Each row gets its n_days from the checked
		// cash-attribute mapping, and its security and cash codes are replaced by their names.
		code = escapeLiteral(code);
		dateStr = escapeLiteral(dateStr);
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
		bufSql.append(" from (" );
		bufSql.append(" select '1' as TD_D_AI_STOCK, " );
		bufSql.append("aa.c_port_code, " );
		bufSql.append(" aa.c_sec_code, " );
		bufSql.append(" c_ca_code, " );
		bufSql.append(" aa.d_stock, " );
		bufSql.append(" bb.n_days as n_days, " );
		bufSql.append(" aa.c_dai_code, " );
		bufSql.append(" sum(n_port_money) as n_port_money " );
		bufSql.append(" from (select t.d_stock, " );
		bufSql.append(" t.c_sec_code, " );
		bufSql.append(" t.c_ca_code, " );
		bufSql.append(" t.c_port_code, " );
		// ZQTZ_CB and HBZC_CK rows are matched on their security code and HBZJ rows on their cash
		// account code, so one join column serves all three.
		bufSql.append(" case when t.c_dai_code in ('ZQTZ_CB', 'HBZC_CK') then t.c_sec_code " );
		bufSql.append(" else t.c_ca_code end as c_real_code, " );
		bufSql.append(" t.c_dai_code, " );
		bufSql.append(" sum(t.n_port_money) as n_port_money " );
		bufSql.append(" from T_D_AI_STOCK t " );
		bufSql.append(" where t.D_STOCK = to_date('"+dateStr+"','yyyy-MM-dd') ");
		bufSql.append(" and t.c_port_code = '"+code+"' ");
		bufSql.append(" and t.c_dai_code in ('HBZJ', 'ZQTZ_CB', 'HBZC_CK') " );
		bufSql.append(" group by t.c_port_code, t.c_sec_code, t.c_ca_code, t.d_stock, t.c_dai_code) aa " );
		// This is an inner join on checked attributes (n_check_state = 1), so a row whose code has
		// no such mapping is dropped. A code mapped to several attributes appears once per n_days.
		bufSql.append(" join (select * " );
		bufSql.append(" from T_P_NS_CASH_ATTR_REAL p " );
		bufSql.append(" left join T_P_NS_CASH_ATTR a " );
		bufSql.append(" on p.c_cash_attr_code = a.c_cash_attr_code " );
		bufSql.append(" where a.n_check_state = 1) bb on aa.c_real_code = bb.c_code_real " );
		bufSql.append(" group by aa.c_dai_code, bb.n_days, aa.c_port_code, aa.c_sec_code, aa.c_ca_code, aa.d_stock " );
		bufSql.append(" order by  aa.c_sec_code DESC ,aa.c_ca_code DESC " );
		bufSql.append(" ) jj " );
		// Left joins keep every row; where no security or cash account matches, the name column
		// comes back null.
		bufSql.append(" left join T_P_SV_SEC_BASE gg on jj.c_sec_code = gg.c_sec_code " );
		bufSql.append(" left join T_P_BI_CASH_ACC hh on jj.c_ca_code = hh.c_ca_code " );
		return bufSql.toString();
	}

	/**
	 * 查询估值表中    二维数据中的一维
	 * 
	 * @param code
	 * @param dateStr
	 * @return
	 */
	public String queryAttributeMoney(String code, String dateStr) {
		code = escapeLiteral(code);
		dateStr = escapeLiteral(dateStr);
		StringBuffer bufSql = new StringBuffer();
		// Nests the full queryStock query as kk and sums n_port_money per n_days, portfolio and
		// date. The code columns become the constant '1', so every row has the same columns as
		// queryStock's output.
		bufSql.append(" select ");
		bufSql.append(" '1' as TD_D_AI_STOCK, ");
		bufSql.append(" '1' as c_sec_code, ");
		bufSql.append(" '1' as c_ca_code, ");
		bufSql.append(" '1' as c_dai_code, ");
		bufSql.append(" n_days, ");
		bufSql.append(" d_stock, ");
		bufSql.append(" c_port_code, ");
		bufSql.append(" sum( n_port_money) as n_port_money from ( ");
		bufSql.append(" select " );
		bufSql.append(" '1' as TD_D_AI_STOCK, " );
		bufSql.append(" jj.c_port_code, " );
		bufSql.append(" gg.c_sec_name as c_sec_code, " );
		bufSql.append(" hh.c_ca_name as c_ca_code, " );
		bufSql.append(" d_stock, " );
		bufSql.append(" n_days as n_days, " );
		bufSql.append(" c_dai_code, " );
		bufSql.append(" n_port_money " );
		bufSql.append(" from (" );
		bufSql.append(" select '1' as TD_D_AI_STOCK, " );
		bufSql.append("aa.c_port_code, " );
		bufSql.append(" aa.c_sec_code, " );
		bufSql.append(" c_ca_code, " );
		bufSql.append(" aa.d_stock, " );
		bufSql.append(" bb.n_days as n_days, " );
		bufSql.append(" aa.c_dai_code, " );
		bufSql.append(" sum(n_port_money) as n_port_money " );
		bufSql.append(" from (select t.d_stock, " );
		bufSql.append(" t.c_sec_code, " );
		bufSql.append(" t.c_ca_code, " );
		bufSql.append(" t.c_port_code, " );
		bufSql.append(" case when t.c_dai_code in ('ZQTZ_CB', 'HBZC_CK') then t.c_sec_code " );
		bufSql.append(" else t.c_ca_code end as c_real_code, " );
		bufSql.append(" t.c_dai_code, " );
		bufSql.append(" sum(t.n_port_money) as n_port_money " );
		bufSql.append(" from T_D_AI_STOCK t " );
		bufSql.append(" where t.D_STOCK = to_date('"+dateStr+"','yyyy-MM-dd') ");
		bufSql.append(" and t.c_port_code = '"+code+"' ");
		bufSql.append(" and t.c_dai_code in ('HBZJ', 'ZQTZ_CB', 'HBZC_CK') " );
		bufSql.append(" group by t.c_port_code, t.c_sec_code, t.c_ca_code, t.d_stock, t.c_dai_code) aa " );
		bufSql.append(" join (select * " );
		bufSql.append(" from T_P_NS_CASH_ATTR_REAL p " );
		bufSql.append(" left join T_P_NS_CASH_ATTR a " );
		bufSql.append(" on p.c_cash_attr_code = a.c_cash_attr_code " );
		bufSql.append(" where a.n_check_state = 1) bb on aa.c_real_code = bb.c_code_real " );
		bufSql.append(" group by aa.c_dai_code, bb.n_days, aa.c_port_code, aa.c_sec_code, aa.c_ca_code, aa.d_stock " );
		bufSql.append(" order by  aa.c_sec_code DESC ,aa.c_ca_code DESC " );
		bufSql.append(" ) jj " );
		bufSql.append(" left join T_P_SV_SEC_BASE gg on jj.c_sec_code = gg.c_sec_code " );
		bufSql.append(" left join T_P_BI_CASH_ACC hh on jj.c_ca_code = hh.c_ca_code " );
		bufSql.append(" ) kk " );
		// For example, rows (n_days 1, 100), (1, 50) and (7, 30) produce (1, 150) and (7, 30),
		// ordered by n_days.
		bufSql.append(" group by kk.n_days,kk.c_port_code,kk.d_stock " );
		bufSql.append(" order by n_days ");
		return bufSql.toString();
	}
	
}
