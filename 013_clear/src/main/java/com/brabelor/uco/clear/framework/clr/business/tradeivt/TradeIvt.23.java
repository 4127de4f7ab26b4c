package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * This class holds the clearing steps that insert repo and spot-trade rows into T_D_AC_TRADE_IVT,
 * plus the deletes that run before them.
 */
public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	/**
	 * 股票质押回购_柜台清算
	 * **/
	public String doGpzyGtPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			sqlbuilder.setFieldToMaps(hmReplace, "GPZYHG_GT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT ");
			// The settlement-account join is a LEFT JOIN. Rows without a match are kept with a
			// blank code instead of being dropped.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" B.C_DV_TYPE_SUB,B.C_PORT_CODE, B.C_SEC_CODE, B.C_MKT_CODE, ");
			buf.append(" B.D_TRADE, B.D_SETT_FIRST, ");
			buf.append(" B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(" B.N_INCOME,B.C_TD_NO,B.N_SETT_MONEY_DUE, ");
			// The settlement date is derived from the trade date plus the configured settlement
			// days via GETDAY_MKT for the market.
			buf.append(" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT,B.C_SH_ACC_CODE,B.C_TD_CHAN_CODE,B.C_DT_TYPE ");
			buf.append(" FROM ( ");
			// YWFX '1' maps to the initial-repurchase subtype and '2' to the return subtype. Any
			// other value becomes a blank subtype, which the pre-clear delete does not match.
			buf.append(" SELECT  CASE WHEN TRIM(YWFX) = '1' THEN 'HGJY_CSHG' ");//YWFX  1初始回购 2归还回购
			buf.append(" WHEN TRIM(YWFX) = '2' THEN 'HGJY_GHJY' ELSE ' ' END AS C_DV_TYPE_SUB, C_PORT_CODE, ");
			buf.append(" CASE WHEN TRIM(JYSC) = 'H' AND TRIM(YWMS) = '2' THEN  'HG_RZDX SH' ");
			buf.append(" WHEN TRIM(JYSC) = 'S'  AND TRIM(YWMS) = '2' THEN 'HG_RZDX SZ' ");
			buf.append(" WHEN TRIM(JYSC) = 'H' AND TRIM(YWMS) = '1' THEN 'HG_TRY SH' ");
			buf.append(" WHEN TRIM(JYSC) = 'S' AND TRIM(YWMS) = '1' THEN 'HG_TRY SZ' ");
			buf.append(" WHEN TRIM(JYSC) = 'H' AND TRIM(YWMS) = '3' THEN TRIM(CSHTXH)||' '||'SH' ");
			// For Shenzhen, SUBSTR from position 7 drops the first six characters of the trimmed
			// CSHTXH. For example, 'ABCDEF123' becomes '123 SZ'. Shanghai keeps the whole value.
			// C_TD_NO below uses the same split, so the two columns stay consistent.
			buf.append(" WHEN TRIM(JYSC) = 'S'  AND TRIM(YWMS) = '3' THEN SUBSTR(TRIM(CSHTXH),7,LENGTH(TRIM(CSHTXH)))||' '||'SZ' ");
			buf.append(" ELSE ' ' ");
			buf.append(" END AS C_SEC_CODE, "); //证券代码
			// Every JYSC other than 'H' is treated as Shenzhen.
			buf.append(" CASE WHEN TRIM(JYSC) = 'H' THEN 'XSHG' ELSE 'XSHE' END AS C_MKT_CODE, "); //市场代码
			buf.append(" YWRQ AS D_TRADE, "); //交易日期
			// A price is carried only for YWMS '3'. Other modes store 0.
			buf.append(" CASE WHEN TRIM(YWMS) = '3' THEN HGLV ELSE 0 END AS N_TD_PRICE, ");//交易价格
			// Income is taken for YWMS '2' and '3', and for YWMS '1' only on the return leg. The
			// initial leg of YWMS '1' gets 0.
			buf.append(" CASE WHEN TRIM(YWMS) = '2' OR TRIM(YWMS) = '3' THEN YQSY ");
			buf.append(" WHEN TRIM(YWMS) = '1' AND TRIM(YWFX) = '2' THEN YQSY ");
			buf.append(" ELSE 0 END AS N_INCOME, ");
			buf.append(" HGBJ AS N_TD_MONEY, ");//交易金额
			// N_SETT_MONEY_DUE takes CHJE for every YWFX other than '1' and '3', HGBJ for '1', and
			// 0 for '3'. An initial repurchase therefore settles the principal, and a return
			// settles CHJE.
			buf.append(" CASE WHEN TRIM(YWFX)<> '1' AND TRIM(YWFX) <> '3' THEN CHJE ");		//1 初始回购 2归还回购
			buf.append(" WHEN TRIM(YWFX) = '1' THEN HGBJ ELSE 0 END AS N_SETT_MONEY_DUE, "); //应收应付金额
			// The branches are tested in order. YWFX '1' or '3' with a YWMS outside '1'/'2' uses
			// YJGHRQ. YWFX '2' uses the trade date. Every other case, including YWFX '1' with YWMS
			// '1', falls to the far-future date 9998-12-31.
			buf.append(" CASE WHEN (TRIM(YWFX) = '1' OR TRIM(YWFX) = '3') AND TRIM(YWMS) not in('1','2') THEN YJGHRQ ");
			buf.append(" WHEN TRIM(YWFX) = '2' THEN YWRQ ");
			buf.append(" WHEN TRIM(YWFX) = '1' AND TRIM(YWMS)= '1' THEN DATE'9998-12-31' ");
			buf.append(" ELSE DATE'9998-12-31' END AS D_SETT_FIRST, ");// D_SETT_FIRST 终止确认日期
			buf.append(" CASE WHEN TRIM(JYSC) = 'H' THEN trim(CSHTXH) ELSE SUBSTR(TRIM(CSHTXH),7,LENGTH(TRIM(CSHTXH))) END AS C_TD_NO,D_DATE, ");
			buf.append(" ' ' AS C_DTA_CODE, ");
			// Any HGFX other than '1', including null, is classified as reverse repo.
			buf.append(" CASE WHEN HGFX = '1' THEN 'HGJY_ZHG' WHEN HGFX = '2' THEN 'HGJY_NHG' ELSE 'HGJY_NHG' END AS C_DT_TYPE, "); //交易分类 HGFX:回购方向 1 正回购 2 逆回购
			buf.append(" 'HG_ZYS_GP' AS C_SEC_VAR_CODE,' ' AS C_TD_CHAN_CODE, 'CNY' AS C_DC_CODE , GDDM AS C_SH_ACC_CODE, ' ' AS C_DV_ISSUE_MODE ");
			buf.append(" FROM R_D_OD_GPZYHG  ");
			buf.append(" ) B ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B", "SETTDAY"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The placeholders that sqlbuilder put into the INSERT are bound here, starting after
			// index 0.
			index = sqlbuilder.setStatement(pst, index);

			int count = pst.executeUpdate();
			runLog.appendFormartMes("股票质押回购_柜台清算", count);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("股票质押回购_柜台清算").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押回购_柜台清算");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("股票质押回购_柜台清算").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is logged to the detail table before wrapping, so callers receive a
			// LogedException.
			throw new LogedException("股票质押回购_柜台清算时失败!", ex); 

		} finally {
			// This runs on success and failure alike, so the statement is always closed.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}
	
	/**
	 * 清算前删除历史数据
	 */
	public void deleteGpzyhgGtData() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;

		try {
			// Only checked rows with C_DATA_IDF 'Z' and the two subtypes produced by
			// doGpzyGtPorcess are removed, for the ports in R_D_CLR_PARAM. This lets a rerun for
			// the same cfgCode and date replace rows instead of duplicating them.
			bufSql.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ");
			bufSql.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND C_CFG_CODE = ? ");
			bufSql.append(" AND D_DATE = ? ");
			bufSql.append(" AND C_DATA_IDF = 'Z' ");
			bufSql.append(" AND N_CHECK_STATE = 1 ");
			bufSql.append(" AND C_DV_TYPE_SUB IN ('HGJY_CSHG','HGJY_GHJY') ");

			pst = conn.prepareStatement(bufSql.toString());
			pst.setString(1, cfgCode);
			pst.setDate(2, DbFun.sqlDate(date));
			pst.executeUpdate();

		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("股票质押回购业务_柜台_交易历史数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("清算前删除股票质押回购业务_柜台_交易历史数据时失败!", ex); 

		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
	}

	/**
	 * 反查删除历史数据
	 */
	public String deleteHjjys() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try {
			// The fee rows are removed first because they are located through their parent rows in
			// T_D_AC_TRADE_IVT (A.C_IDEN_RELA = C_IDEN). If the parent delete ran first, the fee
			// rows could no longer be matched.
			buf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT_FEE.name()).append(" A WHERE EXISTS ( ");
			buf.append(" SELECT * FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" B WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			// This statement filters parents on D_trade, while the second delete filters on
			// D_DATE.
			buf.append(" AND D_trade = ? ");
			buf.append(" AND C_TD_TYPE = 'XHJY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			// The unqualified C_IDEN resolves to the inner table B, which correlates each fee row
			// with its parent row.
			buf.append(" AND A.C_IDEN_RELA = C_IDEN )");
			pst1 = conn.prepareStatement(buf.toString());
			pst1.setString(1, cfgCode);
			pst1.setDate(2, DbFun.sqlDate(date));
			pst1.executeUpdate();

			buf.setLength(0);
			buf.append("DELETE FROM ").append(TradeIvtEnum.T_D_AC_TRADE_IVT.name()).append(" A WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND D_DATE = ? ");
			buf.append(" AND C_TD_TYPE = 'XHJY' ");
			buf.append(" AND C_DATA_IDF = 'Z' ");
			buf.append(" AND N_CHECK_STATE = 1 ");
			buf.append(" AND C_TD_TYPE <> 'CNSS' ");
			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1, cfgCode);
			pst2.setDate(2, DbFun.sqlDate(date));
			int count = pst2.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("历史数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据处理失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst1, pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 上海黄金交易所清算费用
	 */
	public String doHjjysXhcjdProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {

			sqlbuilder.setFieldToMaps(hmReplace, "HJJYSXHCJD");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			// Each fee join can match more than one row per ID_D_AC_TD_IVT. DISTINCT collapses
			// only rows that end up identical.
			buf.append(" FROM ( SELECT DISTINCT B.ID_D_AC_TD_IVT, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT, ");
			// A buy adds the fees to N_TD_MONEY and any other type subtracts them. B1 counts only
			// when C_DV_COMM_SETT is 'CSF_MRJS'. NVL turns missing fee rows into 0. For example,
			// money 1000 with B3 = 2 and B4 = 1 gives 1003 for a buy and 997 otherwise.
			buf.append(" (CASE WHEN B.C_DT_TYPE = 'XHJY_BUY' THEN B.N_TD_MONEY + (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
			buf.append(" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");

			buf.append(" ELSE  B.N_TD_MONEY - (CASE WHEN COMM.C_DV_COMM_SETT = 'CSF_MRJS' THEN NVL(B1.N_FEE_MONEY,0)+NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0)");
			buf.append(" ELSE NVL(B3.N_FEE_MONEY,0)+NVL(B4.N_FEE_MONEY,0) END)");
			buf.append(" END)  N_SETT_MONEY_DUE, ");
			buf.append(" B.C_PORT_CODE, B.C_SEC_CODE, B.C_SEC_MKT_CODE, ");
			buf.append(" B.C_DT_TYPE, B.C_SEC_VAR_CODE, B.C_DC_CODE, B.C_MKT_CODE, ");
			buf.append(" B.C_DTA_CODE, B.C_DV_ISSUE_MODE, B.C_TD_CHAN_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, B.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, B.C_SH_ACC_CODE, B.D_TRADE, ");
			buf.append(" B.N_TD_AMOUNT, B.N_TD_PRICE, B.N_TD_MONEY, ");
			buf.append(" ' ' AS C_APP_NO, ");
			buf.append(" B.C_TD_TYPE, B.C_CFG_CODE ");
			buf.append(" FROM ( ");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(" "));
			buf.append(" ) B ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinCommSql("B", "COMM"));
			buf.append(" LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'YJL_JYJ') B1 ON  B.ID_D_AC_TD_IVT = B1.C_IDEN_RELA ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'YFL_YJ') B2 ON  B.ID_D_AC_TD_IVT = B2.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JYSXF') B3 ON  B.ID_D_AC_TD_IVT = B3.C_IDEN_RELA  ");
			buf.append(" LEFT JOIN (SELECT  C.C_IDEN_RELA, C.N_FEE_MONEY FROM T_D_AC_TRADE_IVT_FEE C ");
			buf.append(" WHERE C.C_FEE_CODE = 'ZQL_JGSXF') B4 ON  B.ID_D_AC_TD_IVT = B4.C_IDEN_RELA  ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("B", "SETTINVEST"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			int count = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("现货成交单").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);

		} catch (Exception ex) {
			// An exception already logged further down is rethrown as is, so it does not get a
			// second error log entry.
			if(ex instanceof LogedException)
				throw (LogedException)ex;
			
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("上海黄金交易所清算费用");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("现货成交单").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("上海黄金交易所清算费用处理失败!", ex); 
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return "";
	}

}
