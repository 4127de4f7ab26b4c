package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/** 递延成交单 */
	public String doHjjysDycjdProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String whereSql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// The field map is filled from the "HJJYSXHCJD" definition before the insert header
			// and select list are built. The field aliases must therefore match the column names
			// selected in the inner query.
			this.sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
			// DISTINCT removes duplicate rows that the configuration left joins could produce for
			// one trade, but only when those rows agree on every selected column.
			buf.append(
					" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// The settlement date is the trade date shifted by the configured settlement days
			// through GETDAY_MKT for the trade's market. If the SETTDAY join finds no match,
			// N_SETT_DAYS is null and the result depends on GETDAY_MKT.
			buf.append(
					" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf
					.append(
							" NVL(FEE.N_FEE_MONEY,0) N_SETT_MONEY_DUE, ");
			buf.append(
							" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
			buf.append(
							" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
			buf.append(
							" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
			// An investment class from the SETTINVEST configuration overrides the trade's own
			// class; the trade's class is used only when no configuration row matches.
			buf.append(
					" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
			buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(
					" ' ' AS C_APP_NO, ");
			buf.append(
					" B.C_TD_TYPE, B.C_CFG_CODE ");
			buf.append(" FROM ( ");
			buf
					.append(this.sqlAssist_trade
							.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) B ");
			// Fees are summed per trade as absolute values, so sign differences in
			// T_D_AC_TRADE_IVT_FEE never reduce the total. The GROUP BY keeps this join at one row
			// per trade. A trade with no fee rows gets 0 through NVL instead of null.
			buf.append(
							" LEFT JOIN (SELECT C.C_IDEN_RELA, SUM(ABS(NVL(C.N_FEE_MONEY, 0))) AS N_FEE_MONEY  ");
			buf.append(" FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" GROUP BY C.C_IDEN_RELA ) FEE ");
			buf.append(
							" ON FEE.C_IDEN_RELA = B.ID_D_AC_TD_IVT ");
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B",
							"SETTDAY"));
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B",
							"SETTCA"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"B", "SETTINVEST"));
			buf.append(" ) ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 0;
			// Parameters are bound by the builder starting at index 0. The appended SQL carries no
			// placeholders of its own, so all binds come from the builder.
			index = this.sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "递延成交单");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			// An exception that was already logged is rethrown unchanged, so the failure is not
			// written to the error log a second time.
			if ((Object) ex instanceof LogedException) {
				throw (LogedException) (Object) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("递延成交单");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "递延成交单");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			// The cause is wrapped in a LogedException so callers up the chain will skip logging
			// it again.
			throw new LogedException("递延成交单失败!", ex);
		} finally {
			// This runs on both success and failure: the buffer is cleared and the statement is
			// closed, while the connection stays open for the caller.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}

	/** 大宗交易成交单 */
	public String doHjjysDzjycjdProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			this.sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
			buf.append(
					" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(
					" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			// Settlement amount for a block trade: a buy (C_DT_TYPE 'XHJY_BUY') adds fees to the
			// trade money, and any other direction subtracts them. The B1 fee ('YJL_JYJ') counts
			// only when COMM.C_DV_COMM_SETT is 'CSF_MRJS'; B3 and B4 always count. For example,
			// with trade money 10000 and fees B1=5, B3=2, B4=1 under 'CSF_MRJS', a buy settles
			// 10008 and a sell settles 9992.
			buf
					.append(
							" (CASE WHEN B.C_DT_TYPE = 'XHJY_BUY' THEN B.N_TD_MONEY + (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
			buf.append(
							" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
			buf.append(
							" ELSE  B.N_TD_MONEY - (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
			buf.append(
							" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
			buf.append(
							" END)  N_SETT_MONEY_DUE, ");
			buf.append(
							" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
			buf.append(
							" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
			buf.append(
							" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
			buf.append(
					" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
			buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(
					" ' ' AS C_APP_NO, ");
			buf.append(
					" B.C_TD_TYPE, B.C_CFG_CODE ");
			buf.append(" FROM ( ");
			buf.append(
					this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" "));
			buf.append(" ) B ");
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinCommSql("B", "COMM"));
			buf.append(
							" LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" WHERE C.C_FEE_CODE = 'YJL_JYJ') B1 ON  B.ID_D_AC_TD_IVT = B1.C_IDEN_RELA ");
			// The B2 join ('YFL_YJ') is never read in the select list. Each fee join matches on
			// the trade id alone, so if a trade has more than one row for the same fee code, it
			// yields several rows that DISTINCT collapses only when they are identical.
			buf.append(
					" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" WHERE C.C_FEE_CODE = 'YFL_YJ') B2 ON  B.ID_D_AC_TD_IVT = B2.C_IDEN_RELA  ");
			buf.append(
					" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" WHERE C.C_FEE_CODE = 'ZQL_JYSXF') B3 ON  B.ID_D_AC_TD_IVT = B3.C_IDEN_RELA  ");
			buf.append(
					" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" WHERE C.C_FEE_CODE = 'ZQL_JGSXF') B4 ON  B.ID_D_AC_TD_IVT = B4.C_IDEN_RELA  ");
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B",
							"SETTDAY"));
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B",
							"SETTCA"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"B", "SETTINVEST"));
			buf.append(" ) ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "大宗交易成交单");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			if ((Object) ex instanceof LogedException) {
				throw (LogedException) (Object) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("大宗交易成交单");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "大宗交易成交单");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("大宗交易成交单处理失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}

	/** 交割申报成交单 */
	public String doHjjysJgsbcjdProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			this.sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");
			buf.append(this.sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(this.sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
			buf.append(
					" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(
					" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			buf
					.append(
							" NVL(FEE.N_FEE_MONEY,0) N_SETT_MONEY_DUE, ");
			buf.append(
							" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
			buf.append(
							" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
			buf.append(
							" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
			buf.append(
					" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
			buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(
					" ' ' AS C_APP_NO, ");
			buf.append(
					" B.C_TD_TYPE, B.C_CFG_CODE ");
			buf.append(" FROM ( ");
			buf.append(
					this.sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" "));
			buf.append(" ) B ");
			// Fees are summed per trade as absolute values and grouped, so this join adds at most
			// one row per trade. A trade with no fee rows gets 0 through NVL.
			buf.append(
							" LEFT JOIN (SELECT C.C_IDEN_RELA, SUM(ABS(NVL(C.N_FEE_MONEY, 0))) AS N_FEE_MONEY  ");
			buf.append(" FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(
					" GROUP BY C.C_IDEN_RELA ) FEE ");
			buf.append(
							" ON FEE.C_IDEN_RELA = B.ID_D_AC_TD_IVT ");
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B",
							"SETTDAY"));
			buf.append(
					this.sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B",
							"SETTCA"));
			buf.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"B", "SETTINVEST"));
			buf.append(" ) ");
			pst = this.conn.prepareStatement(buf.toString());
			int index = 0;
			index = this.sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "交割申报成交单");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);
		} catch (Exception ex) {
			if ((Object) ex instanceof LogedException) {
				throw (LogedException) (Object) ex;
			}

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("交割申报成交单");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]"
					+ "交割申报成交单");
			loginBuilder
					.buildSelfInfo(SelfInfoType.E006, placeHolder,
							ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(
					loginBuilder);
			throw new LogedException("交割申报成交单处理失败!", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
}
