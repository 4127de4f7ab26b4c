package com.brabelor.uco.clear.framework.clr.business.tradeetf;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeetf.config.TradeEtfEnum;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.TradeIvtFee;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;

import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

// Clearing process for ETF subscription and redemption: deletes and rebuilds ETF data,
// calculates ETF fees and posts ETF cash substitution entries, with logging and error handling.
public class TradeEtf extends BaseClrProcess
{

	/**
	 * Fee code filter shared by calcFee, etf_SS, etfFee and etf_GpXjtd. Because this is a single
	 * code, the grouped fee subqueries below produce at most one fee row per join key.
	 */
	private static final String CODE_FEES = "ZQL_GHF";

	private SqlBuilder sqlbuilder = null;

	private SqlBuilder sqlbuilder_tradeivt = null;

	private SqlAssistant sqlAssist = null;

	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	@Override
	public void init() throws Exception
	{
		this.sqlAssist = new SqlAssistant();
		this.sqlbuilder = new SqlBuilder(TradeEtfEnum.T_D_AC_TRADE_ETF, this);
		this.sqlbuilder_tradeivt = new SqlBuilder(TradeIvtEnum.T_D_AC_TRADE_IVT, this);
		this.sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
	}

	// Deletes the ETF master records of the trade date and their fee records
	public String DelMasterData() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		
		try
		{
			// Fee rows are deleted first because they are found through C_IDEN_RELA against the
			// master rows. Deleting the masters first would leave these fee rows unreachable.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(this.sqlbuilder_tradeivt.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_TRADE = ? ");
			// Only rows flagged 'Z' are removed, so rows with any other C_DATA_IDF survive a
			// rerun.
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_DT_CODE IN (");
			// inBusinessKey is pasted in as a ready-made IN list, not bound. It must hold at least
			// one quoted code, or the statement will not parse.
			buf.append(this.inBusinessKey).append(") ");
			buf.append(" AND A.C_IDEN_RELA = A1.C_IDEN ) ");
			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setString(1, this.cfgCode);
			pst1.setDate(2, DbFun.sqlDate(this.date));
			pst1.executeUpdate();

			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(this.sqlbuilder_tradeivt.getTabName());
			buf.append(" A WHERE ");
			buf.append(" A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");
			buf.append(" AND A.C_DT_CODE IN (");
			buf.append(this.inBusinessKey).append(") ");
			pst2 = this.conn.prepareStatement(buf.toString());
			pst2.setString(1, this.cfgCode);
			pst2.setDate(2, DbFun.sqlDate(this.date));
			pst2.executeUpdate();
			
		}
		catch (Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(executlog.FunEnum.assetclear);
			placeHolder.setAnything("ETF\u7533\u8d4e\u57fa\u91d1\u4e3b\u8bb0\u5f55\u8d39\u7528\u8868\u6570\u636e");
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(this.getBusPrefixName())
											.append("]")
											.append("\u5220\u9664ETF\u7533\u8d4e\u57fa\u91d1\u4e3b\u8bb0\u5f55\u8d39\u7528\u8868\u6570\u636e").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("\u5220\u9664ETF\u7533\u8d4e\u57fa\u91d1\u4e3b\u8bb0\u5f55\u8d39\u7528\u8868\u6570\u636e\u65f6\u5931\u8d25",ex);
		}
		finally
		{
			// Both statements are closed here even when the first delete threw before pst2 was
			// created.
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}

		return null;
		
	}

	// Deletes the checked cash difference and refund records due for settlement on the date
	public String DelXjceAndTbkData() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		
		try
		{
			buf.append("DELETE FROM ");
			buf.append(this.sqlbuilder_tradeivt.getTabName());
			buf.append(" A WHERE ");
			buf.append(" A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			// Matches on the settlement due date, not the trade date, so this removes rows from
			// earlier trades that settle today.
			buf.append(" AND A.D_SETT_DUE = ? ");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");
			// Only checked rows (state 1) are deleted. Unchecked cash difference and refund rows
			// stay.
			buf.append(" AND A.N_CHECK_STATE = 1 ");
			// Covers every code starting with CNSS_XJCE plus the single code CNSS_TBK, independent
			// of inBusinessKey.
			buf.append(" AND (A.C_DT_CODE like 'CNSS_XJCE%'  OR A.C_DT_CODE = 'CNSS_TBK') ");
			pst = this.conn.prepareStatement(buf.toString());
			pst.setString(1, this.cfgCode);
			pst.setDate(2, DbFun.sqlDate(this.date));
			pst.executeUpdate();

		}
		catch (Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(executlog.FunEnum.assetclear);
			placeHolder.setAnything("\u7533\u8d4e\u73b0\u91d1\u5dee\u989d\u6570\u636e");
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(this.getBusPrefixName())
											.append("]")
											.append("\u7533\u8d4e\u73b0\u91d1\u5dee\u989d\u6570\u636e").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("\u5220\u9664\u7533\u8d4e\u73b0\u91d1\u5dee\u989d\u6570\u636e\u5931\u8d25",ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		return null;
	}
	
	// Deletes the ETF sub records that belong to the subscription and redemption master records of the date
	public String DelSubData() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

		try
		{
			buf.append("DELETE FROM ");
			buf.append(this.sqlbuilder.getTabName());
			// Sub rows are located through their masters' C_IDEN. This must run while the CNSS_SG
			// and CNSS_SH master rows still exist, or nothing is matched.
			buf.append(" A WHERE EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(this.sqlbuilder_tradeivt.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			// Filters on D_DATE, whereas DelMasterData filters the same table on D_TRADE.
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_DT_CODE IN (");
			buf.append(DbFun.sqlIn("CNSS_SG,CNSS_SH")).append(") ");
			buf.append(" AND A.C_IDEN_RELA = A1.C_IDEN) ");
			pst = this.conn.prepareStatement(buf.toString());
			pst.setString(1, this.cfgCode);
			pst.setDate(2, DbFun.sqlDate(this.date));
			
			// The number of deleted rows is what gets written to the success log.
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(this.getBusPrefixName())
											.append("]")
											.append("ETF\u5b50\u8bb0\u5f55\u6570\u636e").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(executlog.FunEnum.assetclear);
			placeHolder.setAnything("ETF\u5b50\u8bb0\u5f55\u6570\u636e");
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(this.getBusPrefixName())
											.append("]")
											.append("ETF\u5b50\u8bb0\u5f55\u6570\u636e").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("\u5220\u9664ETF\u5b50\u8bb0\u5f55\u6570\u636e\u65f6\u5931\u8d25",ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

		return null;
	}

	public String calcFee() throws Exception
	{
		OsTradeFee osTradeFee = new OsTradeFee();
		osTradeFee.init();
		osTradeFee.setModel(this);
		osTradeFee.setLogWraper(this.getLogWraper());
		osTradeFee.setLstBusiness(this.lstBusiness);
		// Fees are calculated only for CNSS_SG and CNSS_SH trades whose security variety code
		// starts with GP, using the shared fee code and this portfolio.
		return osTradeFee.executeFees("FEE_CALC_MX", "CNSS_SG,CNSS_SH", " AND A11.C_SEC_VAR_CODE LIKE 'GP%'", CODE_FEES, this.portCode);
	}

	public String etf_SS() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try
		{
			String inCodeFees = DbFun.sqlIn(CODE_FEES);
			String whereSql = new StringBuilder(" WHERE A1.C_TD_TYPE = ? AND A1.C_DT_TYPE IN (")
								.append(this.inBusinessKey)
								.append(") AND A1.C_DA_CODE = ? ")
								.toString();
			
			String feeWhereSql= new StringBuilder("WHERE C_DT_TYPE in (")
								.append(this.inBusinessKey)
								.append(") AND C_FEE_CODE IN(")
								.append(inCodeFees)
								.append(") AND D_DATE = ? ")
								.toString();
			
			this.sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_SGSH");
			buf.append(this.sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder_tradeivt.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A.*, ' ' AS C_DV_VAR_DUR,");
			// The fee join is a LEFT JOIN, so trades with no fee row still insert, with a fee of
			// 0.
			buf.append(" NVL(C.N_FEE, 0) AS N_FEE, ");
			// A blank rather than null is stored when no settlement account is configured.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// The due date is D_TRADE moved forward by the configured settlement days using 'W'
			// day counting. A null N_SETT_DAYS comes from the LEFT JOIN when no setting exists.
			buf.append(" GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			// Only security '159920 SZ' gets a first settlement date one 'W' day after trade.
			// Every other security uses the trade date itself.
			buf.append(" DECODE(a.C_SEC_CODE, '159920 SZ', getday_sec(a.C_SEC_Code, a.D_TRADE, 1, 'W'), D_TRADE) D_SETT_FIRST ");
			// A configured investment class overrides the one carried on the trade.
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			// Fees are joined in from the grouped fee table
			buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A LEFT JOIN ( ");
			buf.append(this.sqlAssist_trade.buildTradeFeeGroupBySql(feeWhereSql));
			buf.append(" ) C ");
			// Fees are matched on portfolio, business type, date, market and configuration. A key
			// column missing from the group-by output would multiply or drop rows.
			buf.append(" ON A.C_PORT_CODE = C.C_PORT_CODE ");
			buf.append(" AND A.C_DT_TYPE = C.C_DT_TYPE ");
			buf.append(" AND A.D_DATE = C.D_DATE ");
			buf.append(" AND A.C_MKT_CODE = C.C_MKT_CODE ");
			buf.append(" AND A.C_CFG_CODE = C.C_CFG_CODE ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) ");
			
			pst = this.conn.prepareStatement(buf.toString());
			
			int index = 1;
			// The builder binds its own placeholders first and returns the next free index. The
			// three binds after it must follow the order of the ? marks: C_TD_TYPE and C_DA_CODE
			// in whereSql, then D_DATE in feeWhereSql.
			index = this.sqlbuilder_tradeivt.setStatement(pst, index);
			
			pst.setString(index++, "CNSS");
			pst.setString(index++, "JJ_KFS_ETF");
			pst.setDate(index++, DbFun.sqlDate(this.date));
			
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(this.getBusPrefixName())
											.append("]")
											.append("ETF\u7533\u8d4e\u4e1a\u52a1").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(executlog.FunEnum.assetclear);
			placeHolder.setAnything("ETF\u7533\u8d4e\u4e1a\u52a1");
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(this.getBusPrefixName())
											.append("]")
											.append("ETF\u7533\u8d4e\u4e1a\u52a1").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("\u6267\u884cETF\u7533\u8d4e\u4e1a\u52a1\u65f6\u5931\u8d25",ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return null;
	}

	public String etfFee() throws Exception
	{
		TradeIvtFee tradeIvtFee = new TradeIvtFee();
		tradeIvtFee.init();
		tradeIvtFee.setModel(this);
		// The fee helper receives the raw business key. The IN list below uses the quoted
		// inBusinessKey form.
		tradeIvtFee.setKey(this.businessKey);
		tradeIvtFee.setLstBusiness(this.lstBusiness);
		tradeIvtFee.setLogWraper(this.getLogWraper());
		
		// No date filter here, unlike etf_SS. Date restriction is left to calcEtfFee.
		String whereSql = new StringBuilder(" WHERE C_DT_TYPE IN (")
								.append(this.inBusinessKey)
								.append(") AND C_FEE_CODE IN (")
								.append(DbFun.sqlIn(CODE_FEES))
								.append(") ").toString();
		
		return tradeIvtFee.calcEtfFee(whereSql, "CNSS");
	}

	public String etf_GpXjtd() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try
		{
			String inCodeFees = DbFun.sqlIn(CODE_FEES);
			// Selects SGTD/SHTD rows on JJ codes and SG/SH rows on GP codes, skipping application
			// numbers containing ETFJIJIN. This string has no placeholders, so all later binds
			// belong to subquery B.
			String whereSql = "WHERE A1.C_APP_NO NOT LIKE '%ETFJIJIN%' " +
					"AND ((A1.C_DT_TYPE IN ('CNSS_SGTD', 'CNSS_SHTD') " +
					"AND  A1.C_DA_CODE LIKE 'JJ%') " +
					"OR  (A1.C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') " +
					"AND  A1.C_DA_CODE LIKE 'GP%'))";
			
			this.sqlbuilder.setFieldToMaps(hmReplace, "ETF_SGSH");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A.*, ");
			// Plain SG/SH rows carry a blank due market code. Other rows keep the trade's own
			// market code.
			buf.append(" CASE ");
			buf.append(" WHEN A.C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') THEN ");
			buf.append(" ' ' ");
			buf.append(" ELSE ");
			buf.append(" A.C_SEC_MKT_CODE ");
			buf.append(" END AS C_SEC_MKT_CODE_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE,");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			// Each inserted row records the C_IDEN of its matching master row. DelSubData relies
			// on this link to delete it again.
			buf.append(" B.C_IDEN AS C_IDEN_RELA, ");
			buf.append(" NVL(N_FEE, 0) AS N_FEE ");// rows without fees get 0
			// The due settlement money is copied straight from the trade money.
			buf.append(" ,' ' AS C_TD_NO, A.N_TD_MONEY AS N_SETT_MONEY_DUE, ' ' AS C_SEC_CODE_OLD ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(" LEFT JOIN (SELECT ID_D_AC_TD_IVT, ");
			buf.append(" SUM(N_FEE) AS N_FEE, C_FEE_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
			buf.append(new StringBuilder(" WHERE C_DT_TYPE IN (").append(this.inBusinessKey).append(") ").toString());
			buf.append(new StringBuilder(" AND C_FEE_CODE IN (").append(inCodeFees).append(") ").toString());
			// Fees are summed per trade and fee code. With the single fee code, this gives at most
			// one fee row per ID_D_AC_TD_IVT.
			buf.append(" GROUP BY C_FEE_CODE, ID_D_AC_TD_IVT) C ");
			buf.append(" ON A.ID_D_AC_TD_IVT = C.ID_D_AC_TD_IVT ");
			// This is an inner join. A trade with no checked 'Z' master row of the same portfolio,
			// business code, trade type and trade date inserts nothing.
			buf.append(" JOIN (SELECT * ");
			buf.append(" FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" WHERE C_TD_TYPE = ? ");
			buf.append(new StringBuilder(" AND C_DT_CODE IN (").append(this.inBusinessKey).append(") ").toString());
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1) B ");
			buf.append(" ON B.C_PORT_CODE = A.C_PORT_CODE ");
			buf.append(" AND CASE ");
			buf.append(" WHEN A.C_SEC_VAR_CODE LIKE 'JJ%' THEN ");
			// For JJ varieties, the first seven characters map to the master code; for example
			// 'CNSS_SGTD' becomes 'CNSS_SG'. Other varieties must match the business code exactly.
			buf.append(" SUBSTR(A.C_DT_TYPE, 0, 7) ");
			buf.append(" ELSE ");
			buf.append(" A.C_DT_TYPE ");
			buf.append(" END = B.C_DT_CODE ");
			buf.append(" AND A.C_TD_TYPE = B.C_TD_TYPE ");
			buf.append(" AND A.D_TRADE = B.D_TRADE ");
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) ");
			
			pst = this.conn.prepareStatement(buf.toString());
			
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			
			// The three binds fill subquery B in order: C_TD_TYPE, C_CFG_CODE, D_DATE.
			pst.setString(index++, "CNSS");
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++, DbFun.sqlDate(this.date));

			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(this.getBusPrefixName())
											.append("]")
											.append("ETF\u73b0\u91d1\u66ff\u4ee3").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}
		catch (Exception ex)
		{
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(executlog.FunEnum.assetclear);
			placeHolder.setAnything("ETF\u73b0\u91d1\u66ff\u4ee3");
			loginBuilder.setBusiItemName(new StringBuilder("[")
											.append(this.getBusPrefixName())
											.append("]")
											.append("ETF\u73b0\u91d1\u66ff\u4ee3").toString());
			// This path logs with E006, while the other methods in this class use E005.
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("\u6267\u884cETF\u73b0\u91d1\u66ff\u4ee3\u65f6\u5931\u8d25", ex);
		}
		finally
		{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		return null;
	}
}
