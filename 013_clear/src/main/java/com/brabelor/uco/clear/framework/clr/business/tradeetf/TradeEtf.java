/*
 * Rebuilds one clearing date's ETF subscription and redemption records for the configuration code
 * held in the inherited cfgCode. Delete methods first remove earlier output; insert methods then
 * read R_D_OS_TRADE through SQL built by two SqlAssistant helpers, joining settlement-day,
 * custodian, investment-class and parameter tables. They write main rows to T_D_AC_TRADE_IVT, sub
 * rows to T_D_AC_TRADE_ETF and fee rows to T_D_AC_TRADE_IVT_FEE. init must run before anything
 * else, since it creates the builders and helpers every statement uses, while the inherited conn,
 * date, inBusinessKey and log wrapper are shared by all methods. In doEtfBusinessPorcess and
 * doKscEtfBusinessPorcess the step order matters because later steps query rows the earlier ones
 * inserted, and calcEtfKsTbk ends by computing amounts in Java and writing them back with batched
 * updates and deletes.
 */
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
import com.brabelor.framework.api.util.YssFun;
import executlog.FunEnum;
import com.brabelor.uco.clear.api.IBaseServiceFactory;
import com.brabelor.uco.clear.api.ServiceFactoryUtil;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamFactory;
import com.brabelor.uco.clear.api.param.aoparam.service.IAoParamService;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.brabelor.dayf.act.consts.VocabularyConsts;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.uco.clear.framework.param.aoparam.AoParamService;
import dataservice.comm.pojo.SecBase;
import dataservice.service.ISecBaseInfoDataService;
import java.util.Date;
import com.brabelor.dayf.actProvider.dbUtils.DBUtils;

// Clearing process for ETF subscription and redemption: deletes and rebuilds ETF data,
// calculates ETF fees and posts ETF cash substitution entries, with logging and error handling.
public class TradeEtf extends BaseClrProcess
{

	/**
	 * The one fee code used here. DbFun.sqlIn turns it into IN-list text in etf_SS, etfFee and
	 * etf_GpXjtd, and calcFee passes it raw to executeFees. insertEtfSkep, insertEtfFee and
	 * insertEtfMain write the same code as a literal inside their SQL, so changing this constant
	 * does not change those statements.
	 */
	private static final String CODE_FEES = "ZQL_GHF";

	/**
	 * Builder for T_D_AC_TRADE_ETF, the sub-row table. It supplies the INSERT head, the select
	 * column list and the leading parameter bindings for every sub-row insert, and stays null
	 * until init runs.
	 */
	private SqlBuilder sqlbuilder = null;

	/**
	 * Builder for T_D_AC_TRADE_IVT, the main-row table. Its getTabName also names the table in
	 * several deletes, and its setStatement binds the parameters of its own generated SQL before
	 * the caller binds the rest.
	 */
	private SqlBuilder sqlbuilder_tradeivt = null;

	/**
	 * Helper from the business package that returns LEFT JOIN fragments for settlement days,
	 * custodian code, investment class and parameters. Each call takes the alias of the row source
	 * and the alias the joined table gets, and the select list must use that same alias.
	 */
	private SqlAssistant sqlAssist = null;

	/**
	 * Helper with the same simple name from the model.process package, written out in full because
	 * the import already uses the name. It builds the aggregated trade subquery from a WHERE
	 * fragment, the grouped fee subquery and the group-by field list.
	 */
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	@Override
	public void init() throws Exception
	{
		// All four helpers are created here and every other method dereferences them, so calling
		// any step before init fails with a NullPointerException. Each SqlBuilder also receives
		// this process object.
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
			// Fee rows go first because they find their main row through A.C_IDEN_RELA =
			// A1.C_IDEN. If the main rows were deleted first, the EXISTS would match nothing and
			// the fee rows would stay behind.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ");
			buf.append(this.sqlbuilder_tradeivt.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_TRADE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_DT_CODE IN (");
			// inBusinessKey is pasted into the SQL text rather than bound, so it must already be a
			// valid comma-separated list of quoted codes. Only cfgCode and the date are bound
			// parameters.
			buf.append(this.inBusinessKey).append(") ");
			buf.append(" AND A.C_IDEN_RELA = A1.C_IDEN ) ");
			pst1 = this.conn.prepareStatement(buf.toString());
			pst1.setString(1, this.cfgCode);
			pst1.setDate(2, DbFun.sqlDate(this.date));
			// Both deletes run on the same connection, and no commit or rollback happens in this
			// method.
			pst1.executeUpdate();

			// setLength(0) empties the buffer for reuse. Without it the second DELETE would be
			// appended to the first and the text would not parse.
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
			// On failure an E005 error-table entry labelled with the business prefix is written,
			// and the cause is rethrown wrapped in LogedException. This lets callers tell a
			// failure that is already logged from a raw one.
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
			// Runs on success and on failure, so any statement prepared before an exception is
			// closed here.
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}

		// The String result is always null; callers learn of a failure only through the exception.
		return null;
		
	}

	// Deletes the checked cash difference and refund records due for settlement on the date
	public String DelXjceAndTbkData() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		
		try
		{
			// Unlike DelMasterData, this filters on D_SETT_DUE, so it removes rows falling due on
			// the clearing date whatever their trade date. It ignores inBusinessKey.
			buf.append("DELETE FROM ");
			buf.append(this.sqlbuilder_tradeivt.getTabName());
			buf.append(" A WHERE ");
			buf.append(" A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.D_SETT_DUE = ? ");
			buf.append(" AND A.C_DATA_IDF = 'Z' ");
			// Only rows with N_CHECK_STATE = 1 are removed; rows in any other check state survive
			// a rerun.
			buf.append(" AND A.N_CHECK_STATE = 1 ");
			// The LIKE catches every code beginning with CNSS_XJCE, such as CNSS_XJCE_SG and
			// CNSS_XJCE_SH, while CNSS_TBK must match exactly. The parentheses keep the OR from
			// bypassing the port, config, date and state filters.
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
			// Deletes sub rows of the ETF table whose C_IDEN_RELA points at a main row of type
			// CNSS_SG or CNSS_SH. It must run before those main rows are deleted, or the EXISTS
			// has nothing to match.
			buf.append("DELETE FROM ");
			buf.append(this.sqlbuilder.getTabName());
			buf.append(" A WHERE EXISTS( ");
			buf.append(" SELECT * FROM ");
			buf.append(this.sqlbuilder_tradeivt.getTabName());
			buf.append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			// This filter uses D_DATE where DelMasterData uses D_TRADE, so a main row whose trade
			// date and data date differ is matched by one method and not the other.
			buf.append(" AND A1.D_DATE = ? ");
			buf.append(" AND A1.C_DATA_IDF = 'Z' ");
			buf.append(" AND A1.C_DT_CODE IN (");
			// DbFun.sqlIn builds the IN-list text from the comma-separated string, so the two
			// codes are fixed here rather than taken from inBusinessKey.
			buf.append(DbFun.sqlIn("CNSS_SG,CNSS_SH")).append(") ");
			buf.append(" AND A.C_IDEN_RELA = A1.C_IDEN) ");
			pst = this.conn.prepareStatement(buf.toString());
			pst.setString(1, this.cfgCode);
			pst.setDate(2, DbFun.sqlDate(this.date));
			
			// The count covers sub rows only and goes to the success table log under the business
			// prefix.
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
		// init must come before the setters. setModel hands over this process, and the log wrapper
		// and business list are shared with it, so its rows and log entries belong to the same
		// run.
		OsTradeFee osTradeFee = new OsTradeFee();
		osTradeFee.init();
		osTradeFee.setModel(this);
		osTradeFee.setLogWraper(this.getLogWraper());
		osTradeFee.setLstBusiness(this.lstBusiness);
		// The arguments are a calculation code, the two business types as one comma-separated
		// string, and an extra SQL fragment that keeps only securities whose variety code starts
		// with GP. The fee code and the port code follow. The result of executeFees is returned
		// unchanged.
		return osTradeFee.executeFees("FEE_CALC_MX", "CNSS_SG,CNSS_SH", " AND A11.C_SEC_VAR_CODE LIKE 'GP%'", CODE_FEES, this.portCode);
	}

	public String etf_SS() throws Exception
	{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try
		{
			// Quoted IN-list form of CODE_FEES, used in feeWhereSql below.
			String inCodeFees = DbFun.sqlIn(CODE_FEES);
			// whereSql carries two placeholders (trade type and the C_DA_CODE value) and
			// feeWhereSql carries one (the date). They reach the statement inside the helper
			// subqueries in that textual order, which is why they are bound below as CNSS,
			// JJ_KFS_ETF and the date.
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
			
			// setFieldToMaps fills hmReplace for the ETF_SGSH profile and buildFieldAsSql reads
			// the same map, so both calls must receive the same instance.
			this.sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_SGSH");
			buf.append(this.sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder_tradeivt.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A.*, ' ' AS C_DV_VAR_DUR,");
			// A trade with no matching fee row gets 0 rather than NULL.
			buf.append(" NVL(C.N_FEE, 0) AS N_FEE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// The due date comes from GETDAY_SEC, using the security, the trade date and the
			// configured settlement days in mode 'W'.
			buf.append(" GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			// Only the security '159920 SZ' gets a first settlement date shifted by getday_sec
			// with an offset of 1. Every other security takes D_TRADE unchanged.
			buf.append(" DECODE(a.C_SEC_CODE, '159920 SZ', getday_sec(a.C_SEC_Code, a.D_TRADE, 1, 'W'), D_TRADE) D_SETT_FIRST ");
			// A configured investment class overrides the trade's own class; with no match, the
			// trade's class is kept.
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			// Fees are joined in from the grouped fee table
			buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A LEFT JOIN ( ");
			buf.append(this.sqlAssist_trade.buildTradeFeeGroupBySql(feeWhereSql));
			buf.append(" ) C ");
			// The fee subquery is grouped, and these five keys (port, business type, data date,
			// market, config) tie each aggregated trade to its fee total. Dropping a key would let
			// one trade meet several fee rows and be inserted several times.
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
			// The builder binds the parameters of its own generated SQL first and returns the next
			// free index, so the three values below follow in textual order.
			index = this.sqlbuilder_tradeivt.setStatement(pst, index);
			
			pst.setString(index++, "CNSS");
			pst.setString(index++, "JJ_KFS_ETF");
			pst.setDate(index++, DbFun.sqlDate(this.date));
			
			// executeUpdate returns the number of rows inserted, which is the figure the success
			// log records.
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
		// Same set-up order as calcFee: init first, then model, business key, business list and
		// log wrapper, so the fee calculation sees this run's keys.
		TradeIvtFee tradeIvtFee = new TradeIvtFee();
		tradeIvtFee.init();
		tradeIvtFee.setModel(this);
		tradeIvtFee.setKey(this.businessKey);
		tradeIvtFee.setLstBusiness(this.lstBusiness);
		tradeIvtFee.setLogWraper(this.getLogWraper());
		
		// Unlike feeWhereSql in etf_SS, this filter has no date condition; the fee list is built
		// from CODE_FEES.
		String whereSql = new StringBuilder(" WHERE C_DT_TYPE IN (")
								.append(this.inBusinessKey)
								.append(") AND C_FEE_CODE IN (")
								.append(DbFun.sqlIn(CODE_FEES))
								.append(") ").toString();
		
		// calcEtfFee gets the filter and the trade type CNSS, and its return value is passed
		// straight back.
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
			// Two row sets are selected: fund legs of type CNSS_SGTD or CNSS_SHTD whose C_DA_CODE
			// starts with JJ, and stock legs of type CNSS_SG or CNSS_SH whose C_DA_CODE starts
			// with GP. Any application number containing ETFJIJIN is excluded from both. The
			// string has no placeholders.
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
			// The due market code is a blank for CNSS_SG and CNSS_SH rows and the trade's market
			// code for every other type.
			buf.append(" CASE ");
			buf.append(" WHEN A.C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') THEN ");
			buf.append(" ' ' ");
			buf.append(" ELSE ");
			buf.append(" A.C_SEC_MKT_CODE ");
			buf.append(" END AS C_SEC_MKT_CODE_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_SEC(A.C_SEC_CODE, A.D_TRADE,");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			// C_IDEN_RELA comes from the main row B joined below, which is how each sub row points
			// back to its T_D_AC_TRADE_IVT parent.
			buf.append(" B.C_IDEN AS C_IDEN_RELA, ");
			buf.append(" NVL(N_FEE, 0) AS N_FEE ");// rows without fees get 0
			// Due settlement money is simply the trade money here; trade number and old security
			// code are written as a single space.
			buf.append(" ,' ' AS C_TD_NO, A.N_TD_MONEY AS N_SETT_MONEY_DUE, ' ' AS C_SEC_CODE_OLD ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			// Fees are summed per trade ID and fee code. Because CODE_FEES holds one code, each
			// trade meets at most one fee row, so the left join cannot duplicate trades.
			buf.append(" LEFT JOIN (SELECT ID_D_AC_TD_IVT, ");
			buf.append(" SUM(N_FEE) AS N_FEE, C_FEE_CODE ");
			buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
			buf.append(new StringBuilder(" WHERE C_DT_TYPE IN (").append(this.inBusinessKey).append(") ").toString());
			buf.append(new StringBuilder(" AND C_FEE_CODE IN (").append(inCodeFees).append(") ").toString());
			buf.append(" GROUP BY C_FEE_CODE, ID_D_AC_TD_IVT) C ");
			buf.append(" ON A.ID_D_AC_TD_IVT = C.ID_D_AC_TD_IVT ");
			// This is an inner join, so a trade with no checked main row of the same config, data
			// date and type is not inserted at all. Its three placeholders are trade type, config
			// code and date.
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
			// For fund varieties, the business type is cut to its first seven characters before it
			// is matched to the main row's code. For example, CNSS_SGTD becomes CNSS_SG, because
			// Oracle treats a SUBSTR start of 0 as 1. Stock rows already carry CNSS_SG or CNSS_SH
			// and match unchanged.
			buf.append(" AND CASE ");
			buf.append(" WHEN A.C_SEC_VAR_CODE LIKE 'JJ%' THEN ");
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
			// This path logs with SelfInfoType E006, where the earlier steps use E005.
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


    public String deleteEtf() throws Exception {
        PreparedStatement pst1 = null;
        PreparedStatement pst2 = null;
        PreparedStatement pst3 = null;
        PreparedStatement pst4 = null;
        PreparedStatement pst5 = null;
        StringBuffer buf = new StringBuffer();
        try {
            // First of five deletes. Fee rows are removed before their main rows so the EXISTS on
            // C_IDEN_RELA can still find the parents. Unqualified columns in the subquery resolve
            // to the IVT alias B.
            buf.append("DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" B WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");//组合条件
            buf.append(" AND C_CFG_CODE = ? ");//配置码
            buf.append(" AND D_TRADE = ? ");//日期
            buf.append(" AND C_DATA_IDF = 'Z' ");//Z为通用数据
            buf.append(" AND C_TD_TYPE = 'CNSS' ");//只删除交易类型为“CNSS”数据
            buf.append(" AND B.N_CHECK_STATE = 1 ");//状态有效
            buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1, cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            pst1.executeUpdate();

            buf.setLength(0);
            buf.append("DELETE FROM ");
            // Sub rows linked to the same main rows go next. Here the check-state filter is on the
            // sub row A, whereas the fee delete above tests the main row B.
            buf.append(sqlbuilder.getTabName());
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT * FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" B WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND C_TD_TYPE = 'CNSS' ");
            buf.append(" AND A.N_CHECK_STATE = 1 ");
            buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
            pst2 = conn.prepareStatement(buf.toString());
            pst2.setString(1, cfgCode);
            pst2.setDate(2, DbFun.sqlDate(date));
            pst2.executeUpdate();

            buf.setLength(0);
            // The third delete clears checked CNSS_SHTD and CNSS_SGTD sub rows of ETF_3 and ETF_5
            // securities by data date, whether or not they are linked to a main row.
            buf.append("DELETE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" A WHERE EXISTS ( ");
            buf.append(" SELECT 1 FROM T_P_SV_SEC_BASE ");
            buf.append(" SEC WHERE C_ETF_TYPE IN ('ETF_3','ETF_5') ");
            buf.append(" AND A.C_SEC_CODE = SEC.C_SEC_CODE) ");
            buf.append(" AND  C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_DATE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_DT_CODE IN ('CNSS_SHTD','CNSS_SGTD') ");
            pst5 = conn.prepareStatement(buf.toString());
            pst5.setString(1, cfgCode);
            pst5.setDate(2, DbFun.sqlDate(date));
            pst5.executeUpdate();

            buf.setLength(0);
            // Main rows are deleted only after all three dependent deletes, so no fee or sub row
            // loses its parent before its own delete has matched it.
            buf.append("DELETE FROM ");
            buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'CNSS' ");
            // cfgCode is dereferenced here, so it must not be null. For these five configurations
            // the trade-date delete keeps the TBK and XJCE rows, and the block below removes them
            // by due date instead.
            if (cfgCode.equals("INFI_JY_QSMXNEW") || cfgCode.equals("INFI_JY_JSMX") || "INFI_JY_JSMX_FZMC".equals(cfgCode) ||
                    "INFI_JY_QSMXMC".equals(cfgCode) || cfgCode.equals("INFI_JY_QSMX")) {
                buf.append(" AND C_DT_CODE not in('CNSS_TBK','CNSS_XJCE_SG','CNSS_XJCE_SH') ");
            }
            pst3 = conn.prepareStatement(buf.toString());
            pst3.setString(1, cfgCode);
            pst3.setDate(2, DbFun.sqlDate(date));
            pst3.executeUpdate();
            if (cfgCode.equals("INFI_JY_QSMXNEW") || cfgCode.equals("INFI_JY_JSMX") || "INFI_JY_JSMX_FZMC".equals(cfgCode) ||
                    "INFI_JY_QSMXMC".equals(cfgCode) || cfgCode.equals("INFI_JY_QSMX")) {
                buf.setLength(0);
                buf.append("DELETE FROM ");
                buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
                buf.append(" A WHERE ");
                buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
                buf.append(" AND C_CFG_CODE = ? ");
                buf.append(" AND D_SETT_DUE = ? ");
                buf.append(" AND C_DATA_IDF = 'Z' ");
                buf.append(" AND N_CHECK_STATE = 1 ");
                buf.append(" AND C_TD_TYPE = 'CNSS' ");
                // INFI_JY_QSMX is the one code of the five missing here. For it, only the two XJCE
                // codes are deleted by due date, so its CNSS_TBK rows are deleted neither by trade
                // date nor by due date in this method.
                if (cfgCode.equals("INFI_JY_QSMXNEW") || "INFI_JY_QSMXMC".equals(cfgCode) || "INFI_JY_JSMX_FZMC".equals(cfgCode) ||
                        cfgCode.equals("INFI_JY_JSMX")) {
                    buf.append(" AND C_DT_CODE in('CNSS_TBK','CNSS_XJCE_SG','CNSS_XJCE_SH') ");
                } else {
                    buf.append(" AND C_DT_CODE in('CNSS_XJCE_SG','CNSS_XJCE_SH') ");
                }
                pst4 = conn.prepareStatement(buf.toString());
                pst4.setString(1, cfgCode);
                pst4.setDate(2, DbFun.sqlDate(date));
                pst4.executeUpdate();
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF申赎的历史数据");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF申赎历史数据").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除ETF申赎的历史数据失败", ex);
        } finally {
            // All five statements are declared up front, so a failure at any point still closes
            // the ones already prepared.
            DbFun.closeStatementFinal(pst1, pst2, pst3, pst4);
            DbFun.closeStatementFinal(pst5);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }

    
    public String doEtfBusinessPorcess() throws Exception {
        // Main rows come first because calcEtfKsTbk, which runs at the end of insertEtfSkep, looks
        // up these T_D_AC_TRADE_IVT rows by C_IDEN in mustReplMoney and secSumMoney.
        insertEtfMain();
        // Fee rows for the same main records. No step is wrapped in a catch here, so an exception
        // in any step stops all later ones.
        insertEtfFee();
        // Inserts three groups of sub rows, then computes and writes the CNSS_TBK_KS and CNSS_SHTD
        // amounts.
        insertEtfSkep();
        // Runs last and adds sub rows for the redemption legs of ETF_3 and ETF_5 securities.
        insertKjETFShXjtd();
        return null;
    }
   
	
	        /*上交所ETF部分退补*/
    private void insertKjETFShXjtd() throws Exception {
        PreparedStatement pst = null;
        StringBuffer buf = new StringBuffer();

        //采用此方式去取主流程证券代码
        String whereMainSql = "where A1.C_DV_TYPE_SUB = 'CNSS_MAIN'  AND TRIM(A1.C_DT_TYPE) = 'CNSS_SH'";

        HashMap<String, String> hmReplace = new HashMap<String, String>();
        try {
            sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS");
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
            // Each main redemption trade ID becomes C_IDEN_RELA, and DISTINCT drops rows that come
            // out identical after the joins below.
            buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
            buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
            
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_TRADE, ");
            // The type depends on the class in the CO_MODE_ETFYGXJTD_HJ parameter row. CLS_LJ
            // gives CNSS_SHTD; anything else, including a missing parameter row, gives
            // CNSS_SHTD_YG.
            buf.append("  CASE ");
            buf.append(" WHEN PARA.c_dat_cls = 'CLS_LJ' THEN 'CNSS_SHTD' ");
            buf.append(" ELSE 'CNSS_SHTD_YG' ");
            buf.append(" END AS C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" TRADE.C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" ' ' as C_DV_VAR_DUR, ");
            buf.append(" 'CNSS_SKEP' as C_DV_TYPE_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            buf.append("TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");
            // With parameter YGXJTD_DWJZ on an ETF_5 security of market XSHE, the amount is NAV ×
            // N_TD_AMOUNT, with NAV taken from the basket detail, else from t, else 0. Otherwise a
            // missing money or unit, or class CLS_LJ, gives 0, and the default case is money ×
            // amount / unit. For example, money 5000, unit 1,000,000 and amount 3,000,000 give
            // 15000.
            buf.append(" case when PARA.C_DV_PARAMS_VALUE = 'YGXJTD_DWJZ' and B.c_etf_type = 'ETF_5' and B.c_mkt_code = 'XSHE' then ");
            buf.append(" nvl(nvl(B.N_NAV,t.N_NAV),0) * TRADE.N_TD_AMOUNT else ");
            buf.append(" (case when B.N_TD_MONEY is null then 0 ");
            buf.append(" when B.N_UNIT is null or B.N_UNIT = 0 then 0 ");
            buf.append(" when PARA.C_DAT_CLS ='CLS_LJ' then 0");
            buf.append(" else B.N_TD_MONEY * (TRADE.N_TD_AMOUNT / B.N_UNIT) ");//替代金额是根据单位预估价差计算
            buf.append(" end) ");
            buf.append(" END AS N_TD_MONEY, ");
            buf.append(" 0 as N_TD_AMOUNT, ");
            buf.append(" 0 as N_INCOME,");
            // The same expression is repeated, so N_SETT_MONEY_DUE always equals N_TD_MONEY on
            // these rows.
            buf.append(" case when PARA.C_DV_PARAMS_VALUE = 'YGXJTD_DWJZ' and B.c_etf_type = 'ETF_5' and B.c_mkt_code = 'XSHE' then ");
            buf.append(" nvl(nvl(B.N_NAV,t.N_NAV),0) * TRADE.N_TD_AMOUNT else ");
            buf.append(" (case when B.N_TD_MONEY is null then 0 ");
            buf.append(" when B.N_UNIT is null or B.N_UNIT = 0 then 0 ");
            buf.append(" when PARA.C_DAT_CLS ='CLS_LJ' then 0");
            buf.append(" else B.N_TD_MONEY * (TRADE.N_TD_AMOUNT / B.N_UNIT) ");//替代金额是根据单位预估价差计算
            buf.append(" end) ");
            buf.append(" END AS N_SETT_MONEY_DUE ");
            buf.append(" FROM (");
            buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
            buf.append(" ) TRADE ");
            buf.append(" JOIN (select sec.c_sec_code, ");
            // ETF_5 securities of market XSHE take the detail's n_sub_money and all others take
            // n_redem_money; missing values become 0.
            buf.append(" case when sec.c_etf_type = 'ETF_5' and sec.c_mkt_code = 'XSHE' then nvl(detail.n_sub_money, 0) ");
            buf.append(" else nvl(detail.n_redem_money, 0) end as N_TD_MONEY, ");
            buf.append(" nvl(skp.N_UNIT,0) as N_UNIT, ");
            buf.append(" detail.N_NAV as N_NAV, sec.c_mkt_code as C_MKT_CODE, sec.c_etf_type as c_etf_type ");
            // For each trade code, only the skep rows of its latest d_trade on or before the bound
            // date survive. The join on both d_trade and c_trade_code, plus the NOT NULL test,
            // turns the left join into that filter.
            buf.append(" from (select a.* from t_d_mp_etf_skep a left join (select max(d_trade) as d_trade, ");
            buf.append(" c_trade_code from t_d_mp_etf_skep where d_trade <= ? group by c_trade_code) b ");//获取最近一天的数据
            buf.append(" on a.d_trade = b.d_trade and a.c_trade_code = b.c_trade_code where b.d_trade is not null) skp ");
            buf.append(" join (select * from t_d_mp_etf_skep_detail where c_rep_mark = 2 ) detail ");//与T_D_MP_ETF_SKEP_DETAIL子表关联 用以判断备档状态
            buf.append("  on skp.d_trade = detail.d_trade and skp.c_trade_code = detail.c_trade_code ");
            buf.append(" ");
            // Only ETF_3 and ETF_5 securities take part, and B is joined with an inner join on the
            // security code, so no other trade is inserted.
            buf.append(" join (select c_sec_mkt_code,c_sec_code,c_mkt_code,c_etf_type from T_P_SV_SEC_BASE where c_etf_type IN ('ETF_3','ETF_5')) sec ");
            buf.append(" on skp.c_trade_code = sec.c_sec_mkt_code) B ");
            buf.append(" on TRADE.C_SEC_CODE = B.C_SEC_CODE ");
            // t supplies a fallback NAV for ETF_5 XSHE securities. It is taken from the latest
            // detail row dated strictly before the bound date whose N_NAV is set.
            buf.append(" left join (select d.n_nav, b.C_SEC_CODE from t_d_mp_etf_skep_detail d join T_P_SV_SEC_BASE b on b.c_sec_mkt_code = d.c_trade_code ");
            buf.append(" where b.c_etf_type = 'ETF_5' and b.c_mkt_code = 'XSHE' and d.d_trade = ");
            buf.append(" (select max(d_trade) from t_d_mp_etf_skep_detail a where a.c_trade_code = d.c_trade_code and a.d_trade < ? and a.N_NAV is not null) ) t");
            buf.append(" on t.C_SEC_CODE = TRADE.C_SEC_CODE ");
            // PARA supplies c_dat_cls and C_DV_PARAMS_VALUE from the trade port's
            // CO_MODE_ETFYGXJTD_HJ parameter, both tested above.
            buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "PARA", "CO_MODE_ETFYGXJTD_HJ"));
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            buf.append(")");
            pst = conn.prepareStatement(buf.toString());
            int index = 0;

            index = sqlbuilder.setStatement(pst, index);
            pst.setDate(index, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            pst.setDate(index++, YssFun.toSqlDate(date));
            // The number of inserted rows becomes the success count.
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("跨境ETF赎回现金替代").toString());

            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("跨境ETF赎回现金替代");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("跨境ETF赎回现金替代").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("跨境ETF赎回现金替代失败", ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

	private void insertEtfSkep() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		// The first insert below builds its own source query and does not use this filter. The
		// second and third inserts pass it to the helper's aggregated query, keeping main rows of
		// type CNSS_SG and CNSS_SH and excluding business type KSC_ETF.
		String whereMainSql = " where A1.C_DV_TYPE_SUB ='CNSS_MAIN' and A1.C_DT_TYPE in('CNSS_SG','CNSS_SH') AND A1.C_BUSI_TYPE <> 'KSC_ETF' ";
		HashMap<String, String> hmReplace = new HashMap<>();
		// The three inserts' counts are added here and logged once, at the end of the third block;
		// calcEtfKsTbk's count is not included.
		int rowCount = 0;
		try {
			// First insert: one sub row per CNSS_SKEP source group, written with the ETF_CNSS_XJTD
			// column profile.
			sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS_XJTD");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			buf.append(" FROM (SELECT DISTINCT TRADE.C_IDEN_RELA, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			// CNSS_SHTD rows of ETF_3 and ETF_5 securities take their actual settlement date as
			// trade date; all other rows keep D_TRADE.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE = 'CNSS_SHTD' and TRADE.C_ETF_TYPE in('ETF_3','ETF_5')");
			buf.append(" THEN TRADE.D_SETT_FACT ELSE TRADE.D_TRADE END AS D_TRADE, ");
			// AND binds tighter than OR, so this reads as SHTD-prefixed types, or SGTD-prefixed
			// types of ETF_3 and ETF_5. Every CNSS_SHTD-prefixed row therefore takes the first
			// branch, whatever its ETF type.
			buf.append(" CASE WHEN (TRADE.C_DT_TYPE like 'CNSS_SHTD%' or TRADE.C_DT_TYPE like 'CNSS_SGTD%' and TRADE.C_ETF_TYPE in('ETF_3','ETF_5')) ");
			// NVL2 tests whether a settlement-day rule joined. If SETTDAY.C_DT_CODE is set, the
			// date is computed with GETDAY_MKT; otherwise the source D_SETT is kept.
			buf.append(" THEN NVL2(SETTDAY.C_DT_CODE,GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W'),TRADE.D_SETT) ");
			buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_DUE, ");
			buf.append(" CASE WHEN (TRADE.C_DT_TYPE like 'CNSS_SHTD%' or TRADE.C_DT_TYPE like 'CNSS_SGTD%' and TRADE.C_ETF_TYPE in('ETF_3','ETF_5')) ");
			buf.append(" THEN NVL2(SETTDAY.C_DT_CODE,GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W'),TRADE.D_SETT) ");
			// D_SETT_FACT repeats the D_SETT_DUE expression, so both dates are equal on every row
			// from this insert.
			buf.append(" ELSE GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_FACT, ");
			buf.append(" TRADE.C_DT_TYPE, ");
			// Here the OR is in parentheses, so only ETF_3 rows of the SHTD or SGTD families take
			// D_TRADE as data date; all others keep D_DATE.
			buf.append(" CASE WHEN ((TRADE.C_DT_TYPE like 'CNSS_SHTD%' or TRADE.C_DT_TYPE like 'CNSS_SGTD%') and TRADE.C_ETF_TYPE='ETF_3') ");
			buf.append(" then TRADE.D_TRADE else TRADE.D_DATE end as D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" 'CNSS_SKEP' as C_DV_TYPE_SUB, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			// On CNSS_SG or CNSS_SH rows where the port's transfer-fee parameter is '1', income
			// becomes the transfer fee rounded to 2 places. In every other case the aggregated
			// income is kept.
			buf.append(" CASE WHEN dsp.c_dv_params_value IS NOT NULL AND dsp.c_dv_params_value = '1'  AND TRADE.C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') ");
            buf.append(" THEN round(NVL(fee.n_fee,0),2) ELSE TRADE.N_INCOME END AS N_INCOME, ");
			// On CNSS_SG and CNSS_SH rows, a NULL or all-space code becomes PT here and SS for the
			// issue mode below, because Oracle's TRIM of an all-space string is NULL. Other types
			// keep their value.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE in('CNSS_SG','CNSS_SH') THEN nvl(decode(TRADE.C_DTA_CODE,null,'PT',trim(TRADE.C_DTA_CODE),null,'PT',TRADE.C_DTA_CODE),'PT') else TRADE.C_DTA_CODE end as C_DTA_CODE, ");
			buf.append(" CASE WHEN TRADE.C_DT_TYPE in('CNSS_SG','CNSS_SH') THEN nvl(decode(TRADE.C_DV_ISSUE_MODE,null,'SS',trim(TRADE.C_DV_ISSUE_MODE),null,'SS',TRADE.C_DV_ISSUE_MODE),'SS') else TRADE.C_DV_ISSUE_MODE end as C_DV_ISSUE_MODE, ");
			// For CNSS_SG and CNSS_SH, parameter '1' with per-row fees 1.234 and 2.345 gives
			// round(1.23 + 2.35, 2) = 3.58. A missing or '0' parameter gives the income, or 0 if
			// it is NULL. Any other value falls to the ELSE and gives N_TD_MONEY, as every other
			// type does.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE in('CNSS_SG','CNSS_SH') AND dsp.c_dv_params_value IS NOT NULL AND dsp.c_dv_params_value = '1' ");
			buf.append(" THEN round(NVL(fee.n_fee,0),2) ");
			buf.append(" WHEN TRADE.C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') AND ");
			buf.append(" (dsp.c_dv_params_value IS NULL OR dsp.c_dv_params_value = '0') ");
			buf.append(" THEN NVL(TRADE.N_INCOME,0) ELSE TRADE.N_TD_MONEY END AS N_SETT_MONEY_DUE,dsp.c_dv_params_value ");
			buf.append(" FROM (");


			// Source rows are aggregated per link and grouping columns: amounts, money and income
			// are summed and the rate takes its maximum. N_TD_PRICE sums N_JYFY for ZQ asset
			// codes, or price × amount for QHJY trade types.
			buf.append(" SELECT A1.ID_D_AC_TD_IVT,A1.C_DA_CODE,A1.C_IDEN_RELA,MAX(A1.N_RATE) AS N_RATE, ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(N_TD_MONEY) AS N_TD_MONEY, ");
			buf.append(" SUM(N_LX) AS N_INCOME, SUM(CASE WHEN A1.C_DA_CODE LIKE 'ZQ%' THEN ");
			buf.append(" N_JYFY WHEN A1.C_TD_TYPE LIKE 'QHJY%' THEN A1.N_TD_PRICE * A1.N_TD_AMOUNT ");
			buf.append(" ELSE 0 END) AS N_TD_PRICE,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE, ");
			// For CNSS_SGTD and CNSS_SHTD rows of ETF_3, ETF_4 or ETF_5, the security code is
			// replaced by that of the sec base row whose market code equals the trade number.
			// Otherwise the row's own code is kept.
			buf.append(" CASE WHEN A1.C_DT_TYPE IN ('CNSS_SGTD','CNSS_SHTD') AND ");
			buf.append(" SEC.C_ETF_TYPE IN ('ETF_3','ETF_4','ETF_5') THEN SEC.C_SEC_CODE ELSE ");
			buf.append(" A1.C_SEC_CODE END AS C_SEC_CODE,");
			buf.append(" A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE, ");
			buf.append(" A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.D_SETT_FACT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE, ");
			// C_IDEN_RELA comes from the CNSS_MAIN row of type CNSS_SG or CNSS_SH with the same
			// trade number, application number and port. Failing that, it comes from ygtd, a main
			// row in T_D_AC_TRADE_IVT for an ETF_3 or ETF_5 security.
			buf.append(" A1.D_DATE,A1.C_BUSI_TYPE,SEC.C_ETF_TYPE FROM (select * from (select nvl(b1.id_d_ac_td_ivt,ygtd.c_iden) as C_IDEN_RELA, a1.* ");
			buf.append(" from R_D_OS_TRADE A1 left join (select distinct id_d_ac_td_ivt,C_TD_NO,C_APP_NO,C_PORT_CODE from R_D_OS_TRADE  ");
			buf.append(" where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B1 on a1.C_TD_NO = b1.C_TD_NO ");
			buf.append(" and a1.C_APP_NO = b1.C_APP_NO and a1.C_PORT_CODE = b1.C_PORT_CODE ");
			buf.append(" left join (select ivt.c_iden,ivt.c_sh_acc_code,sec.c_mkt_code,d_trade,ivt.c_dt_code,ivt.c_port_code from t_d_ac_trade_ivt ivt");
			buf.append("  join (select c_sec_code,c_mkt_code from t_p_sv_sec_base where c_etf_type IN ('ETF_3','ETF_5')) sec ");
			buf.append(" on ivt.c_sec_code = sec.c_sec_code where ivt.c_dv_type_sub = 'CNSS_MAIN' AND ");
			// ygtd matches on account, market and port, on an IVT trade date equal to the source's
			// actual settlement date, and on the first seven characters of the source type. For
			// example, CNSS_SHTD_KS becomes CNSS_SH.
			buf.append(" ivt.c_dt_code IN ('CNSS_SH','CNSS_SG')) ygtd on ygtd.C_SH_ACC_CODE = a1.c_sh_acc_code");
			buf.append(" and ygtd.d_trade = a1.D_SETT_FACT and ygtd.c_mkt_code = a1.c_mkt_code");
			buf.append(" and ygtd.c_port_code = a1.c_port_code and ygtd.c_dt_code = substr(a1.c_dt_type,1,7)");
			buf.append(" where A1.C_DV_TYPE_SUB = 'CNSS_SKEP')");
			// Rows that found no link are dropped here and never reach the insert.
			buf.append(" where C_IDEN_RELA is not null) A1 left join t_p_sv_sec_base sec on A1.C_TD_NO = sec.c_sec_mkt_code and A1.C_MKT_CODE = sec.c_mkt_code ");
			buf.append(" where A1.C_DV_TYPE_SUB = 'CNSS_SKEP' and TRIM(A1.C_DT_TYPE) is not null ");

			// SEC.C_ETF_TYPE and SEC.C_SEC_CODE are grouped because the select list uses them.
			// A1.C_CFG_CODE, A1.D_DATE and A1.D_SETT_FACT each appear twice, which does not change
			// the grouping.
			buf.append(" GROUP BY A1.C_DA_CODE,  A1.D_DATE,A1.C_CFG_CODE,A1.C_IDEN_RELA,A1.D_TRADE, ");
			buf.append(" A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, ");
			buf.append(" A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE, ");
			buf.append(" A1.C_DV_INVEST_CLS,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.D_SETT_FACT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_CFG_CODE,A1.D_DATE,A1.C_BUSI_TYPE,A1.ID_D_AC_TD_IVT,SEC.C_ETF_TYPE,SEC.C_SEC_CODE,A1.D_SETT_FACT ");

			buf.append(" )TRADE ");
			// Only for INFI_JY_QSMXNEW are ports of class CLS_ETF excluded; other configurations
			// keep every port.
			if("INFI_JY_QSMXNEW".equals(cfgCode)){
				buf.append(" join (select * from T_P_AB_PORT where c_DAT_CLS <>'CLS_ETF') port on TRADE.C_PORT_CODE = port.C_PORT_CODE  ");
			}
			// The settlement-day rules are the table rows plus copies of each CNSS_SGTD or
			// CNSS_SHTD rule renamed to CNSS_SGTD_KS or CNSS_SHTD_KS. A CNSS_SGTD rule of 2 days
			// therefore also serves CNSS_SGTD_KS trades with 2 days.
			buf.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE, C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
			buf.append(" FROM R_P_CO_TD_SETT_DAYS ");
			buf.append(" union all ");
			buf.append(" SELECT C_MKT_CODE, C_SEC_VAR_CODE, ");
			buf.append(" CASE WHEN C_DT_CODE = 'CNSS_SGTD' then ");
			buf.append(" 'CNSS_SGTD_KS' else 'CNSS_SHTD_KS' ");
			buf.append(" END as C_DT_CODE,C_TD_CHAN_CODE, ");
			buf.append(" N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE FROM R_P_CO_TD_SETT_DAYS a ");
			buf.append(" where a.c_dt_code in ('CNSS_SGTD', 'CNSS_SHTD') ");
			// The NOT EXISTS skips the copy when a _KS rule with the same market, variety,
			// security, account and channel is already configured. Explicit rules win, and no
			// trade joins both.
			buf.append(" and not exists (select 1 from R_P_CO_TD_SETT_DAYS b ");
			buf.append(" where a.c_mkt_code = b.c_mkt_code ");
			buf.append(" and a.c_sec_var_code = b.c_sec_var_code ");
			buf.append(" and b.c_dt_code = CASE WHEN a.c_dt_code = 'CNSS_SGTD' then 'CNSS_SGTD_KS' else 'CNSS_SHTD_KS' END ");
			buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE ");
			buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE ");
			buf.append(" and a.c_td_chan_code = b.c_td_chan_code)) SETTDAY  ");
			// All six keys must match. A trade with no rule gets NULL settlement days and falls
			// back to D_SETT in the NVL2 above.
			buf.append(" ON TRADE.C_MKT_CODE = SETTDAY.C_MKT_CODE AND TRADE.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE  ");
			buf.append(" AND TRADE.C_DT_TYPE = SETTDAY.C_DT_CODE AND TRADE.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE  ");
			buf.append(" AND TRADE.C_SEC_CODE = SETTDAY.C_SEC_CODE AND TRADE.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE  ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE","SETTINVEST"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));

			// Transfer fees are summed per trade ID from amounts each rounded to 2 places, with
			// the code written as a literal rather than taken from CODE_FEES.
			buf.append(" LEFT JOIN (select sum(round(n_fee,2)) as n_fee,id_d_ac_td_ivt  from R_D_OS_TRADE_FEE where c_fee_Code = 'ZQL_GHF'   group by id_d_ac_td_ivt) fee ON fee.id_d_ac_td_ivt = trade.ID_D_AC_TD_IVT ");

			// INFI_JY_QSMXNEW reads CO_MODE_ETFSGGHF_SZ and every other configuration reads
			// CO_M2_CS_GHF_ETF. This test ignores case, while the port-class test above does not.
			if(getCfgCode().equalsIgnoreCase("INFI_JY_QSMXNEW")){
				buf.append(" LEFT JOIN(select c_dv_params_value,c_port_code  from v_p_ao_params WHERE c_dsp_code = 'CO_MODE_ETFSGGHF_SZ') dsp  ");
			}else{
				buf.append(" LEFT JOIN (select c_dv_params_value,c_port_code from v_p_ao_params WHERE c_dsp_code = 'CO_M2_CS_GHF_ETF' )  dsp ");
			}

			buf.append(" ON trade.c_port_code = dsp.c_port_code ");

			// The outer filter drops rows whose amount, money and income are all zero, as well as
			// rows with a blank or NULL type.
			buf.append(") where (N_TD_AMOUNT <>0 or N_TD_MONEY <> 0 or N_INCOME <> 0)  AND TRIM(C_DT_TYPE) is not null ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The builder's parameters are the only ones; the rest of this statement has no
			// placeholders.
			index = sqlbuilder.setStatement(pst, index);
			rowCount = pst.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF申赎主数据对应的子数据 ");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("ETF申赎主数据对应的子数据 ").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("ETF申赎主数据对应的子数据 失败",ex);
		}finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Second insert: estimated cash-difference rows of type CNSS_XJCE_YG, one per main trade,
		// for ports in MANAGE_GTMS mode only.
		try {
			buf.setLength(0);

			sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" 'CNSS_XJCE_YG' as C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" 'CNSS_SKEP' as C_DV_TYPE_SUB, ");
			buf.append(" TRADE.C_DV_INVEST_CLS, ");
			buf.append("TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");
			// Baskets are rounded up with decode(x − trunc(x), 0, x, trunc(x) + 1), where x =
			// amount / unit. Amount 2,500,000 over unit 1,000,000 gives x = 2.5 and 3 baskets,
			// while 2,000,000 gives 2. The missing-B and zero-unit tests come first, so a row
			// without B data is 0 even when sjxj has values.
			buf.append(" case when B.N_TD_MONEY is null then 0 ");
			buf.append(" when B.N_UNIT is null or B.N_UNIT =0 then 0 ");
			// When the port's CO_MODE_ETFXJCE value is '1' and sjxj has a usable money and unit,
			// sjxj's n_cash_dif_pre replaces B's n_est_cash_dif as the per-basket money.
			buf.append(" when TRADE.xjce_type = '1' and sjxj.N_TD_MONEY is not null and sjxj.N_UNIT is not null and sjxj.N_UNIT <>0 ");
			buf.append(" then sjxj.N_TD_MONEY * decode(TRADE.N_TD_AMOUNT / sjxj.N_UNIT -trunc(TRADE.N_TD_AMOUNT / sjxj.N_UNIT,0),0,TRADE.N_TD_AMOUNT / sjxj.N_UNIT,trunc(TRADE.N_TD_AMOUNT / sjxj.N_UNIT,0) +1) "+
			" else B.N_TD_MONEY * decode(TRADE.N_TD_AMOUNT / B.N_UNIT -trunc(TRADE.N_TD_AMOUNT / B.N_UNIT,0),0,TRADE.N_TD_AMOUNT / B.N_UNIT,trunc(TRADE.N_TD_AMOUNT / B.N_UNIT,0) +1) ");
			buf.append(" end as N_TD_MONEY, ");

			buf.append(" 0 as N_TD_AMOUNT, ");
			buf.append(" 0 as N_INCOME,");
			// Same expression for N_SETT_MONEY_DUE, so both columns are equal on every row from
			// this insert.
			buf.append(" case when B.N_TD_MONEY is null then 0 ");
			buf.append(" when B.N_UNIT is null or B.N_UNIT =0 then 0 ");
			buf.append(" when TRADE.xjce_type = '1' and sjxj.N_TD_MONEY is not null and sjxj.N_UNIT is not null and sjxj.N_UNIT <>0 ");
			buf.append(" then sjxj.N_TD_MONEY * decode(TRADE.N_TD_AMOUNT / sjxj.N_UNIT -trunc(TRADE.N_TD_AMOUNT / sjxj.N_UNIT,0),0,TRADE.N_TD_AMOUNT / sjxj.N_UNIT,trunc(TRADE.N_TD_AMOUNT / sjxj.N_UNIT,0) +1) "+
			" else B.N_TD_MONEY * decode(TRADE.N_TD_AMOUNT / B.N_UNIT -trunc(TRADE.N_TD_AMOUNT / B.N_UNIT,0),0,TRADE.N_TD_AMOUNT / B.N_UNIT,trunc(TRADE.N_TD_AMOUNT / B.N_UNIT,0) +1) ");
			buf.append(" end as N_SETT_MONEY_DUE ");
			buf.append(" FROM (");

			// xjce_type defaults to '0' for ports without a CO_MODE_ETFXJCE value, which keeps
			// them on B's amount.
			buf.append("SELECT main.* ,nvl(A4.C_DV_PARAMS_VALUE,'0') as xjce_type ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
			buf.append(" ) main ");
			// A3 keeps ports whose CO_MODE_GTMS value is MANAGE_GTMS. A port with a checked
			// parameter valid on the date uses that value, and any other port falls back to the
			// platform default in T_S_DSP_PARA. The inner join drops every port in any other mode.
			buf.append(" join (select params.c_port_code ");
			buf.append(" from (select a.c_port_code, a.c_dv_params_value ");
			buf.append(" from (select a.C_PORT_CODE,b.C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE, ");
			buf.append(" b.c_dsp_code from t_p_ab_port a, T_S_DSP_PARA b WHERE b.C_DSP_CODE = 'CO_MODE_GTMS' ");
			buf.append(" and a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) a where NOT EXISTS ");
			buf.append(" (SELECT B.C_DSP_CODE, B.C_PORT_CODE FROM V_P_AO_PARAMS B ");
			buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND B.D_BEGIN <= ? AND B.D_END >= ? ");
			buf.append(" AND B.N_CHECK_STATE = 1 AND B.C_DSP_CODE = 'CO_MODE_GTMS' AND B.C_DSP_CODE = A.C_DSP_CODE ");
			buf.append(" and a.c_port_code = b.c_port_code) union all SELECT C_PORT_CODE, C_DV_PARAMS_VALUE ");
			buf.append(" FROM V_P_AO_PARAMS WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_BEGIN <= ? AND D_END >= ? AND C_DSP_CODE = 'CO_MODE_GTMS' AND N_CHECK_STATE = 1) params ");
			buf.append(" where params.c_dv_params_value = 'MANAGE_GTMS') A3 on main.c_port_code = A3.c_port_code ");
			// A4 resolves CO_MODE_ETFXJCE with the same port-or-platform fallback, but as a left
			// join, so a port without a value still gets rows.
			buf.append(" left join (select params.c_port_code , params.c_dv_params_value ");
			buf.append(" from (select a.c_port_code, a.c_dv_params_value ");
			buf.append(" from (select a.C_PORT_CODE,b.C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE, ");
			buf.append(" b.c_dsp_code from t_p_ab_port a, T_S_DSP_PARA b WHERE b.C_DSP_CODE = 'CO_MODE_ETFXJCE' ");
			buf.append(" and a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) a where NOT EXISTS ");
			buf.append(" (SELECT B.C_DSP_CODE, B.C_PORT_CODE FROM V_P_AO_PARAMS B ");
			buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND ? BETWEEN B.D_BEGIN AND B.D_END ");
			buf.append(" AND B.N_CHECK_STATE = 1 AND B.C_DSP_CODE = 'CO_MODE_ETFXJCE' AND B.C_DSP_CODE = A.C_DSP_CODE ");
			buf.append(" and a.c_port_code = b.c_port_code) union all SELECT C_PORT_CODE, C_DV_PARAMS_VALUE ");
			buf.append(" FROM V_P_AO_PARAMS WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND ? BETWEEN D_BEGIN AND D_END AND C_DSP_CODE = 'CO_MODE_ETFXJCE' AND N_CHECK_STATE = 1) params ");
			buf.append(" ) A4 on main.c_port_code = A4.c_port_code ");
			buf.append(" )TRADE ");
			if("INFI_JY_QSMXNEW".equals(cfgCode)){
				buf.append(" join (select * from T_P_AB_PORT where c_DAT_CLS <>'CLS_ETF') port on TRADE.C_PORT_CODE = port.C_PORT_CODE  ");
			}
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(" LEFT JOIN (select sec.c_sec_code, ");
			buf.append(" nvl(skp.n_est_cash_dif, 0) as N_TD_MONEY, ");
			buf.append(" nvl(skp.N_UNIT,0) as N_UNIT ");
			// Unlike the first insert, skep rows here must be dated exactly the clearing date. A
			// code without a basket for that day gets a NULL B, and therefore an amount of 0.
			buf.append(" from (select a.* from t_d_mp_etf_skep a left join (select max(d_trade) as d_trade, ");
			buf.append(" c_trade_code from t_d_mp_etf_skep where d_trade = ? group by c_trade_code) b ");
			buf.append(" on a.d_trade = b.d_trade and a.c_trade_code = b.c_trade_code where b.d_trade is not null) skp ");
			buf.append(" left join T_P_SV_SEC_BASE sec ");
			buf.append(" on skp.c_trade_code = sec.c_sec_mkt_code) B ");
			buf.append(" on TRADE.C_SEC_CODE = B.C_SEC_CODE ");
			buf.append(" LEFT JOIN (select sec.c_sec_code, ");
			buf.append(" nvl(skp.n_cash_dif_pre, 0) as N_TD_MONEY, ");
			buf.append(" nvl(skp.N_UNIT,0) as N_UNIT ");
			buf.append(" from (select a.* from t_d_mp_etf_skep a left join (select max(d_trade) as d_trade, ");
			// sjxj reads n_cash_dif_pre from the basket dated GETDAY_HDAY('CN', date, 1, 'W').
			buf.append(" c_trade_code from t_d_mp_etf_skep where d_trade = GETDAY_HDAY('CN', ? ,1,'W') group by c_trade_code) b ");
			buf.append(" on a.d_trade = b.d_trade and a.c_trade_code = b.c_trade_code where b.d_trade is not null) skp ");
			buf.append(" left join T_P_SV_SEC_BASE sec ");
			buf.append(" on skp.c_trade_code = sec.c_sec_mkt_code) sjxj ");
			buf.append(" on TRADE.C_SEC_CODE = sjxj.C_SEC_CODE ");
			// Rows where both amounts are zero are not inserted.
			buf.append(") where N_TD_MONEY <> 0 or N_SETT_MONEY_DUE <> 0  ");
            pst = conn.prepareStatement(buf.toString());
            // The full statement text is written to the logger before it runs.
            logger.log(buf.toString());
            int index = 0;
            // After the builder's own parameters come eight placeholders, all bound to the
            // clearing date: four in A3, two in A4, one in B and one in sjxj, in that textual
            // order.
            index = sqlbuilder.setStatement(pst,index);
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;

            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            // Adds this insert's count to the first insert's.
            rowCount += pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("ETF申赎主数据对应的子数据 ");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF申赎主数据对应的子数据 ").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("ETF申赎主数据对应的子数据 失败",ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
		// Third insert: one CNSS_TBK_KS row per main trade, with every amount zero. calcEtfKsTbk
		// later fills in or deletes each of these rows.
		try{
			buf.setLength(0);

			sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT /*DISTINCT*/ TRADE.ID_D_AC_TD_IVT as C_IDEN_RELA, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_TRADE, ");
			buf.append(" 'CNSS_TBK_KS' as C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" TRADE.C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" ' ' as C_DV_VAR_DUR, ");
			buf.append(" 'CNSS_SKEP' as C_DV_TYPE_SUB, ");
			buf.append(" TRADE.C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DTA_CODE, TRADE.C_DV_ISSUE_MODE,");

			buf.append(" 0 as N_TD_MONEY, ");
			buf.append(" 0 as N_TD_AMOUNT, ");
			buf.append(" 0 as N_INCOME,");
			buf.append(" 0 as N_SETT_MONEY_DUE");

			buf.append(" FROM (");

			buf.append("SELECT main.*");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
			buf.append(" ) main ");
			// The same MANAGE_GTMS port filter as in the second insert, so only those ports get
			// placeholder rows.
			buf.append(" join (select params.c_port_code ,PARAMS.C_DSP_CODE ");
			buf.append(" from (select a.c_port_code, a.c_dv_params_value,A.C_DSP_CODE ");
			buf.append(" from (select a.C_PORT_CODE,b.C_DV_PLAT_VALUE AS C_DV_PARAMS_VALUE, ");
			buf.append(" b.c_dsp_code from t_p_ab_port a, T_S_DSP_PARA b WHERE b.C_DSP_CODE = 'CO_MODE_GTMS' ");
			buf.append(" and a.c_port_code IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)) a where NOT EXISTS ");
			buf.append(" (SELECT B.C_DSP_CODE, B.C_PORT_CODE FROM V_P_AO_PARAMS B ");
			buf.append(" WHERE B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND B.D_BEGIN <= ? AND B.D_END >= ? ");
			buf.append(" AND B.N_CHECK_STATE = 1 AND B.C_DSP_CODE = 'CO_MODE_GTMS' AND B.C_DSP_CODE = A.C_DSP_CODE ");
			buf.append(" and a.c_port_code = b.c_port_code) union all SELECT C_PORT_CODE, C_DV_PARAMS_VALUE ,C_DSP_CODE ");
			buf.append(" FROM V_P_AO_PARAMS WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND D_BEGIN <= ? AND D_END >= ? AND C_DSP_CODE = 'CO_MODE_GTMS' AND N_CHECK_STATE = 1) params ");
			buf.append(" where params.c_dv_params_value = 'MANAGE_GTMS') A3 on main.c_port_code = A3.c_port_code ");

			// This is part of the A3 join condition: main trades of checked ETF_3 or ETF_5 fund
			// securities in market XSHE get no placeholder row.
			buf.append(" AND NOT EXISTS (SELECT 1 FROM T_P_SV_SEC_BASE SEC WHERE SEC.N_CHECK_STATE = 1 AND SEC.C_ETF_TYPE IN ('ETF_3','ETF_5') ");
			buf.append(" AND  SEC.C_MKT_CODE = 'XSHE' AND SEC.C_SEC_VAR_CODE LIKE 'JJ%' AND MAIN.C_SEC_CODE = SEC.C_SEC_CODE) ");

			buf.append(" )TRADE ");
			if("INFI_JY_QSMXNEW".equals(cfgCode)){
				buf.append(" join (select * from T_P_AB_PORT where c_DAT_CLS <>'CLS_ETF') port on TRADE.C_PORT_CODE = port.C_PORT_CODE  ");
			}
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			logger.log(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst,index);

			// Four placeholders, all in A3, each bound to the clearing date.
			pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
            index++;
            pst.setDate(index,YssFun.toSqlDate(date));
			int count = pst.executeUpdate();
			rowCount += count;

			// Runs inside this try, so its failure skips the success log; its return value is not
			// added to rowCount.
			calcEtfKsTbk();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF申赎业务子数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		} catch (Exception ex) {
			// A LogedException from calcEtfKsTbk has already been logged, so it is rethrown as it
			// is rather than logged a second time.
			if(ex instanceof LogedException){
				throw (LogedException)ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("可退替补款 的成交金额");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("可退替补款 的成交金额").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class,ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("可退替补款 的成交金额失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 更新可收退补款的成交金额
	 * 
	 * @return 更新的记录数
	 * @throws Exception
	 */
	private int calcEtfKsTbk() throws Exception {
		int count = 0;
		PreparedStatement pst = null;
		ResultSet rs = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, Double> etfKsTbkMap = new HashMap<String, Double>();
		// Stays null when the query returns no rows, in which case the calculation below is
		// skipped and count stays 0.
		List<String> mianIdList = null;
		HashMap<String, String> briefMainTradeMap = new HashMap<String, String>();
		HashMap<String, String> briefMainTypeMap = new HashMap<String, String>();
		/** <主台成交编号,组合代码|D_TRADE|C_SEC_MKT_CODE|C_DT_TYPE> */
		Map<String, String> htBpMap = new HashMap<String, String>();
		String mainInfo = null;
		// Main rows of type CNSS_SG and CNSS_SH only. Unlike the insert filters, this one does not
		// exclude business type KSC_ETF.
		String whereMainSql = " where A1.C_DV_TYPE_SUB ='CNSS_MAIN'  and A1.C_DT_TYPE in('CNSS_SG','CNSS_SH') AND TRIM(A1.C_DT_TYPE) is not null ";
		try {
			// The main trade ID comes back as C_IDEN_RELA and keys every map below.
			buf.append(" SELECT A.ID_D_AC_TD_IVT as C_IDEN_RELA ,A.C_PORT_CODE,");
			buf.append(" A.C_SEC_CODE, A.C_SEC_MKT_CODE,A.C_DT_TYPE, A.D_TRADE, N_TD_AMOUNT ");
			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
			buf.append(" ) A");

			pst = conn.prepareStatement(buf.toString());
			rs = pst.executeQuery();
			while (rs.next()) {
				if (mianIdList == null) {
					mianIdList = new ArrayList<String>();
				}
				String relaId = rs.getString("C_IDEN_RELA");
				mianIdList.add(relaId);
				// The value is port|trade date|market code|type. rs.getDate returns a
				// java.sql.Date whose toString is yyyy-mm-dd, the form that calcGpcjmxMoney,
				// doBpBusinessForHt, secSumMoney and sjsKjTbk later split and parse.
				mainInfo = rs.getString("C_PORT_CODE") + "|" + rs.getDate("D_TRADE") + "|"
						+ rs.getString("C_SEC_MKT_CODE") + "|" + rs.getString("C_DT_TYPE");
				htBpMap.put(relaId, mainInfo);
				String briefMainTrade = rs.getString("C_SEC_CODE")
						+ rs.getString("C_DT_TYPE") + rs.getDate("D_TRADE") + rs.getDouble("N_TD_AMOUNT");
				// Format is type|security|port, split back into those three fields at the start of
				// each pass in calcKstbkMoney.
				String briefMainType = rs.getString("C_DT_TYPE") + "|" + rs.getString("C_SEC_CODE") + "|"
						+ rs.getString("C_PORT_CODE");
				briefMainTradeMap.put(relaId, briefMainTrade);
				briefMainTypeMap.put(relaId, briefMainType);
			}
			// 计算
			if (mianIdList != null && !mianIdList.isEmpty()) {
				// All amounts are computed first and then written in one pass; an empty result map
				// makes updateEtfKsTbk return 0.
				etfKsTbkMap = calcKstbkMoney(mianIdList, briefMainTradeMap, briefMainTypeMap, htBpMap);
				count = updateEtfKsTbk(etfKsTbkMap);
			}
			return count;
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			} else {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("更新可收退补款的成交金额");
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新可收退补款的成交金额");
				loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("更新可收退补款的成交金额失败", ex);
			}
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	private int updateEtfKsTbk(HashMap<String, Double> etfKsTbkMap) throws Exception {
		if (etfKsTbkMap != null && !etfKsTbkMap.isEmpty()) {
			int count = 0;
			PreparedStatement pst = null;
			PreparedStatement pstDele = null;
			StringBuffer buf = new StringBuffer();
			StringBuffer bufDel = new StringBuffer();
			// Parameter service from the factory, used only for the CO_MODE_GTMS lookup below.
			IBaseServiceFactory paraServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
			IAoParamService aoParaService = (IAoParamService) paraServiceFactory.getNewInstance();
			// 判断申赎模式(普通模式、港太模式)
			String paramValue = aoParaService.getPubParams("CO_MODE_GTMS", date);
			try {
				// Updates money and due money of the sub row with the given link, type and
				// security. CNSS_SHTD entries carry a component security code; CNSS_TBK_KS entries
				// carry the fund code.
				buf.append(
						" update T_D_AC_TRADE_ETF A set a.N_TD_MONEY = ?,a.n_sett_money_due = ? where a.C_IDEN_RELA = ? and a.C_DT_CODE = ? and a.c_sec_code=? ");
				pst = conn.prepareStatement(buf.toString());
				// Deletes the zero-amount CNSS_TBK_KS placeholder of a link; used when the
				// computed amount is exactly 0.
				bufDel.append(
						"delete T_D_AC_TRADE_ETF A where a.C_IDEN_RELA = ? and a.C_DT_CODE = 'CNSS_TBK_KS' ");
				pstDele = conn.prepareStatement(bufDel.toString());
				for (Iterator<Map.Entry<String, Double>> iter = etfKsTbkMap.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String, Double> entry = iter.next();
					// Keys come from calcKstbkMoney as mainId|tradeType|relaType|secCode and are
					// split back into these four fields.
					String relaIdInfo = entry.getKey();
					String relaId = relaIdInfo.split("\\|")[0] == null ? " " : relaIdInfo.split("\\|")[0];
					String tradeType = relaIdInfo.split("\\|")[1] == null ? " " : relaIdInfo.split("\\|")[1];
					String relaType = relaIdInfo.split("\\|")[2] == null ? " " : relaIdInfo.split("\\|")[2];
					String secCode = relaIdInfo.split("\\|")[3] == null ? " " : relaIdInfo.split("\\|")[3];
					if (relaType != null && relaType != " ") {
						// CNSS_SHTD entries are written only for CNSS_SH trades when the mode is
						// MANAGE_GTMS. Otherwise they are skipped, with neither an update nor a
						// delete.
						if ("CNSS_SHTD".equals(relaType)) {
							// 港太现金替代、申购退补款
							if (("CNSS_SH".equals(tradeType))
									&& (("MANAGE_GTMS".equals(paramValue))
											|| ("MANAGE_GTMS".equals(paramValue)))) {
								{
									{
										count++;
										double money = entry.getValue();
										pst.setDouble(1, money);
										pst.setDouble(2, money);
										pst.setString(3, relaId);
										pst.setString(4, relaType);
										pst.setString(5, secCode);
										pst.addBatch();
									}
								}
							}
						} else {
							// Every other entry, in practice CNSS_TBK_KS, updates its placeholder
							// when non-zero. An amount that rounded to exactly 0 deletes the
							// placeholder instead, so no empty refund row remains.
							double money = entry.getValue();
							if (0 != money) {
								{
									{
										count++;
										pst.setDouble(1, money);
										pst.setDouble(2, money);
										pst.setString(3, relaId);
										pst.setString(4, relaType);
										pst.setString(5, secCode);
										pst.addBatch();
									}
								}
							} else {
								/** 清除之前可收退补款数据 */
								pstDele.setString(1, relaId);
								pstDele.addBatch();
							}
						}
					}
					pst.executeBatch();
					pstDele.executeBatch();
				}
				// The count is the number of updates queued; deletes are not counted.
				return count;
			} catch (Exception ex) {
				LogInfoBuilder loginBuilder = new LogInfoBuilder();
				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
				placeHolder.setFunCodeId(FunEnum.assetclear);
				placeHolder.setAnything("更新可收退补款的成交金额");
				loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "更新可收退补款的成交金额");
				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
				getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
				throw new LogedException("更新可收退补款的成交金额失败", ex);
			} finally {
				DbFun.closeStatementFinal(pst, pstDele);
				StringUtil.clearStringBuffer(buf);
				StringUtil.clearStringBuffer(bufDel);
			}
		}
		// For a null or empty map, no statement is prepared and 0 is returned.
		return 0;

	}

	/**
	 * 生成ETF申赎过户费用与佣金
	 * 
	 * @throws Exception
	 */
	private void insertEtfFee() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		// Main rows of every type except business type KSC_ETF; the join below keeps only those
		// that have fees.
		String whereMainSql = " where A1.C_DV_TYPE_SUB ='CNSS_MAIN' AND A1.C_BUSI_TYPE <> 'KSC_ETF'  AND TRIM(A1.C_DT_TYPE) is not null ";
		try {
			buf.setLength(0);
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			// Each fee row takes its C_IDEN from the sequence SEQU_D_AC_TRADE_IVT_FEE and links to
			// its main row through C_IDEN_RELA.
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" B.C_FEE_CODE, nvl(B.FEE_INCOME,0) AS N_FEE_MONEY,");
			buf.append(" A.ID_D_AC_TD_IVT as C_IDEN_RELA FROM (");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql));
			buf.append(" ) A");
			// B sums per main trade and fee code, with each contributing N_LX rounded to 2 places
			// before the sum.
			buf.append(" join (select C_IDEN_RELA, C_FEE_CODE, SUM(round(N_LX,2)) AS FEE_INCOME ");
			buf.append(" from (select distinct b1.id_d_ac_td_ivt as C_IDEN_RELA, fee.C_FEE_CODE,fee.id_d_ac_td_ivt,fee.C_APP_NO, ");
			// First union arm. A ZQL_GHF fee on a CNSS_SKEP row takes the fee table's amount when
			// the port's transfer-fee parameter is '1', and the trade's N_LX otherwise. Other
			// codes count only under commission mode COMM_ETFJZ_ZJJ on CNSS_MAIN rows or
			// COMM_ETFJZ_CFQ on CNSS_SKEP rows, and are 0 otherwise.
			buf.append(" CASE WHEN fee.C_FEE_CODE ='ZQL_GHF' AND A1.C_DV_TYPE_SUB = 'CNSS_SKEP' THEN CASE WHEN dsp.c_dv_params_value IS NOT NULL AND dsp.c_dv_params_value = '1' THEN ");
			buf.append(" NVL(fee.n_fee, 0) ELSE NVL(a1.N_LX, 0) END ELSE ");
			buf.append(
					" CASE WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_ZJJ' AND A1.C_DV_TYPE_SUB = 'CNSS_MAIN' THEN FEE.N_FEE ");
			buf.append(" WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_CFQ' AND A1.C_DV_TYPE_SUB = 'CNSS_SKEP' THEN FEE.N_FEE ELSE 0 END ");
			buf.append(" END AS N_LX ,A1.C_SEC_CODE ");
			buf.append(
					" from R_D_OS_TRADE A1 left join (select distinct id_d_ac_td_ivt, C_TD_NO, C_APP_NO, COMM.C_ETF_MODE ");
			// C_ETF_MODE comes from the ZQL_JYYJ commission rule matched on the main trade's
			// variety, channel, account, type, security and platform.
			buf.append(" from R_D_OS_TRADE A1 LEFT JOIN (SELECT * FROM R_P_CO_TRADE_COMM WHERE C_FEE_CODE = 'ZQL_JYYJ') COMM ");
			buf.append(" ON a1.C_SEC_VAR_CODE = COMM.C_SEC_VAR_CODE AND a1.C_TD_CHAN_CODE = COMM.C_TD_CHAN_CODE ");
			buf.append(" AND a1.C_SH_ACC_CODE = COMM.C_SH_ACC_CODE AND a1.C_DT_TYPE = COMM.C_DT_CODE ");
			buf.append(" AND a1.C_SEC_CODE = COMM.C_SEC_CODE AND a1.C_DV_PLAT = COMM.C_DV_PLAT ");
			buf.append(" where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B1 ");
			buf.append(" on a1.C_APP_NO = b1.C_APP_NO and a1.C_TD_NO = b1.C_TD_NO ");// 主台ETF
			// 增加收取佣金部分
			buf.append(" JOIN (select *  from R_D_OS_TRADE_FEE  where c_fee_Code in ('ZQL_GHF','YFL_YJ','YJL_JYJ') AND N_FEE <> 0 ) fee ");
			buf.append(
					" ON fee.id_d_ac_td_ivt = a1.ID_D_AC_TD_IVT and a1.C_APP_NO = fee.C_APP_NO "
			);
			// 判断是否收取收取过户费用
			buf.append(
					" LEFT JOIN (SELECT c_dv_params_value, c_port_code " + (this.getCfgCode().equalsIgnoreCase("INFI_JY_QSMXNEW")
									? " FROM v_p_ao_params WHERE c_dsp_code = 'CO_MODE_ETFSGGHF_SZ') dsp "
									: " FROM v_p_ao_params WHERE c_dsp_code = 'CO_M2_CS_GHF_ETF') dsp "
					));
			buf.append(" ON a1.c_port_code = dsp.c_port_code "); // 参数控制
			// Limits the first arm to CNSS_SG and CNSS_SH rows that have an amount or money.
			buf.append("  where A1.C_DT_TYPE in ('CNSS_SG', 'CNSS_SH') and (A1.N_TD_AMOUNT <> 0 or A1.N_TD_MONEY <> 0) ");
			buf.append(" UNION ALL ");
			buf.append(
					" (select DISTINCT b11.id_d_ac_td_ivt as C_IDEN_RELA,  fee1.C_FEE_CODE,fee1.id_d_ac_td_ivt,fee1.C_APP_NO, ");
			// NVL to '1' means a port without a CO_LJJJSSYJ row keeps the YFL_YJ fee; only an
			// explicit '0' sets it to 0.
			buf.append(" CASE WHEN NVL(DSP.C_DV_PARAMS_VALUE,'1') = '0' THEN 0 ELSE FEE1.N_FEE END AS N_LX, ");
			buf.append(" A11.C_SEC_CODE ");
			buf.append(" from R_D_OS_TRADE A11 left join (select distinct id_d_ac_td_ivt, C_TD_NO, C_APP_NO ");
			buf.append(
					" from R_D_OS_TRADE where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B11 ");
			buf.append(" on a11.C_APP_NO = b11.C_APP_NO and a11.C_TD_NO = b11.C_TD_NO ");// 主台ETF
			// 增加收取佣金部分
			buf.append(" JOIN (select *  from R_D_OS_TRADE_FEE  where c_fee_Code = 'YFL_YJ' AND N_FEE <> 0 ) fee1 ");
			// The fee row matches when its C_APP_NO equals either the trade's application number
			// or the trade ID.
			buf.append(
					" ON fee1.id_d_ac_td_ivt = a11.ID_D_AC_TD_IVT and (a11.c_app_no = fee1.c_app_no or a11.ID_D_AC_TD_IVT = fee1.c_app_no) ");
			// 参数控制是否收取该费用
			buf.append(
					" LEFT JOIN (SELECT c_dv_params_value, c_port_code FROM v_p_ao_params WHERE c_dsp_code = 'CO_LJJJSSYJ' AND N_CHECK_STATE = 1) dsp ON A11.c_port_code = dsp.c_port_code ");
			buf.append(
					" where A11.C_DV_TYPE_SUB = 'CNSS_SKEP' and A11.C_DT_TYPE in ('CNSS_SG', 'CNSS_SH')) ");
			buf.append(" UNION ALL");
			buf.append(
					" (select DISTINCT b12.id_d_ac_td_ivt as C_IDEN_RELA,  fee2.C_FEE_CODE,fee2.id_d_ac_td_ivt,fee2.C_APP_NO, ");
			// Same rule as the YFL_YJ arm, applied to YJL_JYJ fees.
			buf.append(" CASE WHEN NVL(DSP.C_DV_PARAMS_VALUE,'1') = '0' THEN 0 ELSE FEE2.N_FEE END AS N_LX, ");
			buf.append(" A12.C_SEC_CODE ");
			buf.append(" from R_D_OS_TRADE A12 left join (select distinct id_d_ac_td_ivt, C_TD_NO, C_APP_NO ");
			buf.append(
					" from R_D_OS_TRADE where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B12 ");
			buf.append(" on a12.C_APP_NO = b12.C_APP_NO and a12.C_TD_NO = b12.C_TD_NO ");// 主台ETF
			// 增加收取佣金部分
			buf.append(" JOIN (select *  from R_D_OS_TRADE_FEE  where c_fee_Code = 'YJL_JYJ' AND N_FEE <> 0 ) fee2 ");
			buf.append(
					" ON fee2.id_d_ac_td_ivt = a12.ID_D_AC_TD_IVT and (a12.c_app_no = fee2.c_app_no or a12.ID_D_AC_TD_IVT = fee2.c_app_no)");
			// 参数控制是否收取该费用
			buf.append(
					" LEFT JOIN (SELECT c_dv_params_value, c_port_code FROM v_p_ao_params WHERE c_dsp_code = 'CO_LJJJSSYJ' AND N_CHECK_STATE = 1) dsp ON A12.c_port_code = dsp.c_port_code ");
			buf.append(
					" where A12.C_DV_TYPE_SUB = 'CNSS_SKEP' and A12.C_DT_TYPE in ('CNSS_SG', 'CNSS_SH')) ");
			// Rows with no main trade link are dropped before grouping.
			buf.append(" ) where C_IDEN_RELA is not null group by C_IDEN_RELA, C_FEE_CODE) B ");
			// Inner join to the aggregated main trades, so fees are inserted only for main records
			// that pass whereMainSql.
			buf.append(" on A.id_d_ac_td_ivt = B.C_IDEN_RELA ");
			pst = conn.prepareStatement(buf.toString());
			int rowCount = 0;
			rowCount = pst.executeUpdate();
			// 无数据时改按主台记录重新生成
			if (rowCount == 0) {
				// When nothing was inserted, every occurrence of CNSS_SKEP in the SQL text is
				// swapped for CNSS_MAIN and the statement is rerun, which changes the sub-type
				// tests of all three arms at once. The old statement is closed first so it is not
				// left open.
				DbFun.closeStatementFinal(pst);
				pst = conn.prepareStatement(buf.toString().replace("CNSS_SKEP", "CNSS_MAIN"));
				rowCount = pst.executeUpdate();
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF申赎业务过户费用与佣金");
			// The logged count is that of the run that produced rows, or 0 if both runs inserted
			// nothing.
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成ETF申赎业务过户费用与佣金");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "ETF申赎业务过户费用与佣金");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成ETF申赎业务过户费用与佣金时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 申赎主单
	 * 处理申赎主单生成托管户交易
	 * 
	 * @throws Exception
	 */
	private void insertEtfMain() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		// Same main-row filter as insertEtfFee, so main rows and fee rows are built from the same
		// trades.
		String whereMainSql = " where A1.C_DV_TYPE_SUB ='CNSS_MAIN' AND A1.C_BUSI_TYPE <> 'KSC_ETF' AND TRIM(A1.C_DT_TYPE) is not null ";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT DISTINCT TRADE.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// XJCE types and CNSS_TBK_SK and CNSS_TBK_FK swap dates: D_TRADE takes the actual
			// settlement date and D_SETT takes the trade date. Other types keep D_TRADE and get
			// D_SETT from the settlement rule, or from D_SETT_FACT when no rule joins.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%CNSS_XJCE%' OR TRADE.C_DT_TYPE  IN ('CNSS_TBK_SK','CNSS_TBK_FK') THEN  TRADE.D_SETT_FACT  ");
			buf.append(" ELSE TRADE.D_TRADE END AS D_TRADE,");
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE '%CNSS_XJCE%' OR TRADE.C_DT_TYPE  IN ('CNSS_TBK_SK','CNSS_TBK_FK') THEN  TRADE.D_TRADE ");
			buf.append(" ELSE NVL2(SETTDAY.C_DT_CODE,GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W'),TRADE.D_SETT_FACT) END AS D_SETT, ");
			// For those swapped types without a settlement rule, the actual date falls back to
			// D_SETT. Every other row uses GETDAY_MKT with the joined days.
			buf.append(" CASE WHEN (TRADE.C_DT_TYPE LIKE '%CNSS_XJCE%' OR TRADE.C_DT_TYPE  IN ('CNSS_TBK_SK','CNSS_TBK_FK')) AND SETTDAY.N_SETT_DAYS IS NULL THEN TRADE.D_SETT ");
			buf.append(" ELSE  GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') END AS  D_SETT_FACT, ");
			buf.append(" TRADE.C_PORT_CODE, ");
			// When the CO_MODE_GTMS value in PARA is not MANAGE_LJMS, CNSS_XJCE_SGFK becomes
			// CNSS_XJCE_SG and CNSS_TBK_SK becomes CNSS_TBK. Under MANAGE_LJMS both become a
			// single space, and the final WHERE removes them. Any other type is kept as it is.
			buf.append(" CASE WHEN TRADE.C_DT_TYPE LIKE 'CNSS_XJCE_SG%' AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') <> 'MANAGE_LJMS' THEN ");
			buf.append("  'CNSS_XJCE_SG' ");
			buf.append(" WHEN TRADE.C_DT_TYPE LIKE 'CNSS_XJCE_SH%' AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') <> 'MANAGE_LJMS' THEN ");
			buf.append("  'CNSS_XJCE_SH' ");
			buf.append(" WHEN (TRADE.C_DT_TYPE LIKE 'CNSS_XJCE_SG%' OR TRADE.C_DT_TYPE LIKE 'CNSS_XJCE_SH%') AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') = 'MANAGE_LJMS' THEN ");
			buf.append("  ' ' ");
			buf.append(" WHEN TRADE.C_DT_TYPE IN ('CNSS_TBK_SK','CNSS_TBK_FK') AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') = 'MANAGE_LJMS' THEN ");
			buf.append("  ' ' ");
			buf.append("  WHEN TRADE.C_DT_TYPE IN ('CNSS_TBK_SK','CNSS_TBK_FK') AND NVL(PARA.C_DV_PARAMS_VALUE, ' ') <> 'MANAGE_LJMS' THEN ");
			buf.append("  'CNSS_TBK' ");
			buf.append("  ELSE TRADE.C_DT_TYPE ");
			buf.append(" END AS C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" 'CNSS' AS  C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" 'CNSS_MAIN' as C_DV_TYPE_SUB, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" TRADE.C_DV_ISSUE_MODE, ");
			buf.append(" TRADE.C_DTA_CODE as C_DTA_CODE, ");
			// For CNSS_SG and CNSS_SH, money is the transfer-fee total, while due money adds JYJ
			// and subtracts YJ. For example, fee 10.00, JYJ 2.00 and YJ 5.00 give 7.00.
			buf.append(" CASE WHEN C_DT_TYPE in('CNSS_SG','CNSS_SH') THEN nvl(FEE.FEE_INCOME,0) ");
			buf.append(" else TRADE.N_TD_MONEY end as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");
			buf.append(" TRADE.N_INCOME,");
			buf.append(" CASE WHEN C_DT_TYPE in('CNSS_SG','CNSS_SH') THEN nvl(FEE.FEE_INCOME,0) + nvl(FEE.FEE_JYJ,0) - nvl(FEE.FEE_YJ,0)  ");
			buf.append(" else TRADE.N_TD_MONEY end as N_SETT_MONEY_DUE");
			buf.append(" FROM (");
			buf.append("SELECT A.*");
			buf.append(" FROM ( ");
			// The helper's query is patched by inserting D_SETT_FACT before ' FROM R_D_OS_TRADE'
			// and appending it after the helper's last text. If that FROM text is absent, replace
			// changes nothing, but the appended column is still added.
			String queryMainBody = sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereMainSql);
			queryMainBody = queryMainBody.replace(" FROM R_D_OS_TRADE", ",A1.D_SETT_FACT FROM R_D_OS_TRADE");
			queryMainBody += ", A1.D_SETT_FACT ";
			buf.append(queryMainBody);
			buf.append(" ) A ) TRADE");
			if ("INFI_JY_QSMXNEW".equals(cfgCode)) {
				buf.append(" join (select * from T_P_AB_PORT where c_DAT_CLS <>'CLS_ETF') port on TRADE.C_PORT_CODE = port.C_PORT_CODE  ");
			}

			// FEE aggregates per main trade: the rounded transfer fee, commission YJ and JYJ, each
			// summed separately.
			buf.append(" left join (select C_IDEN_RELA, SUM(round(N_LX,2)) AS FEE_INCOME ");
			buf.append(" , SUM(round(N_YJ, 2)) AS FEE_YJ, SUM(round(N_JYJ, 2)) AS FEE_JYJ ");
			buf.append(" from (select distinct b1.id_d_ac_td_ivt as C_IDEN_RELA,fee.id_d_ac_td_ivt,fee.C_APP_NO, ");

			// The transfer fee comes from the fee table only when the config's transfer-fee port
			// parameter is '1'; otherwise N_LX from the trade row is used.
			buf.append(" CASE WHEN C_FEE_CODE = 'ZQL_GHF' THEN (CASE WHEN dsp.c_dv_params_value IS NOT NULL AND dsp.c_dv_params_value = '1' THEN ");
			buf.append(" NVL(fee.n_fee, 0) ELSE NVL(a1.N_LX, 0) END) ELSE 0 END AS N_LX, ");
			// YJ and JYJ count only under the commission modes: COMM_ETFJZ_ZJJ on CNSS_MAIN rows,
			// COMM_ETFJZ_CFQ on CNSS_SKEP rows, and 0 otherwise.
			buf.append(" CASE WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_ZJJ' AND A1.C_DV_TYPE_SUB = 'CNSS_MAIN' THEN fee.N_YJ ");
			buf.append(" WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_CFQ' AND A1.C_DV_TYPE_SUB = 'CNSS_SKEP' THEN fee.N_YJ ELSE 0 END as N_YJ, ");
			buf.append(" CASE WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_ZJJ' AND A1.C_DV_TYPE_SUB = 'CNSS_MAIN' THEN fee.N_JYJ ");
			buf.append(" WHEN B1.C_ETF_MODE = 'COMM_ETFJZ_CFQ' AND A1.C_DV_TYPE_SUB = 'CNSS_SKEP' THEN fee.N_JYJ ELSE 0 END as N_JYJ ");
			buf.append(" from R_D_OS_TRADE A1 left join (select distinct id_d_ac_td_ivt,C_TD_NO,C_APP_NO,COMM.C_ETF_MODE  ");
			buf.append(" from R_D_OS_TRADE A1 LEFT JOIN (SELECT * FROM R_P_CO_TRADE_COMM WHERE C_FEE_CODE = 'ZQL_JYYJ') COMM ");
			buf.append(" ON a1.C_SEC_VAR_CODE = COMM.C_SEC_VAR_CODE AND a1.C_TD_CHAN_CODE = COMM.C_TD_CHAN_CODE ");
			buf.append(" AND a1.C_SH_ACC_CODE = COMM.C_SH_ACC_CODE AND a1.C_DT_TYPE = COMM.C_DT_CODE ");
			buf.append(" AND a1.C_SEC_CODE = COMM.C_SEC_CODE AND a1.C_DV_PLAT = COMM.C_DV_PLAT ");
			buf.append(" where C_DV_TYPE_SUB = 'CNSS_MAIN' and C_DT_TYPE in('CNSS_SG','CNSS_SH')) B1 ");
			buf.append(" on a1.C_APP_NO = b1.C_APP_NO and a1.C_TD_NO = b1.C_TD_NO ");
			// Each fee row fills exactly one of three columns according to its code and leaves the
			// other two at 0, so the sums above never mix codes.
			buf.append(" LEFT JOIN (select id_d_ac_td_ivt,C_APP_NO,case when c_fee_Code ='ZQL_GHF' then N_fee else 0 end as n_fee,C_FEE_CODE, ");
			buf.append(" case when c_fee_Code ='YFL_YJ' then N_fee else 0 end as N_YJ, ");
			buf.append(" case when c_fee_Code ='YJL_JYJ' then N_fee else 0 end as N_JYJ   ");
			buf.append(" from R_D_OS_TRADE_FEE  where c_fee_Code in( 'ZQL_GHF','YFL_YJ','YJL_JYJ') and N_fee <> 0) fee ");
			buf.append(" ON fee.id_d_ac_td_ivt = a1.ID_D_AC_TD_IVT and a1.C_APP_NO = fee.C_APP_NO ");
			buf.append(" LEFT JOIN (SELECT c_dv_params_value, c_port_code ");
			buf.append(this.getCfgCode().equalsIgnoreCase("INFI_JY_QSMXNEW")
					? " FROM v_p_ao_params WHERE c_dsp_code = 'CO_MODE_ETFSGGHF_SZ') dsp ON a1.c_port_code = dsp.c_port_code "
					: " FROM v_p_ao_params WHERE c_dsp_code = 'CO_M2_CS_GHF_ETF') dsp ON a1.c_port_code = dsp.c_port_code ");
			// Only CNSS_SG and CNSS_SH rows with an amount or money contribute, and unlinked rows
			// are dropped before grouping.
			buf.append(" where A1.C_DT_TYPE in ('CNSS_SG', 'CNSS_SH') and (A1.N_TD_AMOUNT <> 0 or A1.N_TD_MONEY <> 0)) where C_IDEN_RELA is not null ");
			buf.append(" group by C_IDEN_RELA) FEE on TRADE.id_d_ac_td_ivt = FEE.C_IDEN_RELA ");

			// The rules are the table rows plus FK and SK copies of each CNSS_XJCE_SG or
			// CNSS_XJCE_SH rule. A CNSS_XJCE_SG rule of 1 day thus also serves CNSS_XJCE_SGFK and
			// CNSS_XJCE_SGSK trades. This is needed because the join below uses the unmapped
			// source type.
			buf.append(" LEFT JOIN (SELECT C_MKT_CODE,C_SEC_VAR_CODE,C_DT_CODE, ");
			buf.append(" C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE FROM R_P_CO_TD_SETT_DAYS  ");
			buf.append(" union all ");
			buf.append(" SELECT C_MKT_CODE,C_SEC_VAR_CODE, ");
			buf.append(" CASE WHEN C_DT_CODE = 'CNSS_XJCE_SG' then ");
			buf.append(" 'CNSS_XJCE_SGFK' else 'CNSS_XJCE_SHFK' ");
			buf.append(" END as C_DT_CODE,C_TD_CHAN_CODE, ");
			buf.append(" N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE FROM R_P_CO_TD_SETT_DAYS a ");
			buf.append(" where a.c_dt_code in ('CNSS_XJCE_SG', 'CNSS_XJCE_SH') ");
			// This NOT EXISTS skips rules already configured under the matching pay-leg code.
			buf.append(" and not exists (select 1 ");
			buf.append(" from R_P_CO_TD_SETT_DAYS b where a.c_mkt_code = b.c_mkt_code ");
			buf.append(" and a.c_sec_var_code = b.c_sec_var_code  and b.c_dt_code = CASE WHEN a.c_dt_code = 'CNSS_XJCE_SG' then 'CNSS_XJCE_SGFK' else 'CNSS_XJCE_SHFK' END ");
			buf.append(" and a.c_td_chan_code = b.c_td_chan_code ");
			buf.append(" and a.C_SEC_CODE = b.C_SEC_CODE ");
			buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE) ");
			buf.append(" union all ");
			buf.append(" SELECT C_MKT_CODE,C_SEC_VAR_CODE, ");
			buf.append(" CASE WHEN C_DT_CODE = 'CNSS_XJCE_SG' then ");
			buf.append(" 'CNSS_XJCE_SGSK' else 'CNSS_XJCE_SHSK' ");
			buf.append(" END as C_DT_CODE, C_TD_CHAN_CODE, ");
			buf.append(" N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE FROM R_P_CO_TD_SETT_DAYS a ");
			buf.append(" where a.c_dt_code in ('CNSS_XJCE_SG', 'CNSS_XJCE_SH') ");
			// Same rule for the SK copy: an explicitly configured SK rule suppresses the copied
			// one.
			buf.append(" and not exists (select 1 from R_P_CO_TD_SETT_DAYS b ");
			buf.append(" where a.c_mkt_code = b.c_mkt_code and a.c_sec_var_code = b.c_sec_var_code ");
			buf.append(" and a.c_sec_code = b.c_sec_code and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE ");
			buf.append(" and b.c_dt_code = CASE WHEN a.c_dt_code = 'CNSS_XJCE_SG' then 'CNSS_XJCE_SGSK' else 'CNSS_XJCE_SHSK' END and a.c_td_chan_code = b.c_td_chan_code)) SETTDAY ");
			buf.append(" ON TRADE.C_MKT_CODE = SETTDAY.C_MKT_CODE AND TRADE.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			buf.append(" AND TRADE.C_DT_TYPE = SETTDAY.C_DT_CODE AND TRADE.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE ");
			buf.append(" AND TRADE.C_SEC_CODE = SETTDAY.C_SEC_CODE AND TRADE.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE ");

			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));// 处理托管户配置的业务
			// PARA carries the CO_MODE_GTMS value that the C_DT_TYPE mapping above tests.
			buf.append(sqlAssist.buildLeftJoinParamSql("TRADE", "PARA", "CO_MODE_GTMS"));// 遇资金非常规清算，而且组合配置的是资金统一管理（不再照常生成交易数据）时，直接过滤掉下表的交易配置数据
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(")");
			// Removes rows whose mapped type is a single space, meaning XJCE and TBK rows under
			// MANAGE_LJMS.
			buf.append(" WHERE C_DT_TYPE <> ' ' ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The builder's parameters come first, then one date.
			index = sqlbuilder_tradeivt.setStatement(pst, index);
			pst.setDate(index, YssFun.toSqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF\u7533\u8d4e\u4e1a\u52a1").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF\u7533\u8d4e\u4e1a\u52a1");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("ETF\u7533\u8d4e\u4e1a\u52a1").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("\u6267\u884cETF\u7533\u8d4e\u4e1a\u52a1\u5931\u8d25", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 删除ETF申赎的应退补款的历史数据
	 */
	public String deleteEtfTbk() throws Exception {
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.setLength(0);
			// Removes checked CNSS_TBK main rows of this configuration that fall due on the date,
			// so doEtfTbkBusinessPorcess can insert them again without duplicates.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_SETT_DUE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'CNSS' and C_DT_CODE ='CNSS_TBK' ");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF\u7533\u8d4e\u7684\u5e94\u9000\u8865\u6b3e\u5386\u53f2\u6570\u636e");
			loginBuilder.setBusiItemName("ETF\u4e1a\u52a1");
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("\u5220\u9664ETF\u7533\u8d4e\u7684\u5e94\u9000\u8865\u6b3e\u5386\u53f2\u6570\u636e\u5931\u8d25!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
    /**
     * 生成上中登ETF应退补款业务数据
     */
    public String doEtfTbkBusinessPorcess() throws Exception {
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        HashMap<String, String> hmReplace = new HashMap<String, String>();

        try {
            // The ETF_CNSS_TBK profile fills the column map for these CNSS_TBK main rows in
            // T_D_AC_TRADE_IVT.
            sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS_TBK");

            buf.append(sqlbuilder_tradeivt.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace, ""));
            buf.append(" FROM (SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
            // Dates are swapped: D_SETT takes the source trade date and D_TRADE the source's
            // actual settlement date, while D_SETT_FACT is computed from the trade date and the
            // configured days.
            buf.append(" TRADE.D_TRADE  AS D_SETT, ");
            buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE,TRADE.D_TRADE,SETTDAY.N_SETT_DAYS,'W') AS D_SETT_FACT,");// 交收日=交易日+N_SETT_DAYS
            buf.append(" TRADE.C_PORT_CODE, ");
            buf.append(" TRADE.D_SETT_FACT AS D_TRADE, ");
            buf.append(" 'CNSS_TBK' AS C_DT_TYPE, ");
            buf.append(" TRADE.D_DATE, ");
            buf.append(" TRADE.C_CFG_CODE, ");
            buf.append(" TRADE.C_SH_ACC_CODE, ");
            buf.append(" TRADE.C_SEC_MKT_CODE, ");
            buf.append(" TRADE.C_AUX_SIGN, ");
            buf.append(" ' ' AS C_DV_PLAT, ");
            buf.append(" TRADE.C_SEC_CODE, ");
            buf.append(" TRADE.C_DC_CODE, ");
            buf.append(" TRADE.C_MKT_CODE, ");
            buf.append(" 'CNSS' AS C_TD_TYPE, ");
            buf.append(" TRADE.C_TD_CHAN_CODE, ");
            buf.append(" TRADE.C_SEC_VAR_CODE, ");
            buf.append(" TRADE.C_DA_CODE, ");
            buf.append(" TRADE.C_BUSI_TYPE, ");
            buf.append(" ' ' as C_APP_NO, ");
            buf.append(" 'CNSS_MAIN' as C_DV_TYPE_SUB, ");
            buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
            // Money and due money both take the source N_TD_MONEY, and the data-type code is fixed
            // to PT.
            buf.append(" 'PT' as C_DTA_CODE, ");
            buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");//成交总金额
            buf.append(" TRADE.N_TD_AMOUNT, ");//成交数量
            buf.append(" TRADE.N_TD_MONEY as N_SETT_MONEY_DUE");//应收付金额等于成交金额
            buf.append(" FROM (");
            buf.append(" select * from R_D_OS_TRADE ");
            buf.append(" ) TRADE");
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
            // Every R_D_OS_TRADE row traded on the date for the run's ports is used, except the
            // JJ_KFS_HBX_JY variety, which clearHBETFTbk handles separately.
            buf.append("  WHERE TRADE.D_TRADE = ? AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and TRADE.c_sec_var_code <> 'JJ_KFS_HBX_JY'     ");
            buf.append(")");
            pst1 = conn.prepareStatement(buf.toString());
            int index = 0;
            index = sqlbuilder_tradeivt.setStatement(pst1, index);
            pst1.setDate(index, YssFun.toSqlDate(date));
            int rowCount = pst1.executeUpdate();
            // clearHBETFTbk deletes and reinserts the JJ_KFS_HBX_JY rows in T_D_AC_TRADE_EN. Its
            // count goes into the run log, but not into the success table log below.
            int HBrowCount = clearHBETFTbk();
            runLog.appendFormartMes("上中登ETF应退补款业务", rowCount + HBrowCount);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("上中登ETF应退补款业务").toString());
            getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("上中登ETF应退补款业务");
            loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("上中登ETF应退补款业务").toString());

            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("上中登ETF应退补款业务执行失败!", ex);
        } finally {
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
        return null;
    }
    /**
     * 计算各申赎记录的应退补款金额及替代款金额
     *
     * @param mianIdList       List<String>
     * @param briefMainTradeMap HashMap<String,String>
     * @return HashMap<String,Double>
     * @throws Exception
     */
    private HashMap<String, Double> calcKstbkMoney(List<String> mianIdList, HashMap<String, String> briefMainTradeMap,
                                                   HashMap<String, String> briefMainTypeMap, Map<String, String> htBpMap)
            throws Exception {
        // Result keyed mainId|tradeType|relaType|secCode, which updateEtfKsTbk reads back.
        HashMap<String, Double> ksReturnMap = new HashMap<String, Double>();
        // returnMoney, bp and secSumMoney are declared outside the loop. bp is reset for each
        // record, so records whose port is not in bpmxjsPorts always see 0.
        double returnMoney = 0;
        double bp = 0;
        String strInfo = null;
        String[] str = null;
        String tradeType = null;
        String secCode = null;
        ISecBaseInfoDataService secInfoDataService = null;
        SecBase secInfo = null;
        double secSumMoney = 0;

        String portCode = "";

        IBaseServiceFactory serviceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
        IAoParamService aoParaService = (IAoParamService) serviceFactory.getNewInstance();

        // The map is looked up under VocabularyConsts.ZHEN, and its value is later tested with
        // contains(portCode). When that key is absent, bpmxjsPorts stays empty, so bp and
        // gpcjmxMoney stay 0 for every record.
        HashMap<String, String> kstbkParaMap = aoParaService.getPortParams("C0_MODE_ETFTZKSTBKSJ", this.getPortCodes(), date);
        String bpmxjsPorts = "";
        if (kstbkParaMap.containsKey(VocabularyConsts.ZHEN))
            bpmxjsPorts = kstbkParaMap.get(VocabularyConsts.ZHEN);

        for (String mainId : mianIdList) {
            strInfo = briefMainTypeMap.get(mainId);
            // Splits briefMainType into type, security and port. The entry always exists, because
            // the same query loop filled both the ID list and this map.
            str = strInfo.split("\\|");
            tradeType = str[0];
            secCode = str[1];
            portCode = str[2];
            secInfoDataService = (ISecBaseInfoDataService)
                    YssServiceFactory.getInstance()
                            .createService(ISecBaseInfoDataService.class);
            secInfo = (SecBase) secInfoDataService.getDataByCode(secCode);
            // secInfo is taken from getSecBaseInfoDataBySecCode, the later of the two lookups.
            secInfo = (SecBase) secInfoDataService.getSecBaseInfoDataBySecCode(secCode);
            if (secInfo == null) {
                // When one security is not found, that record is skipped and the loop goes on
                // with the next mainId.
                continue;
            }

            IBaseServiceFactory paraServiceFactory = (IBaseServiceFactory) ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
            String paramValue = aoParaService.getPubParams("CO_MODE_GTMS", date);
            // Cash-substitution total of the sub rows already inserted for this main trade; see
            // replMoneySum.
            double replMoneySum = replMoneySum(mainId, secCode);

            // Always holds BASKET, MUSTREPL and SKEPUNIT, plus one per-basket entry per security,
            // because mustReplMoney puts those three keys before returning.
            HashMap<String, Double> replMap = mustReplMoney(mainId);

            double basketAmount = 0;
            double mustReplMoney = 0;
            double gpcjmxMoney = 0;
            bp = 0;

            // contains is a substring test on the parameter string, so a port code that is part of
            // a longer listed code also matches.
            if (!StringUtil.IsNullOrEmpty(bpmxjsPorts) && bpmxjsPorts.contains(portCode)) {
                gpcjmxMoney = calcGpcjmxMoney(mainId, htBpMap); //沪市股票成交明细金额
                bp = doBpBusinessForHt(mainId, htBpMap);  //计算沪市当日补票金额
            }

            // For a map from mustReplMoney this test is always true, so basketAmount and
            // mustReplMoney are always read from it.
            if (replMap != null && !replMap.isEmpty()) {
                basketAmount = replMap.get("BASKET");
                mustReplMoney = replMap.get("MUSTREPL");
            }

            boolean isHtMode = false; //判断是否是设定补票模式
            // A positive bp switches secSumMoney to the mode that excludes the securities found in
            // T_D_OD_BPMX for this port, date, fund and direction.
            if (bp > 0) { //有补票
                isHtMode = true;
                secSumMoney = secSumMoney(basketAmount, mainId, isHtMode, htBpMap);
                if (tradeType.equals("CNSS_SH")) {
                    if (!secInfo.getC_ETF_TYPE().equals("ETF_3")) {
                        returnMoney = YssD.sub(replMoneySum, mustReplMoney, bp, secSumMoney, gpcjmxMoney);
                    } else {
                        returnMoney = YssD.sub(replMoneySum, mustReplMoney, secSumMoney, bp, gpcjmxMoney);
                    }
                } else {
                    returnMoney = YssD.sub(replMoneySum, mustReplMoney, secSumMoney, bp, gpcjmxMoney);
                }

                // For a CNSS_SH trade, a returnMoney of 120.5 becomes -120.5, or 0 when the
                // CO_MODE_GTMS value is CO_MODE_GTMS or MANAGE_GTMS.
                if (tradeType.equals("CNSS_SH")) {
                    //参数为CO_MODE_GTMS或MANAGE_GTMS时金额为0，否则取反
                    if ("CO_MODE_GTMS".equals(paramValue) || "MANAGE_GTMS".equals(paramValue)) {
                        returnMoney = 0;
                    } else {
                        returnMoney = -returnMoney;
                    }
                }
            } else {
                // ETF_3 and ETF_5 securities of market XSHE leave the loop before the map is
                // filled. Their CNSS_TBK_KS placeholder keeps its zero amounts, and no CNSS_SHTD
                // entry is produced.
                if (("XSHE".equals(secInfo.getC_MKT_CODE())  //深市ETF不记【其他应收应付款】
                        && ("ETF_3".equals(secInfo.getC_ETF_TYPE()) || "ETF_5".equals(secInfo.getC_ETF_TYPE())))) {
                    continue;
                } else if ("XSHG".equals(secInfo.getC_MKT_CODE()) &&  //上交所的ETF申赎的金额，不作为其他应收应付处理
                        ("ETF_3".equals(secInfo.getC_ETF_TYPE()) || "ETF_5".equals(secInfo.getC_ETF_TYPE()))) {
                    // ETF_3 and ETF_5 securities of XSHG. Redemptions use the must-replace money
                    // and gpcjmxMoney; subscriptions go through sjsKjTbk and are adjusted by
                    // gpcjmxMoney only for ports listed in the parameter.
                    if (tradeType.equals("CNSS_SH")) {
                        returnMoney = YssD.sub(mustReplMoney, gpcjmxMoney);
                    } else {
                        returnMoney = sjsKjTbk(htBpMap, mainId, replMoneySum, replMap, mustReplMoney);
                        if (!StringUtil.IsNullOrEmpty(bpmxjsPorts) && bpmxjsPorts.contains(portCode))
                            returnMoney = YssD.sub(returnMoney, gpcjmxMoney);

                    }

                } else {
                    // All remaining securities use the basket market value from secSumMoney,
                    // without the BPMX exclusion.
                    secSumMoney = secSumMoney(basketAmount, mainId, isHtMode, htBpMap);
                    returnMoney = YssD.sub(replMoneySum, mustReplMoney, secSumMoney, gpcjmxMoney);
                }

                // getC_ETF_TYPE is dereferenced, so a security without an ETF type fails here;
                // ETF_3 redemptions keep their sign.
                if (tradeType.equals("CNSS_SH") && !secInfo.getC_ETF_TYPE().equals("ETF_3")) {
                    //参数为CO_MODE_GTMS或MANAGE_GTMS时金额为0，否则取反
                    if ("CO_MODE_GTMS".equals(paramValue) || "MANAGE_GTMS".equals(paramValue)) {
                        returnMoney = 0;
                    } else {
                        returnMoney = -returnMoney;
                    }
                }
            }

            // Rounded to 2 places. This entry drives the update or delete of the CNSS_TBK_KS
            // placeholder.
            ksReturnMap.put(mainId + "|" + tradeType + "|" + "CNSS_TBK_KS" + "|" + secCode, YssD.round(returnMoney, 2));
            //替代款的金额
            if (replMap != null && !replMap.isEmpty()) {
                // The three control keys are skipped. Each security entry is per basket, so 300.0
                // with 3 baskets writes 900.0 to that security's CNSS_SHTD row.
                for (Map.Entry<String, Double> entry : replMap.entrySet()) {
                    if (!"BASKET".equals(entry.getKey()) && !"MUSTREPL".equals(entry.getKey())) {
                        ksReturnMap.put(mainId + "|" + tradeType + "|" + "CNSS_SHTD" + "|" + entry.getKey(), entry.getValue() * basketAmount);
                    }
                }
            }

        }

        return ksReturnMap;
    }

    /**
     * 计算补票金额与未补股票市值之差
     *
     * @param mainId
     * @param htBpMap
     * @return
     * @throws Exception
     */
    private double calcGpcjmxMoney(String mainId, Map<String, String> htBpMap) throws Exception {
        double bpje = 0;
        double bpwb = 0;
        double value = 0;
        String[] strs = null;
        String port = null;
        String secCode = null;
        String dtType = null;
        Date tradeDate = null;

        // An empty ID or empty map gives 0. Otherwise mainId must be a key, because its value is
        // split without a null check.
        if (!StringUtil.IsNullOrEmpty(mainId) && htBpMap.size() != 0) {
            String str = htBpMap.get(mainId);
            strs = str.split("\\|");
            port = strs[0];
            // Parses the yyyy-mm-dd text written when htBpMap was filled.
            tradeDate = YssFun.toDate(strs[1]);
            secCode = strs[2];
            dtType = strs[3];

            // Both totals are queried with the port, date, fund market code and type taken from
            // the map entry.
            bpje = calcSumZsBpJe(port, tradeDate, secCode, dtType);
            bpwb = calcSumZsBpWbdJe(port, tradeDate, secCode, dtType);

            value = YssD.sub(bpje, bpwb);
            return value;
        }
        return 0;
    }

    /**
     * 计算未补股票市值
     *
     * @param portCode
     * @param date
     * @param secCode
     * @param dtType
     * @return
     * @throws Exception
     */
    private double calcSumZsBpWbdJe(String portCode, java.util.Date date, String secCode, String dtType) throws Exception {
        double bpwb = 0;
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // Sums, per port, date and ETF code, the remaining quantity n_ycjsl times the latest
            // close price on or before the date. Only GP varieties count, and a missing price
            // counts as 0.
            buf.append("SELECT S.c_cpdm, S.d_sjrq, S.c_etf_code, SUM(WBGPSZ) AS WBGPSZ                ");
            buf.append("  FROM (SELECT MX.c_cpdm,                                                 ");
            buf.append("               MX.d_sjrq,                                                 ");
            buf.append("               MX.c_etf_code,                                             ");
            buf.append("               mx.n_ycjsl,                                                ");
            buf.append("               mx.c_ssbz,                                                 ");
            buf.append("               (mx.n_ycjsl * NVL(MP.N_PRICE_CLOSE, 0)) AS WBGPSZ          ");
            buf.append("          FROM (SELECT a.c_cpdm,                                          ");
            buf.append("                       a.d_sjrq,                                          ");
            buf.append("                       a.c_etf_code,                                      ");
            buf.append("                       a.n_ycjsl,                                         ");
            buf.append("                       SEC.C_SEC_CODE,                                  ");
            buf.append("                       a.c_ssbz                                         ");
            buf.append("                  FROM t_D_OD_BQMXSJ A                                  ");
            buf.append("                  JOIN (SELECT C_PORT_CODE                              ");
            buf.append("                         FROM T_P_AB_PORT                               ");
            buf.append("                        WHERE N_CHECK_STATE = 1) ACC                    ");
            // TRIM on c_cpdm lets padded port codes match checked ports.
            buf.append("                    ON TRIM(A.c_cpdm) = ACC.C_PORT_CODE                 ");
            buf.append("                  JOIN (SELECT C_SEC_CODE, C_SEC_MKT_CODE               ");
            buf.append("                         FROM T_P_SV_SEC_BASE                           ");
            buf.append("     WHERE N_CHECK_STATE = '1' and c_sec_var_code like 'GP%') SEC        "); //仅计算以GP打头的证券品种
            buf.append("                    ON a.C_GPDM = SEC.C_SEC_MKT_CODE) MX            ");
            buf.append("          LEFT JOIN (SELECT A.N_PRICE_CLOSE, B.C_SEC_CODE               ");
            buf.append("                      FROM T_D_MP_SEC_MKT A                             ");
            buf.append("                     RIGHT JOIN (SELECT MAX(D_MKT) AS D_MKT, C_SEC_CODE ");
            buf.append("                                  FROM T_D_MP_SEC_MKT                   ");
            buf.append("                                 WHERE D_MKT <= ?         \t\t\t\t");
            buf.append("                                   AND N_CHECK_STATE = 1                ");
            buf.append("                                   AND C_MKT_CLS = 'IN'                 ");
            buf.append("                                 GROUP BY C_SEC_CODE) B                 ");
            buf.append("                        ON A.C_SEC_CODE = B.C_SEC_CODE                  ");
            buf.append("                       AND A.D_MKT = B.D_MKT) MP                        ");
            buf.append("            ON MP.C_SEC_CODE = mx.C_SEC_CODE) S                         ");
            buf.append(" WHERE S.c_cpdm = ?                                                  \t");
            buf.append("   AND S.d_sjrq = ?                                                     ");
            buf.append("   AND S.c_etf_code = ?                                            \t\t");
            buf.append("   AND S.c_ssbz = ?                                                     ");
            buf.append(" GROUP BY S.c_cpdm, S.d_sjrq, S.c_etf_code                              ");
            pst = conn.prepareStatement(buf.toString());

            // Placeholder order follows the text: price cutoff date, port, data date, ETF code,
            // direction flag.
            pst.setDate(1, YssFun.toSqlDate(date));
            pst.setString(2, portCode);
            pst.setDate(3, YssFun.toSqlDate(date));
            pst.setString(4, secCode);

            // CNSS_SG is bound as '50' and every other type as '51'.
            if ("CNSS_SG".equals(dtType)) {
                pst.setString(5, "50");
            } else {
                pst.setString(5, "51");
            }

            rs = pst.executeQuery();

            // At most one group is returned; with no row the amount stays 0.
            if (rs.next()) {
                bpwb = rs.getDouble("WBGPSZ");
            }
        } catch (Exception e) {
            // Logs only the message and rethrows the original exception rather than a
            // LogedException; calcEtfKsTbk's catch then logs it and wraps it.
            logger.log(e.getMessage());
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return bpwb;
    }

    /**
     * 计算补票金额
     *
     * @param portCode
     * @param date
     * @param secCode
     * @param dtType
     * @return
     * @throws Exception
     */
    private double calcSumZsBpJe(String portCode, java.util.Date date, String secCode, String dtType) throws Exception {
        double bpje = 0;

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            // CNSS_SG adds the cost column to the amount, and other types subtract it. N_YCJJE
            // 1000 with N_YCJFY 5 gives 1005 for CNSS_SG and 995 otherwise.
            if ("CNSS_SG".equals(dtType)) {
                buf.append("  select A.C_CPDM,A.D_SJRQ,A.C_ETF_CODE,SUM(N_YCJJE + N_YCJFY) BQJE from T_D_OD_BQMXSJ A JOIN T_P_AB_PORT B ON A.C_CPDM = B.C_PORT_CODE  WHERE ");
                buf.append(" A.C_CPDM = ? AND A.D_SJRQ = ? AND A.C_ETF_CODE=? AND A.C_SSBZ = ? AND B.N_CHECK_STATE = '1' GROUP BY C_CPDM,D_SJRQ,C_ETF_CODE  ");
            } else {
                buf.append("  select A.C_CPDM,A.D_SJRQ,A.C_ETF_CODE,SUM(N_YCJJE - N_YCJFY) BQJE from T_D_OD_BQMXSJ A JOIN T_P_AB_PORT B ON A.C_CPDM = B.C_PORT_CODE  WHERE ");
                buf.append(" A.C_CPDM = ? AND A.D_SJRQ = ? AND A.C_ETF_CODE=? AND A.C_SSBZ = ? AND B.N_CHECK_STATE = '1' GROUP BY C_CPDM,D_SJRQ,C_ETF_CODE  ");
            }
            pst = conn.prepareStatement(buf.toString());

            // Port, date and ETF code, followed by the same '50'/'51' direction flag as in
            // calcSumZsBpWbdJe.
            pst.setString(1, portCode);
            pst.setDate(2, YssFun.toSqlDate(date));
            pst.setString(3, secCode);

            if ("CNSS_SG".equals(dtType)) {
                pst.setString(4, "50");
            } else {
                pst.setString(4, "51");
            }

            rs = pst.executeQuery();

            if (rs.next()) {
                bpje = rs.getDouble("BQJE");
            }

        } catch (Exception e) {
            logger.log(e.getMessage());
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return bpje;
    }

    private double sjsKjTbk(Map<String, String> htBpMap, String mainId, double replMoneySum, HashMap<String, Double> replMap, double mustReplMoney) throws Exception {
        // The separator is escaped with a backslash for the regex. The values were joined with
        // '|', so splitMark must be that one character for the fields to line up. params[2] is the
        // market security code stored in the map.
        String[] params = htBpMap.get(mainId).split("\\" + VocabularyConsts.splitMark);//组合代码|日期|证券代码|...
        String portCode = params[0];
        String tradeCode = params[2];
        double returnMoney;

        AoParamService paramSvc = new AoParamService();
        // The clearing parameter CO_MODE_ETFHJKSTB picks the formula: no value, or the TBKJS_SLCSJ
        // value, selects the market-value method.
        String param = paramSvc.getClrParams(VocabularyConsts.CO_MODE_ETFHJKSTB, portCode, date);

        if (StringUtil.IsNullOrEmpty(param) || param.equals(VocabularyConsts.TBKJS_SLCSJ)) {
            // Close price of the latest must-replace security for this trade code; see
            // getSkepSecMp.
            double skepSecMp = getSkepSecMp(tradeCode);//替代证券市值
            // BASKET and SKEPUNIT are always present in replMap, so unboxing them here cannot meet
            // null.
            returnMoney = YssD.sub(replMoneySum, YssD.mul(replMap.get("BASKET"), replMap.get("SKEPUNIT"), skepSecMp));
        } else {
            // Otherwise the result is the inserted substitution total less the must-replace money.
            returnMoney = YssD.sub(replMoneySum, mustReplMoney);
        }
        return returnMoney;
    }
	/**
	 * 获取交易编号对应的最近替代证券在其交易日的收盘行情.
	 * 
	 */
	private double getSkepSecMp(String tradeCode) throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null; 
		ResultSet rSet = null; 

		double skepSecMp = 0.0;
		String secCode = " ";
		java.util.Date tradeDate = null;

		try{
			buf = new StringBuffer();
			buf.append(" SELECT D_TRADE,SEC.C_SEC_CODE FROM (SELECT D_TRADE,C_SEC_CODE FROM ");
			// Picks the newest detail row on or before the date with replace mark 2, 4, 5 or 6.
			// ROWNUM = 1 is applied after the inner ORDER BY, so the row kept is the newest.
			buf.append(" (SELECT D_TRADE,C_SEC_CODE FROM T_D_MP_ETF_SKEP_DETAIL WHERE C_TRADE_CODE = ?");		//交易编号
			buf.append(" AND D_TRADE <= ? AND C_REP_MARK IN ('2', '4', '5', '6') ORDER BY D_TRADE DESC) WHERE ROWNUM = 1) A ");		//评估日期 
			buf.append(" JOIN T_P_SV_SEC_BASE SEC ON SEC.C_SEC_CODE = A.C_SEC_CODE ");

			pst = conn.prepareStatement(buf.toString());
			pst.setString(1, tradeCode);
			pst.setDate(2, YssFun.toSqlDate(date));

			rSet = pst.executeQuery();
			if(rSet.next()){
				tradeDate = rSet.getDate("D_TRADE");
				secCode = rSet.getString("C_SEC_CODE");
			}

			// Without a detail row the price stays 0 and the second query does not run.
			if(tradeDate != null) {
				// The first result set and statement are released before the variables are reused
				// for the price query.
				DBUtils.cleanUp(rSet, pst);
				
				buf = new StringBuffer();
				// The close price must be dated exactly the detail's trade date. A missing price
				// or NULL close gives 0, and the value is rounded to 2 places.
				buf.append(" SELECT ROUND(NVL(N_PRICE_CLOSE,0),2) N_PRICE_CLOSE FROM T_D_MP_SEC_MKT MP WHERE MP.C_SEC_CODE = ? ");	//证券代码
				buf.append(" AND MP.D_MKT = ? AND MP.N_CHECK_STATE = 1 ");

				pst = conn.prepareStatement(buf.toString());
				pst.setString(1, secCode);
				pst.setDate(2, YssFun.toSqlDate(tradeDate));
				rSet = pst.executeQuery();

				if(rSet.next()) {
					skepSecMp = rSet.getDouble("N_PRICE_CLOSE");
				}
			}
			
		}catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("必须现金替代证券行情");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("必须现金替代证券行情").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex); 
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("必须现金替代证券行情失败!", ex);
		}finally{
			DBUtils.cleanUp(rSet, pst);
			StringUtil.clearStringBuffer(buf);		//释放内存
		}

		return skepSecMp;
	}
	
	
	// htBpMap 的值格式: 组合编号|日期|证券代码|方向
	private double doBpBusinessForHt(String mainId, Map<String, String> htBpMap) throws Exception {
		double value = 0;
		
		String port = null;				//组合编号
		String secCode = null;			//证券代码 
		String dtType = null;			//买卖方向 
		java.util.Date tradeDate = null;			//日期 
		String[] strs = null;
		double bpje = 0;				//实际补款金额
		double bpwb = 0;				//补款预估金额 
		try {
			// Returns 0 early for an empty ID or empty map, as calcGpcjmxMoney does.
			if(StringUtil.IsNullOrEmpty(mainId) || htBpMap.size() == 0) {
				return 0;
			}
			String str = htBpMap.get(mainId);
			strs = str.split("\\|");
			
			port = strs[0];
			tradeDate = YssFun.toDate(strs[1]);
			secCode = strs[2];
			dtType = strs[3];
			// Parsing matches calcGpcjmxMoney, but here the totals come from T_D_OD_BPMX through
			// calcSumBpJe and calcSumBpWbdJe and are added together.
			bpje = calcSumBpJe(port, tradeDate, secCode, dtType);
			bpwb = calcSumBpWbdJe(port, tradeDate, secCode, dtType);
			value = YssD.add(bpje, bpwb);
			
		}catch(Exception ex) {
			// Failures are logged twice, to the logger and to the error table, and then wrapped in
			// LogedException.
			logger.log("处理计算可收退补款时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("计算可收退补款");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("计算可收退补款").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex); 
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("计算可收退补款失败!",ex);
		}
		return value;
	}
	
	private double calcSumBpWbdJe(String port, java.util.Date tradeDate, String secCode, String dtType) throws Exception {
		double bpwb = 0;
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {    
			// Market value of the quantity still outstanding: YBZSL − BQCJSL times the latest
			// close on or before the date. Rows where that difference is zero are filtered out.
			buf.append("  SELECT S.C_PORT_CODE,S.BQRQ,S.JJDM,S.BQFX,SUM(WBGPSZ) AS WBGPSZ FROM "); 
			buf.append("  (SELECT WB.C_PORT_CODE,WB.BQRQ,WB.JJDM,WB.BQFX,WB.C_SEC_CODE,(WBSL*NVL(MP.N_PRICE_CLOSE,0))  AS WBGPSZ");
			buf.append("   FROM (SELECT MX.C_PORT_CODE,MX.BQRQ,MX.JJDM,SEC.C_SEC_CODE,MX.BQFX,(YBZSL -BQCJSL) AS WBSL " );
			// Fund codes starting with 510 keep their first five characters and get a trailing 0,
			// so '510301' becomes '510300'. BQFX '1' maps to CNSS_SG and anything else to CNSS_SH,
			// matching the type field of the map.
			buf.append("  FROM (  SELECT ACC.C_PORT_CODE,BQRQ,CASE WHEN JJDM LIKE '510%' ");
			buf.append("  THEN SUBSTR(JJDM, 0, 5) || '0' ELSE JJDM END AS JJDM,CASE WHEN BQFX='1' THEN");
			buf.append("  'CNSS_SG' ELSE 'CNSS_SH' END AS BQFX,ZQDM,YBZSL,BQCJSL,BQCJJE FROM T_D_OD_BPMX A");
			buf.append("   JOIN (SELECT C_PORT_CODE, C_RELA_CODE  FROM T_P_AB_PORT_RELA WHERE N_CHECK_STATE = 1 ");
			// Ports are found through the account relation of type RELA_SH_ACC, matched on the
			// trimmed account.
			buf.append("  AND C_RELA_TYPE = 'RELA_SH_ACC') ACC ON TRIM(A.SQGDZH) =  ACC.C_RELA_CODE  WHERE a.sqrq = ? and a.bqrq = ?) MX  ");
			buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_MKT_CODE FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE = '1' AND C_SEC_VAR_CODE like 'GP%') SEC");
			buf.append(" ON MX.ZQDM =SEC.C_SEC_MKT_CODE");
			buf.append("  WHERE (YBZSL -BQCJSL) <>0) WB LEFT JOIN ");
			buf.append(" (SELECT A.N_PRICE_CLOSE, B.C_SEC_CODE FROM T_D_MP_SEC_MKT A RIGHT JOIN (SELECT MAX(D_MKT) AS D_MKT, C_SEC_CODE");
			buf.append(" FROM T_D_MP_SEC_MKT WHERE D_MKT <= ? AND N_CHECK_STATE = 1 AND C_MKT_CLS = 'IN'");
			buf.append(" GROUP BY C_SEC_CODE) B ON A.C_SEC_CODE = B.C_SEC_CODE AND A.D_MKT = B.D_MKT) MP ON MP.C_SEC_CODE = WB.C_SEC_CODE) S");
			buf.append("  WHERE S.C_PORT_CODE = ? AND S.BQRQ = ? AND S.JJDM = ? AND S.BQFX = ? ");
			buf.append("  GROUP BY S.C_PORT_CODE,S.BQRQ,S.JJDM,S.BQFX");

			pst = conn.prepareStatement(buf.toString());
			// Seven placeholders: application and supplement dates, price cutoff, port, supplement
			// date, fund code and type. Every date placeholder is bound to tradeDate.
			pst.setDate(1, YssFun.toSqlDate(tradeDate));
			pst.setDate(2, YssFun.toSqlDate(tradeDate));
			pst.setDate(3, YssFun.toSqlDate(tradeDate));
			pst.setString(4, port);
			pst.setDate(5, YssFun.toSqlDate(tradeDate));
			pst.setString(6, secCode);
			pst.setString(7, dtType);
			
			rs = pst.executeQuery();

			if(rs.next()) {
				bpwb = rs.getDouble("WBGPSZ");
			}
		
		}catch(Exception ex) {
			logger.log("计算预估替代金额时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("计算预估替代金额");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("计算预估替代金额").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex); 
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("计算预估替代金额失败!",ex);
		}finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return bpwb;
	}
	
	private double calcSumBpJe(String port, java.util.Date tradeDate, String secCode, String dtType) throws Exception {
		double bpje = 0;

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {    
			buf.append("  SELECT BP.C_PORT_CODE,BP.BQRQ,BP.JJDM,BP.BQFX, ");
			// Per port, date, fund and direction, CNSS_SG adds all five fee sums to the traded
			// amount and CNSS_SH subtracts them. An amount of 10000 with fees totalling 8 gives
			// 10008 or 9992.
			buf.append(" SUM(BQJSF)+SUM(BQYHS)+SUM(BQGHF)+SUM(BQZGF)+SUM(BQYJ) AS ZFY,CASE WHEN BQFX = 'CNSS_SG'  ");
			buf.append(" THEN SUM(BQCJJE)+SUM(BQJSF)+SUM(BQYHS)+SUM(BQGHF)+SUM(BQZGF)+SUM(BQYJ) ELSE ");
			buf.append(" SUM(BQCJJE)-SUM(BQJSF)-SUM(BQYHS)-SUM(BQGHF)-SUM(BQZGF)-SUM(BQYJ) END ");
			buf.append("  AS BQCJJE FROM (SELECT ACC.C_PORT_CODE,BQRQ,CASE WHEN JJDM LIKE '510%' ");
			buf.append("  THEN SUBSTR(JJDM, 0, 5) || '0' ELSE JJDM END AS JJDM,CASE WHEN BQFX='1' THEN");
			buf.append("  'CNSS_SG' ELSE 'CNSS_SH' END AS BQFX,ZQDM,YBZSL,BQCJSL,BQCJJE,BQJSF,BQYHS, ");
			buf.append("   BQZGF,BQYJ,BQGHF FROM T_D_OD_BPMX A");
			buf.append("  JOIN (SELECT C_PORT_CODE, C_RELA_CODE FROM T_P_AB_PORT_RELA WHERE N_CHECK_STATE = 1");
			buf.append("  AND C_RELA_TYPE = 'RELA_SH_ACC') ACC ON TRIM(A.SQGDZH) =  ACC.C_RELA_CODE WHERE a.sqrq = ? and a.bqrq = ?) BP");
			buf.append("   WHERE BP.C_PORT_CODE = ? AND BP.BQRQ = ? AND BP.JJDM = ? AND BP.BQFX = ? ");
			buf.append("  GROUP BY   BP.C_PORT_CODE,BP.BQRQ,BP.JJDM,BP.BQFX  ");

			pst = conn.prepareStatement(buf.toString());
			// Six placeholders in textual order; every date is tradeDate.
			pst.setDate(1, YssFun.toSqlDate(tradeDate));
			pst.setDate(2, YssFun.toSqlDate(tradeDate));
			pst.setString(3, port);
			pst.setDate(4, YssFun.toSqlDate(tradeDate));
			pst.setString(5, secCode);
			pst.setString(6, dtType);

			rs = pst.executeQuery();

			if(rs.next()) {
				bpje = rs.getDouble("BQCJJE");
			}
		
		}catch(Exception ex) {
			logger.log("获取实际补票总金额时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("获取实际补票总金额");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("获取实际补票总金额").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex); 
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("获取实际补票总金额失败!",ex);
		}finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
		return bpje;
	}
	
	private double secSumMoney(double basketAmount, String iden, boolean httbzq, Map<String, String> mapHt) throws Exception {
		StringBuffer sbSql = new StringBuffer();
		PreparedStatement ps = null;
		ResultSet rs = null;
		double secSumMoney = 0;
		String port = null;
		String jjdm = null;
		String bqfx = null;
		Date tradeDate = null;
		String[] lis = null;
		try {
			String value = mapHt.get(iden);
			lis = value.split("\\|");
			port = lis[0];
			tradeDate = YssFun.toDate(lis[1]);
			jjdm = lis[2];
			bqfx = lis[3];
			// Returns the market value of the main trade's baskets, summed row by row in Java
			// below.
			sbSql.append(" select DETAIL.N_AMOUNT, ");
			sbSql.append(" nvl(ETF.N_TD_AMOUNT, 0) as N_TD_AMOUNT, ");
			sbSql.append(" nvl(MP.N_PRICE_CLOSE, 0) as N_PRICE_CLOSE, ");
			sbSql.append(" g.C_SEC_VAR_CODE, ");// 证券品种
			sbSql.append(" NVL(FI.N_INCOME_PT,0) AS　N_INCOME_PT");
			sbSql.append(" from (SELECT DETAIL.C_SEC_CODE, DETAIL.N_AMOUNT, ");
			sbSql.append(" TRADE.C_SEC_VAR_CODE FROM ( ");
			sbSql.append(" select b.* from T_D_MP_ETF_SKEP_DETAIL b ");
			sbSql.append(" left join (SELECT max(d_trade) as d_trade, c_trade_code ");
			sbSql.append(" FROM T_D_MP_ETF_SKEP_DETAIL ");
			// For INFI_JY_DLRHB_SZ the basket cutoff is shifted through getDay_HDay with offset
			// -1; other configurations use the clearing date itself.
			if (cfgCode.equals("INFI_JY_DLRHB_SZ")) {
				sbSql.append(" WHERE d_trade <= getDay_HDay('CN',?,-1,'W') ");
			} else {
				sbSql.append(" WHERE d_trade <= ? ");
			}
			sbSql.append(" group BY c_trade_code) d on b.d_trade = d.d_trade ");
			sbSql.append(" and b.c_trade_code = d.c_trade_code where d.d_trade is not null ) DETAIL ");
			sbSql.append(" JOIN (SELECT SEC.C_SEC_MKT_CODE, SEC.C_SEC_VAR_CODE, ivt.n_td_amount ");
			sbSql.append(" FROM T_D_AC_TRADE_IVT IVT, T_P_SV_SEC_BASE SEC ");
			sbSql.append(" WHERE IVT.C_IDEN = ? AND C_DT_CODE IN " + "('CNSS_SG', 'CNSS_SH') ");
			sbSql.append(" AND IVT.C_SEC_CODE = SEC.C_SEC_CODE) TRADE ");
			sbSql.append(" ON TRADE.C_SEC_MKT_CODE = DETAIL.C_TRADE_CODE ");
			// Marks 2, 4 and 6 are left out here, while mustReplMoney counts 2, 4, 5 and 6.
			sbSql.append(" WHERE C_REP_MARK not in ('2', '4', '6') ");
			// In BPMX mode, securities already listed in T_D_OD_BPMX for this port, date, fund and
			// direction are excluded, compared on their first six characters.
			if (httbzq) {
				sbSql.append(" and substr(c_sec_code,0,6) not in (");
				sbSql.append(" SELECT T.ZQDM FROM (SELECT ACC.C_PORT_CODE,BQRQ,CASE WHEN JJDM LIKE '510%' ");
				sbSql.append(" THEN SUBSTR(JJDM, 0, 5) || '0' ELSE JJDM END AS JJDM,A.ZQDM,CASE WHEN BQFX='1' THEN");
				sbSql.append(" 'CNSS_SG' ELSE 'CNSS_SH' END AS BQFX FROM T_D_OD_BPMX A");
				sbSql.append(" JOIN (SELECT C_PORT_CODE, C_RELA_CODE FROM T_P_AB_PORT_RELA");
				sbSql.append("  WHERE N_CHECK_STATE = 1 AND C_RELA_TYPE = 'RELA_SH_ACC') ACC");
				sbSql.append("  ON TRIM(A.SQGDZH) =  ACC.C_RELA_CODE) T");
				sbSql.append("  WHERE T.C_PORT_CODE in (?) AND T.BQRQ = ? ");
				sbSql.append(" AND T.JJDM = ? AND T.BQFX = ? ");
				sbSql.append(" )");
			}
			sbSql.append(" ) DETAIL");
			sbSql.append(" left join (select * from T_D_AC_TRADE_ETF ");
			// ETF holds the quantities already recorded in CNSS_SG or CNSS_SH sub rows for this
			// main trade; missing ones count as 0.
			sbSql.append(" where C_IDEN_RELA = ? and C_DT_CODE IN " + "('CNSS_SG', 'CNSS_SH')) ETF ");
			sbSql.append(" ON DETAIL.C_SEC_CODE = ETF.C_SEC_CODE ");
			sbSql.append(" LEFT JOIN (SELECT a.N_PRICE_CLOSE, b.C_SEC_CODE ");
			sbSql.append(" FROM T_D_MP_SEC_MKT a right join (SELECT max(D_MKT) as D_MKT, C_SEC_CODE ");
			sbSql.append(" FROM T_D_MP_SEC_MKT WHERE  N_CHECK_STATE = 1 " + "AND c_mkt_cls = 'IN' ");
			if (cfgCode.equals("INFI_JY_DLRHB_SZ")) {
				sbSql.append(" AND  D_MKT <= getDay_HDay('CN',?,-1,'W') ");
			} else {
				sbSql.append(" AND  D_MKT <= ?  ");
			}
			sbSql.append(" group BY C_SEC_CODE) b on a.C_SEC_CODE = b.C_SEC_CODE " + " and a.D_MKT = b.D_MKT) MP ON MP.C_SEC_CODE = DETAIL.C_SEC_CODE ");
			sbSql.append(" LEFT JOIN T_P_SV_SEC_BASE G ON DETAIL.C_SEC_CODE = G.C_SEC_CODE AND G.N_CHECK_STATE = '1' ");
			sbSql.append(" LEFT JOIN (SELECT N_INCOME_PT,N_INCOME_AT, C_SEC_CODE, D_INCOME ");
			sbSql.append(" FROM T_D_SV_FI_INCOME  WHERE N_CHECK_STATE = 1) FI ");
			// Per-unit income is taken for the clearing date only; other dates give 0.
			sbSql.append(" ON DETAIL.C_SEC_CODE = FI.C_SEC_CODE AND　D_INCOME = ? ");
			ps = conn.prepareStatement(sbSql.toString());
			// Binding follows the text: basket cutoff date and main ID, then, in BPMX mode, port,
			// trade date, fund code and direction, then the main ID again, the price cutoff and
			// the income date.
			int i = 1;
			ps.setDate(i++, YssFun.toSqlDate(date));
			ps.setString(i++, iden);
			if (httbzq) {
				ps.setString(i++, port);
				ps.setDate(i++, YssFun.toSqlDate(tradeDate));
				ps.setString(i++, jjdm);
				ps.setString(i++, bqfx);
			}
			ps.setString(i++, iden);
			ps.setDate(i++, YssFun.toSqlDate(date));
			ps.setDate(i++, YssFun.toSqlDate(date));
			rs = ps.executeQuery();
			// 如果组合中的其中一种股票不认任何份额，认购金额为0，如果不为0，则拿股票的价格
			// 乘以买卖方向多买的数量之和得当天认购的本金
			while (rs.next()) {
				// Varieties containing ZQ are valued at rounded price plus per-unit income on
				// baskets × N_AMOUNT, rounded to 2 places. Other rows are valued at price on
				// baskets × N_AMOUNT less the quantity already held in ETF.
				if (rs.getString("C_SEC_VAR_CODE") != null && rs.getString("C_SEC_VAR_CODE").contains("ZQ")) {
					secSumMoney = YssD.round(YssD.add(secSumMoney, YssD.mul(YssD.round(rs.getDouble("N_PRICE_CLOSE"), 2), YssD.mul(basketAmount, rs.getDouble("N_AMOUNT"))),
							YssD.round(YssD.mul(YssD.round(rs.getDouble("N_INCOME_PT"), 8), YssD.mul(basketAmount, rs.getDouble("N_AMOUNT"))), 2)), 2);
				} else {
					secSumMoney = YssD.add(secSumMoney, YssD.mul(rs.getDouble("N_PRICE_CLOSE"), YssD.sub(YssD.mul(basketAmount, rs.getDouble("N_AMOUNT")), rs.getDouble("N_TD_AMOUNT"))));
				}
			}
			return secSumMoney;
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("计算可收退补款");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "计算可收退补款");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("计算可收退补款失败!", e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
			StringUtil.clearStringBuffer(sbSql);
		}
	}

	private HashMap<String, Double> mustReplMoney(String iden) throws Exception {
		StringBuffer sbSql = new StringBuffer();
		PreparedStatement ps = null;
		ResultSet rs = null;
		PreparedStatement psz = null;
		ResultSet rsz = null;
		HashMap<String, Double> map = new HashMap<String, Double>();
		try {
			double mustReplTotal = 0;
			double n = 0;
			double timesNum = 0;
			double skepUnit = 0;
			String zqdm = "";
			// First query: per-security must-replace money summed over marks 2, 4, 5 and 6 of the
			// latest basket, together with the summed N_AMOUNT.
			sbSql.append(" SELECT SUM(A.MUSTREPL) MUSTREPL,C_SEC_CODE, SUM(A.N_AMOUNT) N_AMOUNT FROM ( ");
			sbSql.append(" SELECT ");
			sbSql.append(" CASE WHEN TRADE.C_DT_CODE = 'CNSS_SHTD' THEN DETAIL.N_REDEM_MONEY ");
			sbSql.append(" ELSE DETAIL.N_SUB_MONEY END AS MUSTREPL,C_SEC_CODE,DETAIL.C_REP_MARK,DETAIL.N_RATIO,DETAIL.N_AMOUNT ");
			sbSql.append(" FROM T_D_MP_ETF_SKEP_DETAIL DETAIL ");
			sbSql.append(" JOIN (select  B.C_SEC_MKT_CODE,B.C_DT_CODE,B.D_TRADE from (SELECT IVT.*, SEC.C_SEC_MKT_CODE FROM T_D_AC_TRADE_IVT IVT, T_P_SV_SEC_BASE SEC ");
			sbSql.append(" WHERE IVT.C_IDEN = ? AND C_DT_CODE IN " + "('CNSS_SG','CNSS_SH') ");
			sbSql.append(" AND IVT.C_SEC_CODE = SEC.C_SEC_CODE) b left join  ");
			sbSql.append(" (select b.* from T_D_MP_ETF_SKEP b ");
			sbSql.append(" left join (SELECT max(d_trade) as d_trade, c_trade_code ");
			sbSql.append(" FROM T_D_MP_ETF_SKEP  ");
			if (cfgCode.equals("INFI_JY_DLRHB_SZ")) {
				sbSql.append(" WHERE d_trade <= getDay_HDay('CN',?,-1,'W') ");
			} else {
				sbSql.append(" WHERE d_trade <= ? ");
			}
			sbSql.append(" group BY c_trade_code) d on b.d_trade = d.d_trade ");
			sbSql.append(" and b.c_trade_code = d.c_trade_code ");
			sbSql.append(" where d.d_trade is not null) skep ");
			sbSql.append(" on b.C_SEC_MKT_CODE = skep.c_trade_code) TRADE ");
			sbSql.append(" ON TRADE.C_SEC_MKT_CODE = DETAIL.C_TRADE_CODE and TRADE.D_TRADE = DETAIL.D_TRADE");
			sbSql.append(" WHERE C_REP_MARK in ('2','4','5','6')) A GROUP BY C_SEC_CODE ");

			ps = conn.prepareStatement(sbSql.toString());
			ps.setString(1, iden);
			ps.setDate(2, YssFun.toSqlDate(date));
			rs = ps.executeQuery();
			// Each row adds a per-basket entry keyed by security. skepUnit is overwritten every
			// time, so it ends as the N_AMOUNT of the last row read.
			while (rs.next()) {
				zqdm = rs.getString("C_SEC_CODE");
				n = rs.getDouble("MUSTREPL");
				map.put(zqdm, n);
				mustReplTotal += n;
				skepUnit = rs.getDouble("N_AMOUNT");
			}
			sbSql.setLength(0);
			// Basket count is 0 for a NULL or zero unit, and otherwise amount / unit rounded up;
			// 2,500,000 over 1,000,000 gives 3.
			sbSql.append(
					" select decode(skep.n_unit,null, 0,0,0,decode(b.N_TD_AMOUNT / skep.N_UNIT -trunc(b.N_TD_AMOUNT / skep.N_UNIT,0),0,b.N_TD_AMOUNT / skep.N_UNIT,trunc(b.N_TD_AMOUNT / skep.N_UNIT,0) +1)) as n_mount ");
			sbSql.append(" from (SELECT IVT.*, SEC.C_SEC_MKT_CODE ");
			sbSql.append(" FROM T_D_AC_TRADE_IVT IVT, T_P_SV_SEC_BASE SEC ");
			sbSql.append(" WHERE IVT.C_IDEN = ? AND C_DT_CODE IN " + "('CNSS_SG', 'CNSS_SH') ");
			// The main row must be dated the clearing date. Otherwise no row comes back, timesNum
			// stays 0, and both MUSTREPL and BASKET become 0.
			sbSql.append(" AND IVT.C_SEC_CODE = SEC.C_SEC_CODE AND IVT.D_TRADE = ?) b ");
			sbSql.append(" left join ");
			sbSql.append(" (select b.* from T_D_MP_ETF_SKEP b ");
			sbSql.append(" left join (SELECT max(d_trade) as d_trade, c_trade_code ");
			sbSql.append(" FROM T_D_MP_ETF_SKEP  ");
			if (cfgCode.equals("INFI_JY_DLRHB_SZ")) {
				sbSql.append(" WHERE d_trade <= getDay_HDay('CN',?,-1,'W') ");
			} else {
				sbSql.append(" WHERE d_trade <= ? ");
			}
			sbSql.append(" group BY c_trade_code) d on b.d_trade = d.d_trade ");
			sbSql.append(" and b.c_trade_code = d.c_trade_code ");
			sbSql.append(" where d.d_trade is not null) skep ");
			sbSql.append(" on b.C_SEC_MKT_CODE = skep.c_trade_code ");
			psz = conn.prepareStatement(sbSql.toString());
			psz.setString(1, iden);
			psz.setDate(2, YssFun.toSqlDate(date));
			psz.setDate(3, YssFun.toSqlDate(date));
			rsz = psz.executeQuery();
			if (rsz.next()) {
				timesNum = rsz.getDouble("n_mount");
			}
			// Only the total is multiplied by the baskets; per-security entries stay per basket
			// and are multiplied in calcKstbkMoney.
			mustReplTotal = timesNum * mustReplTotal;
			map.put("MUSTREPL", mustReplTotal);
			map.put("BASKET", timesNum);
			map.put("SKEPUNIT", skepUnit);
			return map;
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("获取必须现金替代金额，和篮子数");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "获取必须现金替代金额，和篮子数");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("获取必须现金替代金额，和篮子数失败!", e);
		} finally {
			DbFun.closeResultSetFinal(rs, rsz);
			DbFun.closeStatementFinal(ps, psz);
			StringUtil.clearStringBuffer(sbSql);
		}
	}

	private double replMoneySum(String iden, String zqdm) throws Exception {
		StringBuffer sbSql = new StringBuffer();
		PreparedStatement ps = null;
		ResultSet rs = null;
		double sum = 0;
		try {
			// If sub rows with the given code exist, their sum is used; otherwise the sum over the
			// other codes is used. Rows of 400 and 600 under other codes give 1000, while an 800
			// row under the code itself gives 800.
			sbSql.append(" SELECT NVL(B.REPLMONEY, A.REPLMONEY) as REPLMONEY FROM ( ");
			sbSql.append(" SELECT SUM(N_SETT_MONEY_DUE) as REPLMONEY FROM T_D_AC_TRADE_ETF A ");
			sbSql.append(" WHERE A.C_IDEN_RELA = ? AND A.C_DT_CODE IN ('CNSS_SGTD', 'CNSS_SHTD','CNSS_SGTD_KS', 'CNSS_SHTD_KS') ");
			sbSql.append(" AND C_SEC_CODE != ?) A ");
			sbSql.append(" left join (SELECT SUM(N_SETT_MONEY_DUE) as REPLMONEY FROM T_D_AC_TRADE_ETF B");
			sbSql.append(" WHERE B.C_IDEN_RELA = ? AND B.C_DT_CODE IN ('CNSS_SGTD', 'CNSS_SHTD','CNSS_SGTD_KS', 'CNSS_SHTD_KS') ");
			sbSql.append(" AND C_SEC_CODE = ?) B ");
			// ON 1=1 joins two single-row aggregates, so exactly one row comes back. With no sub
			// rows at all, REPLMONEY is NULL and getDouble gives 0.
			sbSql.append(" ON 1=1 ");
			ps = conn.prepareStatement(sbSql.toString());
			ps.setString(1, iden);
			ps.setString(2, zqdm);
			ps.setString(3, iden);
			ps.setString(4, zqdm);
			rs = ps.executeQuery();
			while (rs.next()) {
				sum = rs.getDouble("REPLMONEY");
			}
			return sum;
		} catch (Exception e) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("总现金替代");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "总现金替代");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("总现金替代失败!", e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(ps);
			StringUtil.clearStringBuffer(sbSql);
		}
	}
	public String doKscEtfBusinessPorcess() throws Exception {
		// Component sub rows come first, because insertKscEtfMain reads the CNSS_SKEP sub rows of
		// type CNSS_SG or CNSS_SH that this step writes to T_D_AC_TRADE_ETF.
		insertKscEtfZhq();
		insertKscEtfXjdt();
		// Fee rows go into T_D_AC_TRADE_IVT_FEE before the main rows are inserted; both steps read
		// the same source trades.
		doKscETFGhf();
		insertKscEtfMain();
		return null;
	}

	/**
	 * 获取组合证券数据。
	 *
	 * @throws Exception
	 */
	private void insertKscEtfZhq() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			// 生成SQL的insert语句
			sqlbuilder.setFieldToMaps(hmReplace, "ETF_SGSH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// Component stock trades are summed per link and grouping columns, and the trade
			// number is blanked so trades in one group merge into a single row.
			buf.append(" from (select C_IDEN_RELA,C_SEC_CODE,' ' as C_TD_NO,C_TD_TYPE,C_DT_TYPE, ");
			buf.append(" C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_MKT_CODE,C_DT_CODE,C_DV_PLAT,C_DV_ISSUE_MODE,C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE,C_DV_INVEST_CLS,D_TRADE,sum(N_TD_AMOUNT) as N_TD_AMOUNT,C_SEC_CODE_OLD, ");
			buf.append(" sum(N_SETT_MONEY_DUE) as N_SETT_MONEY_DUE,sum(N_TD_MONEY) as N_TD_MONEY,C_CA_CODE,D_SETT_FACT,D_SETT_DUE ");
			buf.append(" FROM (SELECT DISTINCT MA.ID_D_AC_TD_IVT AS C_IDEN_RELA,A.C_SEC_CODE,A.C_TD_NO, ");
			buf.append(" A.C_TD_TYPE, A.C_DT_TYPE,A.C_DV_TYPE_SUB,A.C_PORT_CODE, A.C_SEC_MKT_CODE,");
			buf.append(" A.C_DT_TYPE AS C_DT_CODE,A.C_DV_PLAT,A.C_DV_ISSUE_MODE, A.C_TD_CHAN_CODE,");
			buf.append(" A.C_SH_ACC_CODE,A.C_DV_INVEST_CLS,A.D_TRADE,A.N_TD_AMOUNT,A.C_SEC_CODE_OLD,");
			// Due money is the component's transfer fee rounded to 2 places and money is 0; a
			// trade without a fee gets 0.
			buf.append(" round(nvl(F.N_FEE,0),2) AS N_SETT_MONEY_DUE,0 as N_TD_MONEY,");
			buf.append(" GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W')  AS D_SETT_DUE,");
			buf.append(" nvl(C_CA_CODE,' ') as C_CA_CODE, GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W')  AS D_SETT_FACT");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM R_D_OS_TRADE A  LEFT JOIN (SELECT N_FEE, ID_D_AC_TD_IVT,C_NO ");
			buf.append(" FROM R_D_OS_TRADE_FEE  WHERE C_FEE_CODE = 'ZQL_GHF') F");
			// Fees match on the trade ID and on the fee's C_NO being equal to the trade number.
			buf.append(" ON A.ID_D_AC_TD_IVT = F.ID_D_AC_TD_IVT AND A.C_TD_NO = F.C_NO");
			// MA links each component to the JJ main trade with the same port, trade date, old
			// security code and trade number, and that trade's ID becomes C_IDEN_RELA.
			buf.append(" JOIN (SELECT * FROM R_D_OS_TRADE WHERE C_DV_TYPE_SUB = 'CNSS_MAIN' AND C_SEC_VAR_CODE LIKE 'JJ%') MA ");
			buf.append(" ON A.C_PORT_CODE = MA.C_PORT_CODE AND A.D_TRADE = MA.D_TRADE ");
			buf.append(" AND A.C_SEC_CODE_OLD = MA.C_SEC_CODE_OLD AND A.C_TD_NO = MA.C_TD_NO");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_DT_TYPE IN ('CNSS_SH','CNSS_SG') ");
			buf.append(" AND A.D_TRADE = ? AND A.C_CFG_CODE = ? ");
			// Only CNSS_SKEP rows of GP varieties under trade type CNSS are taken.
			buf.append("  AND A.C_DV_TYPE_SUB = 'CNSS_SKEP' AND A.C_SEC_VAR_CODE LIKE'GP%' ");
			buf.append("  AND A.C_TD_TYPE = 'CNSS'");
			buf.append(" )group by C_IDEN_RELA,C_SEC_CODE,C_TD_TYPE,C_DT_TYPE,C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_MKT_CODE,C_DT_CODE,C_DV_PLAT,");
			buf.append(" C_DV_ISSUE_MODE,C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DV_INVEST_CLS,D_TRADE,C_SEC_CODE_OLD, C_CA_CODE,D_SETT_FACT,D_SETT_DUE)");

			// 准备SQL
			pst = conn.prepareStatement(buf.toString());
			// The builder binds its own parameters first, then date and configuration code follow
			// in textual order.
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, getCfgCode());
			// 执行操作
			int rowCount = pst.executeUpdate();

			//添加日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("ETF组合券").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF组合券");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("ETF组合券").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			//添加日志
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("ETF组合券失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 获取跨市场ETF现金数据。
	 *
	 * @throws Exception
	 */
	private void insertKscEtfXjdt() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			// 生成SQL的insert语句
			sqlbuilder.setFieldToMaps(hmReplace, "ETF_SGSH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" from (select C_IDEN_RELA,C_SEC_CODE,' ' as C_TD_NO,C_TD_TYPE,C_DT_TYPE, ");
			buf.append(" C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_MKT_CODE,C_DT_CODE,C_DV_PLAT,C_DV_ISSUE_MODE,C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE,C_DV_INVEST_CLS,D_TRADE,sum(N_TD_AMOUNT) as N_TD_AMOUNT,C_SEC_CODE_OLD, ");
			buf.append(" sum(N_SETT_MONEY_DUE) as N_SETT_MONEY_DUE,sum(N_TD_MONEY) as N_TD_MONEY,C_CA_CODE,D_SETT_FACT,D_SETT_DUE ");
			buf.append(" FROM (SELECT DISTINCT MA.ID_D_AC_TD_IVT AS C_IDEN_RELA,A.C_SEC_CODE,A.C_TD_NO, ");
			// The market code is selected both as C_SEC_CODE_TAG and under its own name.
			buf.append(" C_TD_TYPE, C_DT_TYPE,C_DV_TYPE_SUB,A.C_PORT_CODE, C_SEC_MKT_CODE AS C_SEC_CODE_TAG,");
			buf.append(" C_DT_TYPE AS C_DT_CODE,C_DV_PLAT,A.C_DV_ISSUE_MODE, A.C_TD_CHAN_CODE,");
			buf.append(" A.C_SH_ACC_CODE,C_DV_INVEST_CLS,A.D_TRADE,N_TD_AMOUNT,C_SEC_MKT_CODE,");
			// Due money is the trade money, or 0 when that is NULL.
			buf.append(" NVL(N_TD_MONEY,0) AS N_SETT_MONEY_DUE,N_TD_MONEY,A.C_SEC_CODE_OLD,");
			buf.append(" GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W')  AS D_SETT_DUE,");
			buf.append(" nvl(C_CA_CODE,' ') as C_CA_CODE, GETDAY_MKT(A.C_MKT_CODE,A.D_TRADE,SETTDAY.N_SETT_DAYS,'W')  AS D_SETT_FACT");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM R_D_OS_TRADE A  ");
			buf.append(" JOIN (SELECT C_PORT_CODE,D_TRADE,C_SEC_CODE_OLD,C_SH_ACC_CODE,C_TD_NO,ID_D_AC_TD_IVT FROM R_D_OS_TRADE WHERE  ");
			buf.append(" C_DV_TYPE_SUB = 'CNSS_MAIN' AND C_SEC_VAR_CODE LIKE 'JJ%') MA");
			buf.append(" ON A.C_PORT_CODE = MA.C_PORT_CODE AND A.D_TRADE = MA.D_TRADE ");
			buf.append(" AND A.C_SEC_CODE_OLD = MA.C_SEC_CODE_OLD AND A.C_TD_NO = MA.C_TD_NO");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Only the date is bound; unlike insertKscEtfZhq, no configuration filter is applied
			// here.
			buf.append(" AND A.D_TRADE = ? ");
			// Both the plain and the _KS cash-substitution types are taken.
			buf.append(" AND A.C_DT_TYPE IN ('CNSS_SGTD_KS','CNSS_SHTD_KS','CNSS_SGTD','CNSS_SHTD') ");
			buf.append("  AND A.C_DV_TYPE_SUB = 'CNSS_SKEP' ");
			buf.append("  AND A.C_TD_TYPE = 'CNSS' ");
			buf.append(" )group by C_IDEN_RELA,C_SEC_CODE,C_TD_TYPE,C_DT_TYPE,C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_MKT_CODE,C_DT_CODE,C_DV_PLAT,");
			buf.append(" C_DV_ISSUE_MODE,C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DV_INVEST_CLS,D_TRADE,C_SEC_CODE_OLD, C_CA_CODE,D_SETT_FACT,D_SETT_DUE)");

			// 准备SQL
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			// 执行操作
			int rowCount = pst.executeUpdate();

			//添加日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("跨市场ETF现金替代").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("跨市场ETF现金替代");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("跨市场ETF现金替代 ").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			//添加日志
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("跨市场ETF现金替代失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 沪深ETF申购赎回数据
	 */
	private void insertKscEtfMain() throws Exception{
		PreparedStatement pst = null;
   		StringBuffer buf = new StringBuffer();
   		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try{
			sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace,""));
			buf.append(" from (select ID_D_AC_TD_IVT,C_CA_CODE,D_TRADE,' ' as C_TD_NO,C_DV_TYPE_SUB,C_PORT_CODE, ");
			buf.append(" C_SEC_CODE,C_DV_ISSUE_MODE,C_DT_TYPE,C_TD_TYPE,C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE,'PT' AS C_DTA_CODE, ");//估值方式统一设置为通用数据
			buf.append(" C_TD_CHAN_CODE,C_DV_INVEST_CLS,C_SH_ACC_CODE,sum(N_TD_AMOUNT) as N_TD_AMOUNT, ");
			buf.append(" sum(N_TD_MONEY) as N_TD_MONEY,round(sum(N_SETT_MONEY_DUE),2) as N_SETT_MONEY_DUE,D_SETT_FACT,D_SETT "); //保留两位小数
			buf.append(" FROM (SELECT DISTINCT A.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf.append(" A.D_SETT_FACT, ' ' AS C_TD_NO, ");
			buf.append(" A.C_DV_TYPE_SUB, A.C_PORT_CODE,A.C_SEC_CODE,A.C_DV_ISSUE_MODE,");
			buf.append("  A.C_DT_TYPE,A.C_TD_TYPE,A.C_SEC_VAR_CODE,");
			buf.append(" A.C_DC_CODE,A.C_MKT_CODE, A.C_DTA_CODE,");
			buf.append(" A.C_TD_CHAN_CODE,NVL(SETTINVEST.C_DV_INVEST_CLS,A.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS,A.C_SH_ACC_CODE,");
			// Due money is the summed component fee from ZHQ, or 0 when none matches.
			buf.append("  A.D_TRADE,A.N_TD_AMOUNT,A.N_TD_MONEY,NVL(ZHQ.N_FEES,0) AS N_SETT_MONEY_DUE FROM (");
			buf.append(" SELECT A1.C_DA_CODE,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_LX) AS N_INCOME,0 AS N_TD_PRICE, A1.D_TRADE,A1.C_DT_TYPE,");
			buf.append(" A1.C_SEC_MKT_CODE,A1.C_SEC_CODE, A1.C_DC_CODE,A1.C_DV_TYPE_SUB,A1.C_MKT_CODE,A1.C_TD_TYPE,");
			buf.append(" NVL(A1.C_TD_CHAN_CODE, ' ') as C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,"); //交易渠道空值处理
			buf.append(" A1.C_DV_INVEST_CLS, A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT_FACT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,");
			buf.append(" A1.C_SEC_CODE_OLD,A1.C_DV_PLAT  FROM R_D_OS_TRADE A1 WHERE A1.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Only CNSS_MAIN trades of JJ varieties on the date, for the run's configuration.
			buf.append(" AND A1.C_DV_TYPE_SUB = 'CNSS_MAIN' AND A1.C_SEC_VAR_CODE LIKE 'JJ%'  AND A1.D_TRADE = ? ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" GROUP BY A1.C_DA_CODE, A1.D_DATE,A1.C_CFG_CODE, A1.ID_D_AC_TD_IVT, A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,");
			buf.append("  A1.C_SEC_CODE,A1.C_DC_CODE,A1.C_MKT_CODE, A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,");
			buf.append(" A1.C_DV_ISSUE_MODE, A1.C_DV_INVEST_CLS,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT_FACT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE,");
			buf.append(" A1.D_DATE,A1.C_SEC_CODE_OLD,A1.C_DV_PLAT,A1.C_DV_TYPE_SUB,A1.C_BUSI_TYPE");
			buf.append(" ) A ");
			
			// ZHQ sums N_FEE_MONEY of the component sub rows per port, trade date and tag.
			buf.append("  LEFT JOIN (SELECT SUM(N_FEE_MONEY) AS N_FEES,C_PORT_CODE,D_TRADE,C_SEC_CODE_TAG ");
			buf.append("  FROM T_D_AC_TRADE_ETF WHERE C_DV_TYPE_SUB = 'CNSS_SKEP' AND ");
			buf.append(" C_DT_CODE IN ('CNSS_SG','CNSS_SH') ");
			buf.append(" GROUP BY C_PORT_CODE,D_TRADE,C_SEC_CODE_TAG ) ZHQ ");
			buf.append(" ON A.C_PORT_CODE = ZHQ.C_PORT_CODE AND A.D_TRADE = ZHQ.D_TRADE ");
			// Fees are matched on port, trade date and old security code; the fee subquery groups
			// by the same keys, so each main trade joins at most one fee row.
			buf.append(" AND A.C_SEC_CODE_OLD = ZHQ.C_SEC_CODE_TAG   ");
			
			
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));//结算法人代码
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));//结算周期
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));//结算投资品种
			// The outer group-by merges rows that differ only in the summed columns; due money is
			// rounded to 2 places after summing.
			buf.append(" )group by ID_D_AC_TD_IVT,C_CA_CODE,D_TRADE,C_DV_TYPE_SUB,C_PORT_CODE,");
    		buf.append(" C_SEC_CODE,C_DV_ISSUE_MODE,C_DT_TYPE,C_TD_TYPE,C_SEC_VAR_CODE,C_DC_CODE,C_MKT_CODE,C_DTA_CODE, ");
    		buf.append(" C_TD_CHAN_CODE,C_DV_INVEST_CLS,C_SH_ACC_CODE,D_SETT_FACT,D_SETT) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder_tradeivt.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"ETF申赎主数据");
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			//出错日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("ETF申赎主数据");
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"ETF申赎主数据");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("ETF申赎主数据失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/*
	 * 沪深过户费
	 */
	public String doKscETFGhf() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		try{
			buf.append("INSERT INTO ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name());
			buf.append("(C_IDEN,C_FEE_CODE,N_FEE_MONEY,C_IDEN_RELA)");
			buf.append(" SELECT SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL AS C_IDEN,");
			buf.append(" C_FEE_CODE,N_FEES,ID_D_AC_TD_IVT ");
			buf.append("  FROM ( select sum(N_FEES) as N_FEES,ID_D_AC_TD_IVT,C_FEE_CODE ");
			buf.append(" FROM (");
			// YFL_YJ and YJL_JYJ become 0 only when CO_LJJJSSYJ is '0' for the port; ZQL_GHF
			// always keeps its amount.
			buf.append("SELECT CASE WHEN Z.C_FEE_CODE IN('YFL_YJ','YJL_JYJ') AND NVL(DSP.C_DV_PARAMS_VALUE,'1') = '0' THEN 0 ELSE NVL(N_FEE, 0) END AS N_FEES, ");
			buf.append(" A.ID_D_AC_TD_IVT ,Z.C_FEE_CODE AS C_FEE_CODE FROM R_D_OS_TRADE A ");
			buf.append(" LEFT JOIN (");
			buf.append("SELECT SUM(ROUND(T2.N_FEE,2)) AS N_FEE, ");
			buf.append("T1.C_PORT_CODE,T2.C_FEE_CODE,T1.C_SEC_CODE_OLD,T1.C_DT_TYPE,T1.C_TD_NO ");
			// Z sums the component CNSS_SKEP fees, each rounded to 2 places, per port, fee code,
			// old security code, type and trade number. The main trade is matched on the last
			// four.
			buf.append(" FROM R_D_OS_TRADE T1,R_D_OS_TRADE_FEE T2 WHERE T1.ID_D_AC_TD_IVT = T2.ID_D_AC_TD_IVT AND T1.C_TD_NO = T2.C_NO AND T1.C_DV_TYPE_SUB = 'CNSS_SKEP' AND");
			buf.append(" T1.C_DT_TYPE IN ('CNSS_SG','CNSS_SH') AND T1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND T2.C_FEE_CODE IN ('YFL_YJ','YJL_JYJ','ZQL_GHF')");
			buf.append(" GROUP BY T1.C_PORT_CODE,T2.C_FEE_CODE,T1.C_SEC_CODE_OLD,T1.C_DT_TYPE,T1.C_TD_NO ");
			buf.append(" ) Z ");
			buf.append(" ON A.C_PORT_CODE = Z.C_PORT_CODE ");
			buf.append(" AND A.C_SEC_CODE_OLD = Z.C_SEC_CODE_OLD AND A.C_DT_TYPE = Z.C_DT_TYPE ");
			buf.append(" AND A.C_TD_NO = Z.C_TD_NO ");
			buf.append(" LEFT JOIN (SELECT c_dv_params_value, c_port_code FROM v_p_ao_params WHERE c_dsp_code = 'CO_LJJJSSYJ' AND N_CHECK_STATE = 1) dsp ON A.c_port_code = dsp.c_port_code ");
			buf.append(" WHERE A.C_DT_TYPE IN ('CNSS_SG', 'CNSS_SH') ");
			buf.append("  AND A.C_DV_TYPE_SUB = 'CNSS_MAIN' ");
			buf.append(" AND A.C_SEC_VAR_CODE LIKE 'JJ%' ");
			buf.append(" AND A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? AND A.C_CFG_CODE = ? ");
			// One row is written per main trade ID and fee code, carrying the summed amount.
			buf.append(" ) group by ID_D_AC_TD_IVT,C_FEE_CODE) ");

			sql = buf.toString();
			int index = 1;
			pst = conn.prepareStatement(sql);
			// Two placeholders: the date and the configuration code.
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"权证行权费用");
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			//出错日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("跨市场ETF过户费   ");
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"跨市场ETF过户费   ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("跨市场ETF过户费   失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 沪深ETF现金差额
	 */
	public void KscEtf_Xjce() throws Exception{

		PreparedStatement pst = null;
   		StringBuffer buf = new StringBuffer();
   		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try{
			sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS");
			buf.append(sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace,""));
			// Cash-difference main rows for business type KSC_ETF, aggregated and written to
			// T_D_AC_TRADE_IVT.
			buf.append(" FROM (SELECT DISTINCT A.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append("  A.D_SETT AS D_SETT, ");
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE,SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FACT, ");
			buf.append(" A.C_DV_ISSUE_MODE,C_DV_TYPE_SUB, A.C_PORT_CODE,A.C_SEC_CODE,");
			// Types starting with CNSS_XJCE_SG become CNSS_XJCE_SG, types starting with
			// CNSS_XJCE_SH become CNSS_XJCE_SH, and anything else becomes a single space. The
			// WHERE below admits only CNSS_XJCE types.
			buf.append("  CASE WHEN A.C_DT_TYPE LIKE 'CNSS_XJCE_SG%' THEN 'CNSS_XJCE_SG' WHEN A.C_DT_TYPE ");
			buf.append(" LIKE 'CNSS_XJCE_SH%' THEN 'CNSS_XJCE_SH' ELSE ' ' END AS C_DT_TYPE,A.C_TD_TYPE,A.C_SEC_VAR_CODE,");
			buf.append(" A.C_DC_CODE,A.C_MKT_CODE, A.C_DTA_CODE,");
			buf.append(" A.C_TD_CHAN_CODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,A.C_SH_ACC_CODE,");
			// Only CNSS_XJCE_SGFK flips its sign: money 500 gives due money -500. Every other type
			// keeps its money.
			buf.append("  A.D_TRADE,A.N_TD_AMOUNT,A.N_TD_MONEY,CASE WHEN A.C_DT_TYPE = 'CNSS_XJCE_SGFK' THEN ");
			buf.append(" A.N_TD_MONEY * -1 ELSE A.N_TD_MONEY END  AS N_SETT_MONEY_DUE ");
			
			buf.append(" from (select ID_D_AC_TD_IVT,C_MKT_CODE,D_TRADE,D_SETT,C_DV_ISSUE_MODE,C_DV_TYPE_SUB,");
			buf.append(" C_PORT_CODE,C_SEC_CODE,C_DT_TYPE,C_TD_TYPE,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE,");
			buf.append(" C_TD_CHAN_CODE,C_DV_INVEST_CLS,C_SH_ACC_CODE,sum(N_TD_AMOUNT) as N_TD_AMOUNT,sum(N_TD_MONEY) as N_TD_MONEY,");
			buf.append(" C_CFG_CODE,C_BUSI_TYPE ");
			// The whole source table is aggregated first, and the port, type, date, configuration
			// and business filters are applied afterwards.
			buf.append(" FROM R_D_OS_TRADE   ");
			buf.append(" group by ID_D_AC_TD_IVT,C_MKT_CODE,D_TRADE,D_SETT,C_DV_ISSUE_MODE,C_DV_TYPE_SUB,C_PORT_CODE,C_SEC_CODE,");
			buf.append(" C_DT_TYPE,C_TD_TYPE,C_SEC_VAR_CODE,C_DC_CODE,C_DTA_CODE,C_TD_CHAN_CODE,C_DV_INVEST_CLS,C_SH_ACC_CODE,C_CFG_CODE,C_BUSI_TYPE ) ");


			buf.append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));//结算法人代码
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));//结算周期
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));//结算投资品种
			buf.append(" WHERE A.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.C_DV_TYPE_SUB = 'CNSS_MAIN' AND A.C_DT_TYPE LIKE 'CNSS_XJCE%' ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" AND A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_BUSI_TYPE = 'KSC_ETF' ");
			buf.append(")");

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder_tradeivt.setStatement(pst, index);
			pst.setDate(index++, YssFun.toSqlDate(date));
			pst.setString(index++, getCfgCode());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
    		loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"跨市场ETF现金差额");
    		getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			//出错日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("跨市场ETF现金差额 ");
			loginBuilder.setBusiItemName("["+getBusPrefixName()+"]"+"跨市场ETF现金差额 ");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("跨市场ETF现金差额  失败!",ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	
	/* *
	 * 更新深中登跨市场ETF成分股过户费及主数据清算金额
	 * */
	
	public String updateKscEtfBusiness() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		// Parameter service for the per-port lookup below.
		IBaseServiceFactory serviceFactory = (IBaseServiceFactory)ServiceFactoryUtil.getServiceFactory(IAoParamFactory.class);
		IAoParamService aoParaService = (IAoParamService)serviceFactory.getNewInstance();
		
		
		//仅当参数 CO_MODE_ETFSGGHF_SZ 取值为 1 时才更新过户费
		HashMap<String,String> hmCostCalcMode  = aoParaService.getPortParams("CO_MODE_ETFSGGHF_SZ", getPortCodes(), date);
		// Each key is compared with '1'. The three updates run once under that key and are skipped
		// for any other key, and they filter ports through R_D_CLR_PARAM rather than through the
		// entry's value.
		for(Map.Entry<String,String> kv : hmCostCalcMode.entrySet()){
           if(kv.getKey().equalsIgnoreCase("1")){
           	   //1.更新成分股过户费
           	   try {
           		   // Fee money and due money of a component sub row are both set from the matching
           		   // ETF_KSC_GHF source row. The scalar subquery must return at most one row per
           		   // port, security, account and date, or Oracle raises an error.
           		   buf.append(" update t_d_ac_trade_etf a set a.n_fee_money = ( ");
           		   buf.append(" select b.n_lx from r_d_os_trade b where a.c_port_code = b.c_port_code and a.c_sec_code = b.c_sec_code ");
           		   buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE and a.d_trade = b.d_trade and c_dt_type = 'ETF_KSC_GHF'),");
           		   buf.append(" a.n_sett_money_due = (");
           		   buf.append(" select b.n_lx from r_d_os_trade b where a.c_port_code = b.c_port_code and a.c_sec_code = b.c_sec_code ");
           		   buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE and a.d_trade = b.d_trade and c_dt_type = 'ETF_KSC_GHF') ");
           		   buf.append(" where a.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and a.c_dv_type_sub = 'CNSS_SKEP' ");
           		   // The EXISTS limits the update to rows that have such a source row, so
           		   // unmatched rows are not set to NULL. Only INFI_JY_DLRHB_SZ rows of sub type
           		   // CNSS_SKEP are touched.
           		   buf.append(" and a.d_trade = ? and a.c_cfg_code = 'INFI_JY_DLRHB_SZ' and EXISTS(select 1 from r_d_os_trade b where b.c_aux_sign = a.c_dt_code");
           		   buf.append(" and a.c_sec_code = b.c_sec_code and a.c_sh_acc_code = b.C_SH_ACC_CODE and a.c_port_code = b.c_port_code and a.d_trade = b.d_trade and b.c_dt_type = 'ETF_KSC_GHF')");
           		   sql = buf.toString();
           		   int index = 1;
           		   pst = conn.prepareStatement(sql);
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   
           		   int rowCount = pst.executeUpdate();
           		   LogInfoBuilder loginBuilder = new LogInfoBuilder();
           		   loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF成分股过户费更新业务").toString());
           		   this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
           	   }catch (Exception ex) {
           		  LogInfoBuilder loginBuilder = new LogInfoBuilder();
           	        InfoPlaceHolder placeHolder = new InfoPlaceHolder();
           	        placeHolder.setFunCodeId(FunEnum.assetclear);
           	        placeHolder.setAnything("深中登跨市场ETF成分股过户费更新业务");
           	        loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF成分股过户费更新业务").toString());
           	        loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
           	        this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
           	        throw new LogedException("深中登跨市场ETF成分股过户费更新业务失败",ex);
           	   }finally{
           		   DbFun.closeStatementFinal(pst);
           		   StringUtil.clearStringBuffer(buf);
           	   }
           	   //2.更新主数据证券清算金额（取过户费汇总值）
           	   try{ 
           		   buf.setLength(0);
           		   // Main-row due money becomes the sum of the ETF_KSC_GHF amounts for the same
           		   // port, account, date and aux sign. The group-by keys are all fixed by the
           		   // correlation, so at most one row comes back.
           		   buf.append(" update t_d_ac_trade_ivt a set a.n_sett_money_due = ( ");
           		   buf.append(" select sum(N_LX) from r_d_os_trade b where a.c_port_code = b.c_port_code ");
           		   buf.append(" and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE and a.d_trade = b.d_trade and a.c_dt_code = b.c_aux_sign  ");
           		   buf.append(" and b.c_dt_type = 'ETF_KSC_GHF'");
           		   buf.append(" group by b.c_port_code,b.C_SH_ACC_CODE,b.c_aux_sign,b.d_trade) ");
           		   buf.append(" where a.c_port_code in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
           		   buf.append(" and a.d_trade = ? and a.c_dv_type_sub = 'CNSS_MAIN' and EXISTS(select 1 from r_d_os_trade b where a.c_dt_code=b.c_aux_sign");
           		   // Here the main row's security code is matched against the source's trade
           		   // number.
           		   buf.append(" and a.c_sec_code = b.c_td_no and a.c_port_code = b.c_port_code and a.C_SH_ACC_CODE = b.C_SH_ACC_CODE and a.d_trade = b.d_trade and b.c_dt_type = 'ETF_KSC_GHF') ");
           		   sql = buf.toString();
           		   int index = 1;
           		   pst = conn.prepareStatement(sql);
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   
           		   int rowCount = pst.executeUpdate();
           		   LogInfoBuilder loginBuilder = new LogInfoBuilder();
           		   loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF主数据清算金额更新业务").toString());
           		   this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
           		   
           	   }catch (Exception ex) {
           		  LogInfoBuilder loginBuilder = new LogInfoBuilder();
           	        InfoPlaceHolder placeHolder = new InfoPlaceHolder();
           	        placeHolder.setFunCodeId(FunEnum.assetclear);
           	        placeHolder.setAnything("深中登跨市场ETF主数据清算金额更新业务");
           	        loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF主数据清算金额更新业务").toString());
           	        loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
           	        this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
           	        throw new LogedException("深中登跨市场ETF主数据清算金额更新业务",ex);
           	   }finally{
           		   DbFun.closeStatementFinal(pst);
           		   StringUtil.clearStringBuffer(buf);
           	   }
           	   //3.更新主数据关联的交易费用表中的数据
           	   try {
           		   
           		   buf.setLength(0);
           		   // Fee rows linked to the updated main rows take the main row's new due money,
           		   // so this step must run after the second one.
           		   buf.append(" update t_d_ac_trade_ivt_fee a set a.n_fee_money = ( ");
           		   buf.append(" select n_sett_money_due from t_d_ac_trade_ivt b where a.c_iden_rela = b.c_iden ");
           		   buf.append(" and b.d_trade = ? and b.c_sec_code in (select distinct c_td_no from r_d_os_trade c where c.d_trade =? ");
           		   buf.append(" and c.c_dv_type_sub = 'CNSS_SKEP_GHF') ");
           		   buf.append(" and b.c_dv_type_sub = 'CNSS_MAIN' and b.c_dt_code in ('CNSS_SG','CNSS_SH')");
           		   buf.append(" ) ");
           		   buf.append(" where exists (select 1 from t_d_ac_trade_ivt b where a.c_iden_rela = b.c_iden ");
           		   buf.append(" and b.d_trade = ? and b.c_sec_code in (select distinct c_td_no from r_d_os_trade c where c.d_trade =? ");
           		   buf.append(" and c.c_dv_type_sub = 'CNSS_SKEP_GHF') ");
           		   buf.append(" and b.c_dv_type_sub = 'CNSS_MAIN' and b.c_dt_code in ('CNSS_SG','CNSS_SH')) ");
           		   sql = buf.toString();
           		   // There are four placeholders, all bound to the same clearing date: a main record
           		   // and an r_d_os_trade date in the value subquery, and the same pair in the WHERE.
           		   int index = 1;
           		   pst = conn.prepareStatement(sql); 
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   pst.setDate(index++,YssFun.toSqlDate(date));
           		   int rowCount = pst.executeUpdate();
           		   LogInfoBuilder loginBuilder = new LogInfoBuilder();
           		   loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF主数据过户费更新业务").toString());
           		   this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
           		   
           	   } catch (Exception ex) {
    	    		LogInfoBuilder loginBuilder = new LogInfoBuilder();
    				InfoPlaceHolder placeHolder = new InfoPlaceHolder();
    				placeHolder.setFunCodeId(FunEnum.assetclear);
    				placeHolder.setAnything("深中登跨市场ETF主数据过户费更新业务");
    				loginBuilder.setBusiItemName(
    						new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深中登跨市场ETF主数据过户费更新业务").toString());
    				loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
    				this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
    				throw new LogedException("深中登跨市场ETF主数据过户费更新业务失败!", ex);
    			} finally {
    				DbFun.closeStatementFinal(pst);
    				StringUtil.clearStringBuffer(buf);
    			}
           }  
        }		
		return null;
	}
	
	
	/**
	 * 联接黄金ETF申赎业务清算 [入口]
	 * */
	public String doEtfHjLjjj()throws Exception{
		// Main rows first, then sub rows. Each method deletes its own table's CNSS rows for the
		// date before inserting.
		this.hjEtfLjjjMain();  //分别处理主记录和其余记录
		this.hjEtfLjjjSub();
		return null;
	}
	
	/**
	 * 生成联接黄金ETF申赎业务主记录数据
	 *
	 * */
	public void hjEtfLjjjMain() throws Exception {
		PreparedStatement pst1 = null, pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			// Removes every checked CNSS main row of this configuration and date, not only those
			// this method inserts.
			buf.append("DELETE FROM ");
			buf.append(TradeIvtEnum.T_D_AC_TRADE_IVT.name());
			buf.append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_TRADE = ? ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE = 'CNSS' ");
			
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();
			
			//------------------------------------------------------------------------------------
			// 插入数据
			buf.setLength(0);
			HashMap<String, String> hmReplace = new HashMap<String, String>();
			
			sqlbuilder_tradeivt.setFieldToMaps(hmReplace, "ETF_CNSS_HJLJ");
			buf.append(sqlbuilder_tradeivt.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder_tradeivt.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (                                                           ");
			buf.append(" SELECT * FROM ( SELECT  B.D_TRADE ,B.C_DT_TYPE ,                 ");
			buf.append(" B.C_SEC_MKT_CODE ,B.C_SEC_CODE ,B.C_DC_CODE ,                    ");
			buf.append(" B.C_MKT_CODE ,B.C_TD_TYPE ,B.C_TD_CHAN_CODE ,                    ");
			buf.append(" B.C_SH_ACC_CODE ,B.C_DTA_CODE ,B.C_DV_ISSUE_MODE ,               ");
			buf.append(" B.C_DV_INVEST_CLS ,B.C_AUX_SIGN ,B.C_PORT_CODE ,                 ");
			buf.append(" B.C_SEC_VAR_CODE ,B.D_SETT ,B.C_DC_CODE_SETT ,                   ");
			buf.append(" B.C_CFG_CODE ,B.D_DATE ,B.C_DV_PLAT ,B.C_BUSI_TYPE ,             ");
			buf.append(" B.N_SBCB ,B.N_SBGZZZ ,B.N_PAWN_MONEY ,B.C_SETT_MODE ,            " );
			buf.append(" B.C_DV_QUT_MOD,B.C_PATH,                                         ");
			buf.append(" B.N_TD_AMOUNT ,B.N_TD_MONEY ,B.C_CA_CODE ,B.D_SETTT ,            ");
			// ROW_NUMBER keeps, within each group, the row with the largest numeric C_PATH.
			// Because of TO_NUMBER, '10' beats '2'; a non-numeric path makes the statement fail.
			buf.append("  ROW_NUMBER() OVER(PARTITION BY B.D_TRADE ,B.C_DT_TYPE ,         ");
			buf.append(" B.C_SEC_MKT_CODE ,B.C_SEC_CODE ,B.C_DC_CODE ,                    ");
			buf.append(" B.C_MKT_CODE ,B.C_TD_TYPE ,B.C_TD_CHAN_CODE ,                    ");
			buf.append(" B.C_SH_ACC_CODE ,B.C_DTA_CODE ,B.C_DV_ISSUE_MODE ,               ");
			buf.append(" B.C_DV_INVEST_CLS ,B.C_AUX_SIGN ,B.C_PORT_CODE ,                 ");
			buf.append(" B.C_SEC_VAR_CODE ,B.D_SETT ,B.C_DC_CODE_SETT ,                   ");
			buf.append(" B.C_CFG_CODE ,B.D_DATE ,B.C_DV_PLAT ,B.C_BUSI_TYPE ,             ");
			buf.append(" B.N_SBCB ,B.N_SBGZZZ ,B.N_PAWN_MONEY ,B.C_SETT_MODE ,            ");
			buf.append(" B.C_CA_CODE ,B.D_SETTT ,         								  ");
			buf.append(" B.C_DV_QUT_MOD ORDER BY TO_NUMBER(B.C_PATH) DESC) AS ROW_NUMBER  ");
			buf.append(" FROM (SELECT TRADE.*,nvl(SETTCA.C_CA_CODE,' ') C_CA_CODE ,B.C_PATH,");
			buf.append(" GETDAY_SEC(TRADE.C_SEC_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') as D_SETTT  ");
			buf.append(" FROM ( ");
			buf.append(" select sum(TRADE1.N_TD_AMOUNT) as N_TD_AMOUNT,sum(TRADE1.N_TD_MONEY) as N_TD_MONEY, ");
			// The same field list serves the select and the GROUP BY, so every grouping column is
			// selected.
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql("TRADE1"));
			buf.append(" FROM r_d_os_trade TRADE1 " );
			buf.append(" GROUP BY " );
			buf.append(this.sqlAssist_trade.buildGroupByGroupFieldSql("TRADE1"));
			buf.append(" ) TRADE ");
			buf.append(this.sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(this.sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			// B reattaches source rows to each aggregate to supply C_PATH. This join can repeat an
			// aggregate, and the ROW_NUMBER filter keeps only one copy.
			buf.append(" LEFT JOIN R_D_OS_TRADE B                          ");
			buf.append(" ON TRADE.D_TRADE =         B.D_TRADE AND          ");
			buf.append(" TRADE.C_DT_TYPE =          B.C_DT_TYPE AND        ");
			buf.append(" TRADE.C_SEC_MKT_CODE =     B.C_SEC_MKT_CODE AND   ");
			buf.append(" TRADE.C_SEC_CODE =         B.C_SEC_CODE AND       ");
			buf.append(" TRADE.C_DC_CODE =          B.C_DC_CODE AND        ");
			buf.append(" TRADE.C_MKT_CODE =         B.C_MKT_CODE AND       ");
			buf.append(" TRADE.C_TD_TYPE =          B.C_TD_TYPE AND        ");
			buf.append(" TRADE.C_TD_CHAN_CODE =     B.C_TD_CHAN_CODE AND   ");
			buf.append(" TRADE.C_SH_ACC_CODE =      B.C_SH_ACC_CODE AND    ");
			buf.append(" TRADE.C_DTA_CODE =         B.C_DTA_CODE AND       ");
			buf.append(" TRADE.C_DV_ISSUE_MODE =    B.C_DV_ISSUE_MODE AND  ");
			buf.append(" TRADE.C_DV_INVEST_CLS =    B.C_DV_INVEST_CLS AND  ");
			buf.append(" TRADE.C_AUX_SIGN =         B.C_AUX_SIGN AND       ");
			buf.append(" TRADE.C_PORT_CODE =        B.C_PORT_CODE AND      ");
			buf.append(" TRADE.C_SEC_VAR_CODE =     B.C_SEC_VAR_CODE AND   ");
			buf.append(" TRADE.D_SETT =             B.D_SETT AND           ");
			buf.append(" TRADE.C_CFG_CODE =         B.C_CFG_CODE AND       ");
			buf.append(" TRADE.D_DATE =             B.D_DATE AND           ");
			buf.append(" TRADE.C_DV_PLAT =          B.C_DV_PLAT AND        ");
			buf.append(" TRADE.C_BUSI_TYPE =        B.C_BUSI_TYPE AND      ");
			buf.append(" TRADE.C_SETT_MODE =        B.C_SETT_MODE          ");
			// This main-record pass keeps only aggregates whose aux sign is '[root]'.
			buf.append(" WHERE TRADE.C_AUX_SIGN = '[root]' ");
			buf.append("  ) B  ) D   where ROW_NUMBER = 1");
			buf.append("  )");
			pst2 = conn.prepareStatement(buf.toString());
			int index = 0;
			// Only the builder's parameters; the rest of the insert has no placeholders.
			index = sqlbuilder_tradeivt.setStatement(pst2, index);
			int rowCount = pst2.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("联接黄金ETF申赎业务主记录").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder); 
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("联接黄金ETF申赎业务主记录");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("联接黄金ETF申赎业务主记录").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("联接黄金ETF申赎业务主记录清算失败!", ex);
		} finally {
			// Closes both the delete statement and the insert statement.
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
	}
    
    
    /**
     * 
     * 联接黄金ETF申赎业务子记录清算
     * 
     */
    public void hjEtfLjjjSub() throws Exception
    {
        PreparedStatement pst1 = null;
        
        PreparedStatement pst2 = null;
        
        StringBuffer buf = new StringBuffer();
        
        try
        {
            // 先删除历史清算数据
            buf.append("DELETE FROM ");
            // Deletes from the ETF table, named here through TradeEtfEnum, the same table that
            // sqlbuilder was created for.
            buf.append(TradeEtfEnum.T_D_AC_TRADE_ETF.name());
            buf.append(" A WHERE ");
            buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND C_CFG_CODE = ? ");
            buf.append(" AND D_TRADE = ? ");
            buf.append(" AND C_DATA_IDF = 'Z' ");
            buf.append(" AND N_CHECK_STATE = 1 ");
            buf.append(" AND C_TD_TYPE = 'CNSS' ");
            
            
            pst1 = conn.prepareStatement(buf.toString());
            pst1.setString(1,cfgCode);
            pst1.setDate(2, DbFun.sqlDate(date));
            
            pst1.executeUpdate();
            
            buf.setLength(0);
            
            HashMap<String,String> hmReplace = new HashMap<String, String>();
            sqlbuilder.setFieldToMaps(hmReplace, "ETF_CNSS_HJLJ");
            
            buf.append(sqlbuilder.buildInsSql());
            
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
            buf.append(" FROM (                                                           ");
            buf.append(" SELECT * FROM ( SELECT  B.D_TRADE ,B.C_DT_TYPE ,                 ");
            buf.append(" B.C_SEC_MKT_CODE ,B.C_SEC_CODE ,B.C_DC_CODE ,                    ");
            buf.append(" B.C_MKT_CODE ,B.C_TD_TYPE ,B.C_TD_CHAN_CODE ,                    ");
            buf.append(" B.C_SH_ACC_CODE ,B.C_DTA_CODE ,B.C_DV_ISSUE_MODE ,               ");
            buf.append(" B.C_DV_INVEST_CLS ,B.C_AUX_SIGN ,B.C_PORT_CODE ,                 ");
            buf.append(" B.C_SEC_VAR_CODE ,B.D_SETT ,B.C_DC_CODE_SETT ,                   ");
            buf.append(" B.C_CFG_CODE ,B.D_DATE ,B.C_DV_PLAT ,B.C_BUSI_TYPE ,             ");
            buf.append(" B.N_SBCB ,B.N_SBGZZZ ,B.N_PAWN_MONEY ,B.C_SETT_MODE ,            ");
            buf.append(" B.C_DV_QUT_MOD,B.C_PATH,                                         ");
            buf.append(" B.N_TD_AMOUNT ,B.N_TD_MONEY ,B.C_CA_CODE ,B.D_SETTT ,            ");
            // 同一分组只保留路径最大的一条
            buf.append("  ROW_NUMBER() OVER(PARTITION BY B.D_TRADE ,B.C_DT_TYPE ,         ");
            buf.append(" B.C_SEC_MKT_CODE ,B.C_SEC_CODE ,B.C_DC_CODE ,                    ");
            buf.append(" B.C_MKT_CODE ,B.C_TD_TYPE ,B.C_TD_CHAN_CODE ,                    ");
            buf.append(" B.C_SH_ACC_CODE ,B.C_DTA_CODE ,B.C_DV_ISSUE_MODE ,               ");
            buf.append(" B.C_DV_INVEST_CLS ,B.C_AUX_SIGN ,B.C_PORT_CODE ,                 ");
            buf.append(" B.C_SEC_VAR_CODE ,B.D_SETT ,B.C_DC_CODE_SETT ,                   ");
            buf.append(" B.C_CFG_CODE ,B.D_DATE ,B.C_DV_PLAT ,B.C_BUSI_TYPE ,             ");
            buf.append(" B.N_SBCB ,B.N_SBGZZZ ,B.N_PAWN_MONEY ,B.C_SETT_MODE ,            ");
            buf.append(" B.C_CA_CODE ,B.D_SETTT ,      \t\t\t\t\t\t\t\t      ");
            buf.append(" B.C_DV_QUT_MOD ORDER BY TO_NUMBER(B.C_PATH) DESC) AS ROW_NUMBER  ");
            buf.append(" FROM (SELECT TRADE.*,nvl(SETTCA.C_CA_CODE,' ') C_CA_CODE ,B.C_PATH, ");
            buf.append(" GETDAY_SEC(TRADE.C_SEC_CODE, TRADE.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') as D_SETTT  ");
            buf.append(" FROM ( ");
            buf.append(" select sum(TRADE1.N_TD_AMOUNT) as N_TD_AMOUNT,sum(TRADE1.N_TD_MONEY) as N_TD_MONEY, ");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("TRADE1"));
            buf.append(" FROM r_d_os_trade TRADE1 ");
            buf.append(" GROUP BY ");
            buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("TRADE1"));
            buf.append(" ) TRADE ");
            buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
            buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
            
            buf.append(" LEFT JOIN R_D_OS_TRADE B                          ");
            buf.append(" ON TRADE.D_TRADE =         B.D_TRADE AND          ");
            buf.append(" TRADE.C_DT_TYPE =          B.C_DT_TYPE AND        ");
            buf.append(" TRADE.C_SEC_MKT_CODE =     B.C_SEC_MKT_CODE AND   ");
            buf.append(" TRADE.C_SEC_CODE =         B.C_SEC_CODE AND       ");
            buf.append(" TRADE.C_DC_CODE =          B.C_DC_CODE AND        ");
            buf.append(" TRADE.C_MKT_CODE =         B.C_MKT_CODE AND       ");
            buf.append(" TRADE.C_TD_TYPE =          B.C_TD_TYPE AND        ");
            buf.append(" TRADE.C_TD_CHAN_CODE =     B.C_TD_CHAN_CODE AND   ");
            buf.append(" TRADE.C_SH_ACC_CODE =      B.C_SH_ACC_CODE AND    ");
            buf.append(" TRADE.C_DTA_CODE =         B.C_DTA_CODE AND       ");
            buf.append(" TRADE.C_DV_ISSUE_MODE =    B.C_DV_ISSUE_MODE AND  ");
            buf.append(" TRADE.C_DV_INVEST_CLS =    B.C_DV_INVEST_CLS AND  ");
            buf.append(" TRADE.C_AUX_SIGN =         B.C_AUX_SIGN AND       ");
            buf.append(" TRADE.C_PORT_CODE =        B.C_PORT_CODE AND      ");
            buf.append(" TRADE.C_SEC_VAR_CODE =     B.C_SEC_VAR_CODE AND   ");
            buf.append(" TRADE.D_SETT =             B.D_SETT AND           ");
            buf.append(" TRADE.C_CFG_CODE =         B.C_CFG_CODE AND       ");
            buf.append(" TRADE.D_DATE =             B.D_DATE AND           ");
            buf.append(" TRADE.C_DV_PLAT =          B.C_DV_PLAT AND        ");
            buf.append(" TRADE.C_BUSI_TYPE =        B.C_BUSI_TYPE AND      ");
            buf.append(" TRADE.C_SETT_MODE =        B.C_SETT_MODE          ");
            // The complement of the main pass: every aggregate whose aux sign is not '[root]'
            // becomes a sub row. A NULL aux sign satisfies neither test, so such rows appear in
            // neither table.
            buf.append(" WHERE TRADE.C_AUX_SIGN != '[root]' ");
            buf.append("  ) B  ) D   where ROW_NUMBER = 1");
            buf.append("  )");
            
            pst2 = conn.prepareStatement(buf.toString());
            
            int index = 0;
            
            index = sqlbuilder.setStatement(pst2, index);
            
            int rowCount = pst2.executeUpdate();
            
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("联接黄金ETF申赎业务子记录").toString());
            
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
            
        }
        catch (Exception ex)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            
            placeHolder.setFunCodeId(FunEnum.assetclear);
            
            placeHolder.setAnything("联接黄金ETF申赎业务子记录");
            
            loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("联接黄金ETF申赎业务子记录").toString());
            
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            
            throw new LogedException("联接黄金ETF申赎业务子记录清算失败!", ex);
        }
        finally
        {
            DbFun.closeStatementFinal(pst1, pst2);
            StringUtil.clearStringBuffer(buf);
        }
    }
    
	/**
	 * 清算货币ETF退补款数据
	 * 
	 */
	private int clearHBETFTbk() throws Exception
	{
		PreparedStatement pst1 = null;
		StringBuffer buf = new StringBuffer();
		int rowCount = 0;
		try 
		{
			
            //删除原有数据
			deleteHBETFTbk();
			
			// deleteHBETFTbk runs first, so rerunning the date does not duplicate rows. The insert
			// then writes into T_D_AC_TRADE_EN with an explicit column list, fixed codes
			// DJPX_FHTQSY and DJPX, state 'C' and data identifier 'Z'.
			buf.append(" INSERT INTO  T_D_AC_TRADE_EN NOLOGGING ( C_IDEN, C_PORT_CODE, C_SEC_CODE, C_DT_CODE, C_TD_TYPE, C_TD_CHAN_CODE, C_DV_INVEST_CLS, C_DTA_CODE,  ");
			buf.append("  C_DV_ISSUE_MODE, C_SH_ACC_CODE, D_TRADE, N_TD_MONEY, N_SETT_MONEY_DUE, D_SETT_DUE, D_SETT_FACT, C_CA_CODE_SETT_DUE, C_SEC_VAR_CODE, C_DC_CODE, C_DC_CODE_SETT, ");
			buf.append("  C_DV_STATE, C_DATA_IDF, C_MKT_CODE,   C_AUX_SIGN, C_DV_PLAT, C_TD_NO, C_IDEN_SUB, N_ChECK_STATE,C_CFG_CODE,D_DATE, C_UPDATE_BY, C_UPDATE_TIME, C_CHECK_BY, C_CHECK_TIME,   ");
			buf.append("  C_DESC, N_RATE, C_CA_CODE_SETT_FACT, N_INCOME, D_REG, N_TD_AMOUNT, N_SETT_MONEY_FACT, D_TD_BACK, C_DC_CODE_EQU )     ");
			buf.append(" SELECT SEQU_D_AC_TRADE_en.NEXTVAL AS C_IDEN,C_PORT_CODE AS C_PORT_CODE,C_SEC_CODE AS C_SEC_CODE, 'DJPX_FHTQSY' AS C_DT_CODE, 'DJPX' AS C_TD_TYPE, C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			buf.append("  C_DV_INVEST_CLS AS C_DV_INVEST_CLS,' ' AS C_DTA_CODE,'SS' AS C_DV_ISSUE_MODE,C_SH_ACC_CODE AS C_SH_ACC_CODE,D_TRADE AS D_TRADE,N_TD_MONEY AS N_TD_MONEY, ");
			buf.append("  N_SETT_MONEY_DUE AS N_SETT_MONEY_DUE,D_SETT AS D_SETT_DUE,D_SETT_FACT AS D_SETT_FACT,C_CA_CODE AS C_CA_CODE_SETT_DUE,C_SEC_VAR_CODE AS C_SEC_VAR_CODE,C_DC_CODE AS C_DC_CODE, ");
			buf.append("  C_DC_CODE AS C_DC_CODE_SETT,'C' AS C_DV_STATE,'Z' AS C_DATA_IDF, C_MKT_CODE AS C_MKT_CODE,' ' AS C_AUX_SIGN,' ' AS C_DV_PLAT,' ' AS C_TD_NO,' ' AS C_IDEN_SUB, ");
			// Six placeholders sit in this select list ahead of the date in the inner WHERE, so
			// the date is bound last.
			buf.append("  1 AS N_CHECK_STATE,? AS C_CFG_CODE,? AS D_DATE,? AS C_UPDATE_BY,? AS C_UPDATE_TIME,? AS C_CHECK_BY,? AS C_CHECK_TIME,' ' AS C_DESC,0 AS N_RATE,' ' AS C_CA_CODE_SETT_FACT, ");
			buf.append("  0 AS N_INCOME,TO_DATE('1900-01-01','yyyy-MM-dd') AS D_REG,N_TD_AMOUNT AS N_TD_AMOUNT,0 AS N_SETT_MONEY_FACT,TO_DATE('1900-01-01','yyyy-MM-dd') AS D_TD_BACK,C_DC_CODE AS C_DC_CODE_EQU ");
			buf.append(" FROM (SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Dates swap as in doEtfTbkBusinessPorcess: the due date is the source trade date and
			// the trade date is the source's actual settlement date.
			buf.append(" TRADE.D_TRADE  AS D_SETT, ");//结算日期和交易日期一样
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE," +
					"TRADE.D_TRADE,SETTDAY.N_SETT_DAYS,'W') AS D_SETT_FACT,");
			buf.append(" TRADE.C_PORT_CODE, ");
			buf.append(" TRADE.D_SETT_FACT AS D_TRADE, ");//结算日期
			buf.append(" 'CNSS_TBK' AS C_DT_TYPE, ");
			buf.append(" TRADE.D_DATE, ");
			buf.append(" TRADE.C_CFG_CODE, ");
			buf.append(" TRADE.C_SH_ACC_CODE, ");
			buf.append(" TRADE.C_SEC_MKT_CODE, ");
			buf.append(" TRADE.C_AUX_SIGN, ");
			buf.append(" ' ' AS C_DV_PLAT, ");
			buf.append(" TRADE.C_SEC_CODE, ");
			buf.append(" TRADE.C_DC_CODE, ");
			buf.append(" TRADE.C_MKT_CODE, ");
			buf.append(" 'CNSS' AS C_TD_TYPE, ");
			buf.append(" TRADE.C_TD_CHAN_CODE, ");
			buf.append(" TRADE.C_SEC_VAR_CODE, ");
			buf.append(" TRADE.C_DA_CODE, ");
			buf.append(" TRADE.C_BUSI_TYPE, ");
			buf.append(" ' ' as C_APP_NO, ");
			buf.append(" 'CNSS_MAIN' as C_DV_TYPE_SUB, ");
			buf.append(" TRADE.C_DV_INVEST_CLS, ");
			buf.append(" 'PT' as C_DTA_CODE, ");
			buf.append(" TRADE.N_TD_MONEY as N_TD_MONEY, ");
			buf.append(" TRADE.N_TD_AMOUNT, ");	
			buf.append(" TRADE.N_TD_MONEY as N_SETT_MONEY_DUE");
			buf.append(" FROM (");
			buf.append(" select * from R_D_OS_TRADE ");
			buf.append(" ) TRADE");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			// Only the JJ_KFS_HBX_JY variety, which doEtfTbkBusinessPorcess leaves out.
			buf.append("  WHERE TRADE.D_TRADE = ? AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) and TRADE.c_sec_var_code = 'JJ_KFS_HBX_JY'     ");
			buf.append(")");
            
			pst1 = conn.prepareStatement(buf.toString());
            
            int index = 0;
            
            index = sqlbuilder_tradeivt.setStatement(pst1,index);
            
            pst1.setDate(index, YssFun.toSqlDate(date));//日期
            
			rowCount = pst1.executeUpdate();
		}
		catch(Exception ex)
		{
		    // Rethrown without logging; doEtfTbkBusinessPorcess logs it and wraps it in
		    // LogedException.
		    throw ex;
		}
		finally 
		{
			DbFun.closeStatementFinal(pst1);
			
			StringUtil.clearStringBuffer(buf);
		   
		}
		
		return rowCount;
	}
	
	 /**
     * 删除已有的交易数据
     * @throws Exception
     */
    private void deleteHBETFTbk() throws Exception{
        PreparedStatement pst1 = null;
        StringBuffer buf = new StringBuffer();
        try{
        	// Any T_D_AC_TRADE_EN row whose port, security, trade date and configuration match a
        	// source trade is deleted, whatever its type code. The source D_SETT_FACT stands in
        	// for the trade date here, which is the date clearHBETFTbk writes as D_TRADE.
        	buf.append(" delete from t_d_ac_trade_en where (c_port_code,c_sec_code,d_trade,C_CFG_CODE) in (select c_port_code,c_sec_code,D_SETT_FACT as d_trade,C_CFG_CODE from r_d_os_trade ) ");
            pst1 = conn.prepareStatement(buf.toString());
            pst1.executeUpdate();
        }catch(Exception ex){
        	throw ex;
        }finally{
            DbFun.closeStatementFinal(pst1);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
