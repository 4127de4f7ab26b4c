/*
 * Builds Oracle SQL text for summarising trade rows, mostly from the table named by
 * TradeTabEnum.R_D_OS_TRADE. A few queries read the fee, trade-sum and fund-transfer tables
 * instead. Callers pass filter fragments or fee-mode codes, and the methods return a finished
 * SELECT string without running it. Shared column-list helpers feed both the SELECT list and the
 * GROUP BY of each query, which keeps the two in step. The class has no fields, so every method
 * depends only on its arguments and can be called in any order.
 */
package com.brabelor.uco.clear.framework.clr.model.process;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;

public class SqlAssistant {
	/**
	 * Returns the 26 detail key columns joined by commas, with no leading or trailing comma, so
	 * callers can put it last in a SELECT list or GROUP BY. With prefix "a11" the result starts
	 * "a11.D_TRADE,a11.C_DT_TYPE,"; with a null or empty prefix the names are bare.
	 */
	public String buildGroupByGroupFieldSql(String fix_tab) {
		StringBuffer buf = new StringBuffer();

		// Null is folded to empty so the checks below emit bare names rather than a "null."
		// prefix.
		fix_tab = fix_tab == null ? "" : fix_tab;

		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "D_TRADE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DT_TYPE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SEC_MKT_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SEC_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DC_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_MKT_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_TD_TYPE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_TD_CHAN_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SH_ACC_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DTA_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DV_ISSUE_MODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DV_INVEST_CLS," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_AUX_SIGN," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_PORT_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SEC_VAR_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "D_SETT," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DC_CODE_SETT," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_CFG_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "D_DATE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DV_PLAT," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_BUSI_TYPE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "N_SBCB," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "N_SBGZZZ," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "N_PAWN_MONEY," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SETT_MODE," );
		// The last column has no comma, so the string can close a list directly.
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DV_QUT_MOD" );

		return buf.toString();
	}

	/**
	 * SELECT-side partner of buildGroupByGroupFieldSql with 23 columns. It leaves out N_SBCB,
	 * N_SBGZZZ and N_PAWN_MONEY and puts C_SETT_MODE before C_BUSI_TYPE. Callers still group by
	 * the 26-column list, which contains every column selected here.
	 */
	public String buildSelectGroupFieldSql(String fix_tab) {
		StringBuffer buf = new StringBuffer();

		fix_tab = fix_tab == null ? "" : fix_tab;

		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "D_TRADE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DT_TYPE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SEC_MKT_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SEC_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DC_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_MKT_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_TD_TYPE," );
		// NVL returns a single space in place of a null channel code, and the alias keeps the
		// output column named C_TD_CHAN_CODE. This is allowed while grouping on the raw column
		// because the expression is built only from that grouped column.
		buf.append( "NVL(" ).append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_TD_CHAN_CODE,' ') as C_TD_CHAN_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SH_ACC_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DTA_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DV_ISSUE_MODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DV_INVEST_CLS," );
		buf.append( "NVL(" ).append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_AUX_SIGN,' ') as C_AUX_SIGN," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_PORT_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SEC_VAR_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "D_SETT," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DC_CODE_SETT," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_CFG_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "D_DATE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DV_PLAT," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_SETT_MODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_BUSI_TYPE," );

		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DV_QUT_MOD" );

		return buf.toString();
	}

	/**
	 * Sums N_FEE over R_D_OS_TRADE_FEE per 11 key columns, and the SELECT and GROUP BY lists carry
	 * the same 11 names. whereSql goes between the FROM line, which ends in a space, and GROUP BY,
	 * so it must bring its own WHERE keyword. An empty string applies no filter. A column added to
	 * the SELECT list must also be added to the GROUP BY list.
	 */
	public String buildTradeFeeGroupBySql(String whereSql) {
		StringBuffer buf = new StringBuffer();

		buf.append( " SELECT SUM(N_FEE) AS N_FEE, " );
		buf.append( " C_FEE_TYPE_CALC, " );
		buf.append( " C_FEE_CODE, " );
		buf.append( " C_PORT_CODE, " );
		buf.append( " C_SEC_VAR_CODE, " );
		buf.append( " C_MKT_CODE, " );
		buf.append( " C_DT_TYPE, " );
		buf.append( " C_TD_CHAN_CODE, " );
		buf.append( " C_SH_ACC_CODE, " );
		buf.append( " C_CFG_CODE, " );
		buf.append( " D_DATE, " );
		buf.append( " C_SEC_CODE " );
		buf.append( " FROM R_D_OS_TRADE_FEE " );
		buf.append( whereSql );
		buf.append( " GROUP BY C_FEE_TYPE_CALC, " );
		buf.append( " C_FEE_CODE, " );
		buf.append( " C_PORT_CODE, " );
		buf.append( " C_SEC_VAR_CODE, " );
		buf.append( " C_MKT_CODE, " );
		buf.append( " C_DT_TYPE, " );
		buf.append( " C_TD_CHAN_CODE, " );
		buf.append( " C_SH_ACC_CODE, " );
		buf.append( " C_CFG_CODE, " );
		buf.append( " D_DATE, " );
		buf.append( " C_SEC_CODE " );

		return buf.toString();
	}

	/**
	 * Per application number plus the 26 detail keys, this sums amount, money, interest, N_JYFY
	 * and N_RATE. Because the same helper call fills both lists, the selected keys always match
	 * the grouped keys.
	 */
	public String buildTradeGroupBySql(String whereSql) {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT /*+ dynamic_sampling(A11, 10) */ ");
		buf.append(" SUM(a11.N_TD_AMOUNT) AS N_TD_AMOUNT,");
		buf.append(" SUM(a11.N_TD_MONEY) AS N_TD_MONEY,");
		// 债券利息
		buf.append(" SUM(a11.N_LX) AS N_LX, ");
		buf.append(" SUM(a11.N_JYFY) AS N_JYFY, ");
		buf.append(" a11.C_APP_NO,");
		// 汇率
		buf.append(" SUM(a11.N_RATE) AS N_RATE,");
		// No comma is added here because the N_RATE line above already ends with one.
		buf.append( buildGroupByGroupFieldSql( "a11" ) );
		buf.append(" FROM ");
		// Enum name() gives the constant's identifier, so the table queried is "R_D_OS_TRADE", and
		// renaming the constant changes the table.
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append(" a11 ");
		buf.append( whereSql );
		buf.append(" GROUP BY ");
		buf.append(" a11.C_APP_NO,");
		buf.append( buildGroupByGroupFieldSql(  "a11" ) );
		return buf.toString();
	}
	
	/**
	 * Sums amount, money and N_QR_AMOUNT from R_D_AC_TRADE_ZJZJ per the 13 fund-transfer keys. The
	 * FROM text ends without a space, so whereSql must begin with one, for example " WHERE ...".
	 */
	public String buildzjzjTradeGroupBySql(String whereSql) {
		StringBuffer buf = new StringBuffer();
		
		buf.append(" SELECT /*+ dynamic_sampling(A, 12) */ ");
		buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
		buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
		//账面数量
		buf.append(" SUM(N_QR_AMOUNT) AS N_QR_AMOUNT, ");
		
		// An empty prefix yields bare column names, which is enough because only one table is
		// read.
		buf.append( buildTASMGroupByGroupFieldSql( "" ) );

		buf.append(" FROM R_D_AC_TRADE_ZJZJ");
		
		buf.append( whereSql );

		buf.append(" GROUP BY ");

		buf.append( buildTASMGroupByGroupFieldSql( "" ) );
		return buf.toString();
	}

	// 关联证券基本信息，货币类及 MGAINS 品种按面值乘数量计算成交金额
	public String buildTradeGroupBySql1(String whereSql) {
		// Left-joins security base data on code, variety and market, then replaces the money total
		// with face value times summed amount for varieties containing HB or for pricing mode
		// MGAINS. Example: N_FV_ISSUE 100 and summed amount 3 give N_TD_MONEY 300, whatever
		// N_TD_MONEY held. A trade with no matching base row has null sec columns, so both tests
		// are not true and the plain SUM(N_TD_MONEY) is used.
		StringBuffer buf = new StringBuffer();

		buf.append(" SELECT /*+ dynamic_sampling(A, 12) */ ");
		buf.append(" SUM(a.N_TD_AMOUNT) AS N_TD_AMOUNT,");
		buf.append(" case when sec.C_SEC_VAR_CODE like '%HB%' then sec.N_FV_ISSUE * SUM(a.N_TD_AMOUNT)"
				+ " when sec.c_dv_pi_mod = 'MGAINS' then sec.N_FV_ISSUE * SUM(a.N_TD_AMOUNT)"
				+ " else SUM(a.N_TD_MONEY) end as N_TD_MONEY,");
		// 债券利息
		buf.append(" SUM(a.N_LX) AS N_LX, ");
		buf.append(" SUM(a.N_JYFY) AS N_JYFY, ");
		buf.append(" a.C_APP_NO,");
		// 汇率
		buf.append(" SUM(a.N_RATE) AS N_RATE,");
		buf.append(buildGroupByGroupFieldSql("a"));

		buf.append(" FROM ");
		buf.append(TradeTabEnum.R_D_OS_TRADE.name());
		buf.append(" a ");
		buf.append("LEFT JOIN "
				+ "(select * "
				+ "from t_p_sv_sec_base sac) "
				+ "sec on sec.c_sec_code = a.C_SEC_CODE "
				+ "and sec.C_SEC_VAR_CODE = a.C_SEC_VAR_CODE "
				+ "and sec.C_MKT_CODE = a.C_MKT_CODE");
		// The join text ends without a space, so whereSql must start with one and supply WHERE. It
		// may filter on both the a and sec aliases.
		buf.append(whereSql);

		buf.append(" GROUP BY ");
		buf.append(" a.C_APP_NO,");
		// These sec columns are read by the CASE outside any aggregate, so they must be grouping
		// keys, or Oracle rejects the query.
		buf.append(" sec.N_FV_ISSUE,");
		buf.append(" sec.C_SEC_VAR_CODE,");
		buf.append(" sec.C_DV_PI_MOD,");
		buf.append(buildGroupByGroupFieldSql("a"));
		return buf.toString();
	}

	// 多条记录合并成一条记录，并计算结算价格
	public String buildTradeJoinTradeSumSqlLast(String whereSql) {
		// Merges rows per asset code, inventory id, matching number, CXS name and the detail keys,
		// and derives a settlement price. Exact type XHJY gives |ΣN_TD_MONEY/ΣN_TD_AMOUNT| rounded
		// to 4 places, so money 1000 over amount 3 gives 333.3333. ETF and stock options with QQJY
		// or QQXQ round the same ratio to 2 places, giving 333.33. A group whose amounts sum to
		// zero makes that division raise an error in Oracle.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT /*+ dynamic_sampling(A, 12) */ ");
		buf.append(" A1.C_DA_CODE,");
		buf.append(" A1.ID_D_AC_TD_IVT,");
		buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
		buf.append(" SUM(A1.N_TD_AMOUNT) AS N_TD_AMOUNT, ");
		buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
		buf.append(" SUM(N_LX) AS N_INCOME,");

		// 现货交易结算价保留4位小数
		buf.append(" CASE WHEN A1.C_TD_TYPE = 'XHJY' THEN round(abs(SUM(N_TD_MONEY)/SUM(N_TD_AMOUNT)),4) ");
		// ETF 及股票期权结算单价保留两位
		buf.append(" WHEN A1.C_DA_CODE IN ('QQ_JJ_ETF', 'QQ_GP') AND A1.C_TD_TYPE IN ('QQJY','QQXQ') THEN round(abs(SUM(N_TD_MONEY)/SUM(N_TD_AMOUNT)),2) else ");
		// This per-row sum is reached only when neither branch above matched. For bonds other than
		// ZQJY_HS it adds the rounded accrued-interest difference: amount 100, N_INCOME_PT 1.23456
		// and N_INCOME_AT 1.2 give 123.46 − 120.00 = 3.46. With no approved income row, NVL makes
		// both terms 0. Exact XHJY was taken by the outer branch, so the XHJY% test here only
		// catches longer codes.
		buf.append(" SUM(CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' and A1.c_dt_type <> 'ZQJY_HS' THEN ROUND(ROUND(A1.N_TD_AMOUNT * NVL(FI.N_INCOME_PT, 0), ");
		buf.append(" 2) - ROUND(A1.N_TD_AMOUNT * NVL(FI.N_INCOME_AT, 0),2),2)");
		buf.append(" WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
		buf.append(" WHEN A1.C_TD_TYPE LIKE 'XHJY%' OR A1.C_TD_TYPE LIKE 'GPJY%' THEN A1.N_TD_PRICE ");
		buf.append(" ELSE 0 END ) end AS N_TD_PRICE,");
		// Keeping the matching number as a key stops trades with different matching numbers from
		// being merged into one row.
		buf.append(" A1.C_TD_CJ_NO, "); //撮合成交号
		buf.append(" A1.C_CXS_NAME, ");		
		buf.append(buildSelectGroupFieldSql("A1"));
		buf.append(" FROM ");
		buf.append(TradeTabEnum.R_D_OS_TRADE.name());
		buf.append(" A1 ");
		// Only income rows with N_CHECK_STATE = 1 are joined, matched on security code and on
		// D_INCOME equal to the trade date.
		buf.append(" LEFT JOIN (SELECT N_INCOME_PT, N_INCOME_AT, C_SEC_CODE, D_INCOME ");
		buf.append(" FROM T_D_SV_FI_INCOME WHERE N_CHECK_STATE = 1) FI ");
		buf.append(" ON A1.C_SEC_CODE = FI.C_SEC_CODE AND A1.D_TRADE = FI.D_INCOME ");
		buf.append(whereSql);
		// D_DATE and C_CFG_CODE are listed here and again by the helper; a repeated GROUP BY key
		// does not change the grouping.
		buf.append(" GROUP BY ");
		buf.append(" A1.C_DA_CODE,");
		buf.append(" A1.D_DATE,");
		buf.append(" A1.C_CFG_CODE,");
		buf.append(" A1.ID_D_AC_TD_IVT,");
		buf.append(" A1.C_TD_CJ_NO, ");
		buf.append(" A1.C_CXS_NAME,");
		buf.append(buildGroupByGroupFieldSql("A1"));
		return buf.toString();
	}

	// 按资产及子类型汇总
	public String buildZHHBSqlLast(String whereSql) {
		// Like the merge above, but it also splits rows by C_DV_TYPE_SUB and builds N_TD_PRICE
		// only from the per-row CASE. Bonds contribute N_JYFY, futures contribute price times
		// amount, and XHJY% rows contribute their raw price. Two XHJY rows priced 10.5 and 10.6
		// therefore yield 21.1, a sum rather than an average.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT /*+ dynamic_sampling(A, 12) */ ");
		buf.append(" A1.C_DA_CODE,");
		buf.append(" A1.ID_D_AC_TD_IVT,");
		buf.append(" A1.C_DV_TYPE_SUB, ");
		buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
		buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
		buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
		buf.append(" SUM(N_LX) AS N_INCOME,");

		buf.append( " SUM(CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY");
		buf.append( " WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
		buf.append( " WHEN A1.C_TD_TYPE LIKE 'XHJY%' THEN A1.N_TD_PRICE ");
		buf.append( " ELSE 0 END ) AS N_TD_PRICE,");
		buf.append(buildSelectGroupFieldSql("A1"));
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A1 " );
		buf.append(whereSql);
		buf.append(" GROUP BY ");
		buf.append( " A1.C_DA_CODE,");
		buf.append( " A1.D_DATE,");
		buf.append( " A1.C_CFG_CODE,");
		buf.append( " A1.ID_D_AC_TD_IVT,");
		buf.append( " A1.C_DV_TYPE_SUB," );
		buf.append( buildGroupByGroupFieldSql("A1") );
		return buf.toString();
	}

	// 回购按成交编号拆单
	public String buildTradeJoinHgTrade(String whereSql) {
		// Adds the trade number C_TD_NO as a key, so each trade number becomes its own row within
		// an asset and sub-type. Unlike buildZHHBSqlLast, the price CASE has no XHJY branch, so
		// spot rows contribute 0.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT /*+ dynamic_sampling(A, 12) */ ");
		buf.append(" A1.C_DA_CODE,");
		buf.append(" A1.ID_D_AC_TD_IVT,");
		buf.append(" A1.C_TD_NO,");
		buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
		buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
		buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
		buf.append(" SUM(N_LX) AS N_INCOME,");

		buf.append( " SUM(CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY");
		buf.append( " WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
		buf.append( " ELSE 0 END ) AS N_TD_PRICE,");

		buf.append(buildSelectGroupFieldSql("A1"));
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A1 " );
		buf.append(whereSql);
		buf.append(" GROUP BY ");
		buf.append( " A1.C_TD_NO,");
		buf.append( " A1.C_DA_CODE,");
		buf.append( " A1.D_DATE,");
		buf.append( " A1.C_CFG_CODE,");
		buf.append( " A1.C_DV_TYPE_SUB," );
		buf.append( " A1.ID_D_AC_TD_IVT,");
		buf.append(buildGroupByGroupFieldSql("A1"));
		return buf.toString();
	}

	// 回购按成交编号、成交单价及实际结算日期拆单
	public String buildTradeJoinBjHgTrade(String whereSql) {
		// Groups by trade number, price and actual settlement date together. As a result, one
		// trade number priced 101.0 and 101.5, or settled on two dates, stays as separate rows.
		// The price is returned as the grouped value itself, and no computed price column is
		// built.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT /*+ dynamic_sampling(A, 12) */ ");
		buf.append(" A1.C_DA_CODE,");
		buf.append(" A1.ID_D_AC_TD_IVT,");
		buf.append(" A1.C_TD_NO,");
		buf.append(" A1.N_TD_PRICE,"); //成交单价
		buf.append(" A1.D_SETT_FACT,");
		buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
		buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
		buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
		buf.append(" SUM(N_LX) AS N_INCOME,");

		buf.append(buildSelectGroupFieldSql("A1"));
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A1 " );
		buf.append(whereSql);
		buf.append(" GROUP BY ");
		buf.append( " A1.C_TD_NO,");
		buf.append( " A1.C_DA_CODE,");
		buf.append( " A1.N_TD_PRICE,"); //成交单价
		buf.append( " A1.D_SETT_FACT,");
		buf.append( " A1.D_DATE,");
		buf.append( " A1.C_CFG_CODE,");
		buf.append( " A1.C_DV_TYPE_SUB," );
		buf.append( " A1.ID_D_AC_TD_IVT,");
		buf.append(buildGroupByGroupFieldSql("A1"));
		return buf.toString();
	}

	// 按资产合并
	public String buildTradeJoinTradeSumSqlLast1(String whereSql) {
		// Merges per asset code, inventory id and the detail keys without sub-type or trade
		// number, and also totals N_SETT_MONEY_T. The price CASE matches the one in
		// buildTradeJoinHgTrade.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT /*+ dynamic_sampling(A, 12) */ ");
		buf.append(" A1.C_DA_CODE,");
		buf.append(" A1.ID_D_AC_TD_IVT,");
		buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
		buf.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");
		buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
		buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
		buf.append(" SUM(N_LX) AS N_INCOME,");

		buf.append( " SUM(CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN N_JYFY");
		buf.append( " WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
		buf.append( " ELSE 0 END ) AS N_TD_PRICE,");

		buf.append(buildSelectGroupFieldSql("A1"));
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A1 " );
		buf.append( whereSql );
		buf.append( " GROUP BY " );
		buf.append( " A1.C_DA_CODE,");
		buf.append( " A1.D_DATE,");
		buf.append( " A1.C_CFG_CODE,");
		buf.append( " A1.ID_D_AC_TD_IVT,");
		buf.append( buildGroupByGroupFieldSql("A1") );
		return buf.toString();
	}

	// 按资产合并，结算单价与结算金额一并汇总
	public String buildTradeJoinTradeYfx(String whereSql) {
		// Uses the same keys as buildTradeJoinTradeSumSqlLast1, but N_TD_PRICE is a plain SUM of
		// the stored price with no per-asset CASE.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT /*+ dynamic_sampling(A, 12) */ ");
		buf.append(" A1.C_DA_CODE,");
		buf.append(" A1.ID_D_AC_TD_IVT,");
		buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
		buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
		buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
		buf.append(" SUM(N_LX) AS N_INCOME,");
		buf.append(" SUM(A1.N_TD_PRICE) AS N_TD_PRICE,");
		buf.append(" SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_T,");
		//分单字段保留在右侧
		buf.append(buildSelectGroupFieldSql("A1"));
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A1 " );
		buf.append( whereSql );
		buf.append( " GROUP BY " );
		buf.append( " A1.C_DA_CODE,");
		buf.append( " A1.D_DATE,");
		buf.append( " A1.C_CFG_CODE,");
		buf.append( " A1.ID_D_AC_TD_IVT,");
		buf.append( buildGroupByGroupFieldSql("A1") );
		return buf.toString();
	}

	// 计费使用 用于处理计算费用的
	public String buildTradeJoinTradeSumSql(String calcFeeType, String otherWhere, String dtTypes) {
		// The result of DbFun.sqlIn is placed inside IN (...) for the detail types. Money is
		// normalised before summing: a FULL quote keeps N_TD_MONEY, while a NET-quoted bond adds
		// round(amount × N_RATE, 2). Example: amount 1000, N_RATE 0.35, money 99500 and N_DC_RATE
		// 1 give 99850. Each row's value is then multiplied by N_DC_RATE. otherWhere follows the
		// IN clause, which ends in a space, so it should start with AND.
		String inDtType = DbFun.sqlIn( dtTypes );

		StringBuffer buf = new StringBuffer();

		buf.append( " SELECT /*+ dynamic_sampling(A, 12) */ " );
		// Both lists come from the same buildGroupFields call, so a key added for a fee mode lands
		// in the SELECT list and the GROUP BY together.
		buf.append( buildGroupFields( calcFeeType, "A11" ) );
		buf.append( " ,SUM((CASE " );
		buf.append( " WHEN A11.C_DV_QUT_MOD = 'FULL' THEN " );
		buf.append( " A11.N_TD_MONEY " );
		buf.append( " WHEN A11.C_DA_CODE LIKE 'ZQ%' AND " );
		buf.append( " A11.C_DV_QUT_MOD = 'NET' THEN " );
		buf.append( " ROUND(A11.N_TD_AMOUNT * A11.N_RATE, 2) + A11.N_TD_MONEY " );
		buf.append( " ELSE A11.N_TD_MONEY " );
		buf.append( " END) * A11.N_DC_RATE) AS N_TD_MONEY, " );
		buf.append( " SUM(A11.N_TD_AMOUNT) AS N_TD_AMOUNT, " );
		buf.append( " AVG(A11.N_RATE) AS N_RATE " );
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A11 " );
		buf.append( " WHERE A11.C_DT_TYPE IN (" ).append( inDtType ).append( ") " );
		buf.append( otherWhere );
		buf.append( " GROUP BY " );
		buf.append( buildGroupFields( calcFeeType, "A11" ) );

		return buf.toString();
	}

	/**
	 * Same as the three-argument overload, with the added condition C_SEC_CODE IN (secCode).
	 * secCode is inserted as given, so it must already be a quoted, comma-separated list. The
	 * closing ")" has no trailing space, so otherWhere must begin with one.
	 */
	public String buildTradeJoinTradeSumSql(String calcFeeType, String otherWhere, String dtTypes, String secCode) {
		String inDtType = DbFun.sqlIn( dtTypes );

		StringBuffer buf = new StringBuffer();
		buf.append( "SELECT /*+ dynamic_sampling(A11, 10) */ " );
		buf.append( buildGroupFields( calcFeeType, "A11" ) );
		buf.append( " ,SUM((CASE " );
		buf.append( " WHEN A11.C_DV_QUT_MOD = 'FULL' THEN " );
		buf.append( " A11.N_TD_MONEY " );
		buf.append( " WHEN A11.C_DA_CODE LIKE 'ZQ%' AND " );
		buf.append( " A11.C_DV_QUT_MOD = 'NET' THEN " );
		buf.append( " ROUND(A11.N_TD_AMOUNT * A11.N_RATE, 2) + A11.N_TD_MONEY " );
		buf.append( " ELSE A11.N_TD_MONEY " );
		buf.append( " END) * A11.N_DC_RATE) AS N_TD_MONEY, " );
		buf.append( " SUM(A11.N_TD_AMOUNT) AS N_TD_AMOUNT, " );
		buf.append( " AVG(A11.N_RATE) AS N_RATE " );
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A11 " );
		buf.append( " WHERE A11.C_DT_TYPE IN (" ).append( inDtType ).append( ") " );
		buf.append( " AND A11.C_SEC_CODE in (" ).append( secCode ).append( ")" );
		buf.append( otherWhere );
		buf.append( " GROUP BY " );
		buf.append( buildGroupFields( calcFeeType, "A11" ) );

		return buf.toString();
	}

	// 分离业务计费使用 业务已处理数据
	public String buildTradeJoinTradeSumSqlPA(String calcFeeType, String otherWhere, String dtTypes, String secCode) {
		// Reads R_D_OS_TRADE_SUM and sums N_TD_MONEY as stored, without the quote-mode CASE or the
		// N_DC_RATE factor used on the detail table.
		String inDtType = DbFun.sqlIn( dtTypes );

		StringBuffer buf = new StringBuffer();
		buf.append( "SELECT /*+ dynamic_sampling(A11, 10) */ " );
		buf.append( buildGroupFields( calcFeeType, "A11" ) );
		buf.append( " ,SUM(A11.N_TD_MONEY) AS N_TD_MONEY, " );
		buf.append( " SUM(A11.N_TD_AMOUNT) AS N_TD_AMOUNT, " );
		buf.append( " AVG(A11.N_RATE) AS N_RATE " );
		buf.append( " FROM " );
		buf.append( TradeSumEnum.R_D_OS_TRADE_SUM.name() );
		buf.append( " A11 " );
		buf.append( " WHERE A11.C_DT_TYPE IN (" ).append( inDtType ).append( ") " );
		buf.append( " AND A11.C_SEC_CODE in (" ).append( secCode ).append( ")" );
		buf.append( otherWhere );
		buf.append( " GROUP BY " );
		buf.append( buildGroupFields( calcFeeType, "A11" ) );

		return buf.toString();
	}

	// 分离业务使用 业务未处理数据
	public String buildTradeJoinTradeSumSqlNotGroupPA(String calcFeeType, String otherWhere, String dtTypes) {
		// Row-level form of the fee query with no GROUP BY. Each row gets the quote-mode money
		// times N_DC_RATE, and the buildGroupFields columns act only as selected columns.
		String inDtType = DbFun.sqlIn( dtTypes );

		StringBuffer buf = new StringBuffer();
		buf.append( "SELECT /*+ dynamic_sampling(A11, 10) */ " );
		buf.append( buildGroupFields( calcFeeType, "A11" ) );
		buf.append( " ,(CASE " );
		buf.append( " WHEN A11.C_DV_QUT_MOD = 'FULL' THEN " );
		buf.append( " A11.N_TD_MONEY " );
		buf.append( " WHEN A11.C_DA_CODE LIKE 'ZQ%' AND " );
		buf.append( " A11.C_DV_QUT_MOD = 'NET' THEN " );
		buf.append( " ROUND(A11.N_TD_AMOUNT * A11.N_RATE, 2) + A11.N_TD_MONEY " );
		buf.append( " ELSE A11.N_TD_MONEY " );
		buf.append( " END) * A11.N_DC_RATE AS N_TD_MONEY, " );
		buf.append( " A11.N_TD_AMOUNT AS N_TD_AMOUNT, " );
		buf.append( " A11.N_RATE AS N_RATE " );
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A11 " );
		buf.append( " WHERE A11.C_DT_TYPE IN (" ).append( inDtType ).append( ") " );
		buf.append( otherWhere );

		return buf.toString();
	}

	// 生成最终结果处理的sql
	public String buildTradeJoinTradeCommSumSql(String calcFeeType, String inDtCodes) {
		// inDtCodes is inserted into IN (...) as given, without DbFun.sqlIn, so the caller must
		// pass an already formatted list. The SELECT uses the isGroup=false key list and the GROUP
		// BY the true list, which differ only for FEE_CALC_BH. N_TD_MONEY_ORG keeps the
		// unconverted total beside the N_DC_RATE-weighted one.
		StringBuffer buf = new StringBuffer();

		buf.append( "SELECT /*+ dynamic_sampling(A11, 10) */ " );
		buf.append( buildCommGroupFields( calcFeeType, "A11", false ) );
		buf.append( " ,A11.C_DV_QUT_MOD," );
		buf.append( " SUM(A11.N_TD_MONEY * A11.N_DC_RATE) AS N_TD_MONEY, " );
		buf.append( " SUM(A11.N_TD_MONEY) AS N_TD_MONEY_ORG, " );
		buf.append( " AVG(A11.N_DC_RATE) AS N_DC_RATE, " );
		buf.append( " SUM(A11.N_TD_AMOUNT) AS N_TD_AMOUNT, " );
		buf.append( " AVG(A11.N_RATE) AS N_RATE, " );
		buf.append( " AVG(A11.N_YJ) AS N_YJ " );
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A11 " );
		buf.append( " WHERE A11.C_DT_TYPE IN (" ).append( inDtCodes ).append( ") " );
		// 只处理清算组合表中的组合
		buf.append(" AND A11.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
		buf.append( " GROUP BY " );
		// The quote mode is selected before the key list and grouped here as well, so FULL and NET
		// rows with equal keys are never merged.
		buf.append(" A11.C_DV_QUT_MOD,");
		buf.append( buildCommGroupFields( calcFeeType, "A11", true ) );

		return buf.toString();
	}

	// 用于处理公开不进行合并的数据
	public String buildTradeJoinTradeCommSumSqlNoSum(String calcFeeType, String inDtCodes) {
		// Row-level twin of buildTradeJoinTradeCommSumSql that also drops CNSS trades. Rows with a
		// null C_TD_TYPE are dropped too, because != on null is not true.
		StringBuffer buf = new StringBuffer();

		buf.append( "SELECT /*+ dynamic_sampling(A11, 10) */ " );
		buf.append( buildCommGroupFields( calcFeeType, "A11", false ) );
		buf.append( " ,A11.C_DV_QUT_MOD," );
		buf.append( " A11.N_TD_MONEY * A11.N_DC_RATE AS N_TD_MONEY, " );
		buf.append( " A11.N_TD_MONEY AS N_TD_MONEY_ORG, " );
		buf.append( " A11.N_DC_RATE AS N_DC_RATE, " );
		buf.append( " A11.N_TD_AMOUNT AS N_TD_AMOUNT, " );
		buf.append( " A11.N_RATE AS N_RATE, " );
		buf.append( " A11.N_YJ AS N_YJ " );
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A11 " );
		buf.append( " WHERE A11.C_DT_TYPE IN (" ).append( inDtCodes ).append( ") " );
		buf.append( " AND A11.C_TD_TYPE != 'CNSS' " );
		// 只处理清算组合表中的组合
		buf.append(" AND A11.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");

		return buf.toString();
	}

	/**
	 * 增加批量处理的计费字段
	 */
	public String getGroupField(String feeType, String pix_tab1) {
		// Extra fee keys by fee mode: FEE_CALC_MX and FEE_CALC_MXHZ give trade and application
		// numbers, and FEE_CALC_BH gives the application number only. Any other value, including
		// null, returns an empty string. Example: "FEE_CALC_MX" with "A11" gives
		// "A11.C_TD_NO,A11.C_APP_NO".
		String fields = "";

		if ( "FEE_CALC_MX".equals( feeType ) ) { // 成交明细
			fields = pix_tab1 + ".C_TD_NO," + pix_tab1 + ".C_APP_NO";
		} else if ( "FEE_CALC_BH".equals( feeType ) ) { // 业务编号
			fields = pix_tab1 + ".C_APP_NO";
		} else if ( "FEE_CALC_MXHZ".equals( feeType ) ) {
			fields = pix_tab1 + ".C_TD_NO," + pix_tab1 + ".C_APP_NO";
		}

		return fields;
	}
	
	
	// 可以根据计费方式来获取公式处理的sql
	public String getGroupCommField(String feeType, String pix_tab1, boolean isGroup) {
		// Only FEE_CALC_BH depends on isGroup. The SELECT side adds a constant ' ' AS C_TD_NO so
		// the result carries a C_TD_NO column in every mode, and the GROUP BY side omits that
		// literal. For the other two modes both branches return the same text.
		String fields = "";
		
		// 未分单的，字段需要采用别名方式
		// 已分单的，可以直接采用通用的条件分组，如产品，证券代码等
		if ( "FEE_CALC_MX".equals( feeType ) ) { // 成交明细
			fields = pix_tab1 + ".C_TD_NO," + pix_tab1 + ".C_APP_NO";
			if(isGroup){
				fields = pix_tab1 + ".C_TD_NO," + pix_tab1 + ".C_APP_NO";
			}
		} else if ( "FEE_CALC_BH".equals( feeType ) ) { // 业务编号
			fields = pix_tab1 + ".C_APP_NO,' ' AS C_TD_NO";
			if(isGroup){
				fields = pix_tab1 + ".C_APP_NO";
			}
		} else if ( "FEE_CALC_MXHZ".equals( feeType ) ) {
			fields = pix_tab1 + ".C_TD_NO," + pix_tab1 + ".C_APP_NO";
			if(isGroup){
				fields = pix_tab1 + ".C_TD_NO," + pix_tab1 + ".C_APP_NO";
			}
		}

		return fields;
	}

	/**
	 * Twelve base fee keys, ending with C_DTA_CODE then C_DV_PLAT. The mode-specific keys are
	 * appended after a comma only when non-empty, so an unknown mode leaves no trailing comma.
	 * Example: FEE_CALC_BH with "A11" ends in "A11.C_DV_PLAT,A11.C_APP_NO".
	 */
	public String buildGroupFields(String feeType, String pix_tab1) {
		String filter = "";
		
		// 可以根据计费方式来获取公式处理的sql
		filter = getGroupField(feeType, pix_tab1);
		
		StringBuffer buf = new StringBuffer();
		buf.append( pix_tab1 ).append( ".ID_D_AC_TD_IVT," );
		buf.append( pix_tab1 ).append( ".C_MKT_CODE," );
		buf.append( pix_tab1 ).append( ".C_SEC_VAR_CODE," );
		buf.append( pix_tab1 ).append( ".C_DA_CODE," );
		buf.append( pix_tab1 ).append( ".C_DT_TYPE," );
		buf.append( pix_tab1 ).append( ".C_PORT_CODE," );
		buf.append( pix_tab1 ).append( ".C_TD_CHAN_CODE," );
		buf.append( pix_tab1 ).append( ".C_SH_ACC_CODE," );
		buf.append( pix_tab1 ).append( ".C_SEC_CODE_OLD," );
		buf.append( pix_tab1 ).append( ".C_SEC_CODE," );
		buf.append( pix_tab1 ).append( ".C_DTA_CODE," );
		buf.append( pix_tab1 ).append( ".C_DV_PLAT" );
		buf.append( "".equals( filter ) ? "" : "," + filter );

		return buf.toString();
	}

	// 用于公式sql拼接
	public String buildCommGroupFields(String feeType, String pix_tab1, boolean isGroup) {
		String filter = "";
	
		// 可以根据计费方式来获取公式处理的sql
		filter = getGroupCommField(feeType, pix_tab1, isGroup);
		
		StringBuffer buf = new StringBuffer();
		buf.append( pix_tab1 ).append( ".ID_D_AC_TD_IVT," );
		buf.append( pix_tab1 ).append( ".C_MKT_CODE," );
		buf.append( pix_tab1 ).append( ".C_SEC_VAR_CODE," );
		buf.append( pix_tab1 ).append( ".C_DA_CODE," );
		buf.append( pix_tab1 ).append( ".C_DT_TYPE," );
		buf.append( pix_tab1 ).append( ".C_PORT_CODE," );
		buf.append( pix_tab1 ).append( ".C_TD_CHAN_CODE," );
		buf.append( pix_tab1 ).append( ".C_SH_ACC_CODE," );
		buf.append( pix_tab1 ).append( ".C_SEC_CODE_OLD," );
		buf.append( pix_tab1 ).append( ".C_SEC_CODE," );
		buf.append( pix_tab1 ).append( ".C_DV_PLAT," );
		buf.append( pix_tab1 ).append( ".C_DTA_CODE" );
		buf.append( "".equals( filter ) ? "" : "," + filter );

		return buf.toString();
	}
	
	// 处理公开不进行合并的数据
	public String buildGhTradeJoinTradeCommSumSqlNoSum(String calcFeeType, String inDtCodes, boolean funcFlag) {
		// Row-level query like buildTradeJoinTradeCommSumSqlNoSum, split by repo variety. When
		// funcFlag is true it excludes HG_MDS and HG_ZYS; when false it keeps only those two. A
		// null C_SEC_VAR_CODE fails both IN and NOT IN, so such rows appear in neither result.
		StringBuffer buf = new StringBuffer();

		buf.append( "SELECT /*+ dynamic_sampling(A11, 10) */ " );
		buf.append( buildCommGroupFields( calcFeeType, "A11", false ) );
		buf.append( " ,A11.C_DV_QUT_MOD," );
		buf.append( " A11.N_TD_MONEY * A11.N_DC_RATE AS N_TD_MONEY, " );
		buf.append( " A11.N_TD_MONEY AS N_TD_MONEY_ORG, " );
		buf.append( " A11.N_DC_RATE AS N_DC_RATE, " );
		buf.append( " A11.N_TD_AMOUNT AS N_TD_AMOUNT, " );
		buf.append( " A11.N_RATE AS N_RATE, " );
		buf.append( " A11.N_YJ AS N_YJ " );
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A11 " );
		buf.append( " WHERE A11.C_DT_TYPE IN (" ).append( inDtCodes ).append( ") " );
		buf.append( " AND A11.C_TD_TYPE != 'CNSS' " );
		// 只处理清算组合表中的组合
		buf.append(" AND A11.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
		
		if(funcFlag){
			buf.append( " AND A11.C_SEC_VAR_CODE NOT IN ('HG_MDS','HG_ZYS') " );
		}else{
			buf.append( " AND A11.C_SEC_VAR_CODE IN ('HG_MDS','HG_ZYS') " );
		}

		return buf.toString();
	}

	/**
	 * 生成最终结果处理的sql 融入参数来处理,直接生成sql来实现
	 */
	public String buildGhTradeJoinTradeCommSumSql(String calcFeeType, String inDtCodes, Boolean funcFlag) {
		// funcFlag is a boxed Boolean and is unboxed by the if, so passing null throws a
		// NullPointerException. Compared with buildTradeJoinTradeCommSumSql it has no
		// N_TD_MONEY_ORG or N_DC_RATE column and applies the variety split before grouping.
		StringBuffer buf = new StringBuffer();

		buf.append( "SELECT /*+ dynamic_sampling(A11, 10) */ " );
		buf.append( buildCommGroupFields( calcFeeType, "A11", false ) );
		buf.append( " ,A11.C_DV_QUT_MOD," );
		buf.append( " SUM(A11.N_TD_MONEY * A11.N_DC_RATE) AS N_TD_MONEY, " );
		buf.append( " SUM(A11.N_TD_AMOUNT) AS N_TD_AMOUNT, " );
		buf.append( " AVG(A11.N_RATE) AS N_RATE, " );
		buf.append( " AVG(A11.N_YJ) AS N_YJ " );
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A11 " );
		buf.append( " WHERE A11.C_DT_TYPE IN (" ).append( inDtCodes ).append( ") " );
		// 只处理清算组合表中的组合
		buf.append(" AND A11.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PORT) ");
		if(funcFlag){
			buf.append( " AND A11.C_SEC_VAR_CODE NOT IN ('HG_MDS','HG_ZYS') " );
		}else{
			buf.append( " AND A11.C_SEC_VAR_CODE IN ('HG_MDS','HG_ZYS') " );
		}
		buf.append( " GROUP BY " );
		buf.append(" A11.C_DV_QUT_MOD,");
		buf.append( buildCommGroupFields( calcFeeType, "A11", true ) );

		return buf.toString();
	}

	// 计费使用 用于处理计算费用的
	public String buildGhTradeJoinTradeSumSql(String calcFeeType, String otherWhere, String dtTypes, boolean ghYjParam) {
		// Same normalised-money fee query as the three-argument buildTradeJoinTradeSumSql. The
		// repo variety split follows otherWhere, and it begins with its own leading space.
		String inDtType = DbFun.sqlIn( dtTypes );

		StringBuffer buf = new StringBuffer();
		buf.append( "SELECT /*+ dynamic_sampling(A11, 10) */ " );
		buf.append( buildGroupFields( calcFeeType, "A11" ) );
		buf.append( " ,SUM((CASE " );
		buf.append( " WHEN A11.C_DV_QUT_MOD = 'FULL' THEN " );
		buf.append( " A11.N_TD_MONEY " );
		buf.append( " WHEN A11.C_DA_CODE LIKE 'ZQ%' AND " );
		buf.append( " A11.C_DV_QUT_MOD = 'NET' THEN " );
		buf.append( " ROUND(A11.N_TD_AMOUNT * A11.N_RATE, 2) + A11.N_TD_MONEY " );
		buf.append( " ELSE A11.N_TD_MONEY " );
		buf.append( " END) * A11.N_DC_RATE) AS N_TD_MONEY, " );
		buf.append( " SUM(A11.N_TD_AMOUNT) AS N_TD_AMOUNT, " );
		buf.append( " AVG(A11.N_RATE) AS N_RATE " );
		buf.append( " FROM " );
		buf.append( TradeTabEnum.R_D_OS_TRADE.name() );
		buf.append( " A11 " );
		buf.append( " WHERE A11.C_DT_TYPE IN (" ).append( inDtType ).append( ") " );
		buf.append( otherWhere );
		
		// True excludes HG_MDS and HG_ZYS, false keeps only them, so two calls with opposite flags
		// cover every row whose variety is not null.
		if(ghYjParam){
			buf.append( " AND A11.C_SEC_VAR_CODE NOT IN ('HG_MDS','HG_ZYS') " );
		}else{
			buf.append( " AND A11.C_SEC_VAR_CODE IN ('HG_MDS','HG_ZYS') " );
		}
		
		buf.append( " GROUP BY " );
		buf.append( buildGroupFields( calcFeeType, "A11" ) );

		return buf.toString();
	}
	
	// 资金转结数据的分组字段
	public String buildTASMGroupByGroupFieldSql(String fix_tab) {
		// Returns the 13 fund-transfer key columns, with the same prefix and comma rules as
		// buildGroupByGroupFieldSql. buildzjzjTradeGroupBySql calls it with an empty prefix for
		// both its SELECT and GROUP BY lists.
		StringBuffer buf = new StringBuffer();

		fix_tab = fix_tab == null ? "" : fix_tab;
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_PORT_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_PORT_CLS_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_TD_TYPE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "D_SETT," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "D_TRADE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "D_SETT_DUE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DAT_CLS," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DAI_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DESC," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_FEE_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_PORT_CLS_CODE_I," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_NET_CODE," );
		buf.append( "".equals( fix_tab ) ? "" : fix_tab + "." ).append( "C_DS_CODE" );

		return buf.toString();
	}

}
