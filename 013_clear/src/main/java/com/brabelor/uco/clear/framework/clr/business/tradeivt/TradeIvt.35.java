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
import java.sql.ResultSet;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	
	private SqlAssistant sqlAssist_tradeIvt = null;

	// Inserts the bond redemption (ZQJY_DF) trade records and logs the outcome
	private void insertZqdfTradeData()throws Exception{
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try{
			int count = 0;
			buf = new StringBuffer();
			sqlbuilder.setFieldToMaps(hmReplace,"ZQJY_DF_SH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT ");
			// The outer select swaps the dates: the settle date is written as D_TRADE and the
			// trade date as D_CLEAR.
			buf.append(" TRADE.D_SETT AS D_TRADE, TRADE.D_TRADE AS D_CLEAR, " + "\n TRADE.N_PAWN_MONEY,");
			// For ZQ-variety bonds, D_SETT takes the trade date when the ZQ parameter is '1' on an
			// FTM market or the ZQCW parameter is '1' on an OTC market; all other rows keep the
			// actual settle date.
			buf.append(" CASE WHEN (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') OR"
					+ " (TRADE.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') THEN TRADE.D_TRADE"
					+ " ELSE TRADE.D_SETT_FACT END AS D_SETT, ");
			buf.append("TRADE.ID_D_AC_TD_IVT," + "TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, "
					+ "TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, TRADE.N_TD_AMOUNT, TRADE.N_TD_MONEY, "
					+ "TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,TRADE.C_DTA_CODE, "
					+ "TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.N_LX AS N_INCOME, "
					+ "TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, TRADE.N_SETT_MONEY_S AS N_SETT_MONEY_FACT, TRADE.N_TD_PRICE, "
					+ "NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM ( ");
			
			buf.append("SELECT A.* ");
			buf.append("FROM ");
			buf.append("(SELECT R.ID_D_AC_TD_IVT,R.C_SEC_CODE,R.C_DT_TYPE,R.C_SH_ACC_CODE,R.C_TD_NO,R.C_AUX_SIGN,R.C_DV_PLAT,R.C_TD_CHAN_CODE,R.C_TD_TYPE,NVL(STOCK.C_DV_ISSUE_MODE, R.C_DV_ISSUE_MODE) C_DV_ISSUE_MODE,NVL(STOCK.C_DTA_CODE, R.C_DTA_CODE) C_DTA_CODE, ");	
			buf.append("R.C_DC_CODE,R.C_MKT_CODE,R.C_SEC_VAR_CODE,NVL(STOCK.N_TD_MONEY,R.N_TD_MONEY) N_TD_MONEY, ");
			// Each NVL prefers the matched stock mid value and falls back to the raw trade row
			// when no stock row joined.
			buf.append("R.N_TD_PRICE,NVL(STOCK.C_DV_INVEST_CLS, R.C_DV_INVEST_CLS) C_DV_INVEST_CLS,R.C_PORT_CODE,R.D_TRADE,R.D_SETT_FACT,R.D_SETT,R.D_DATE,NVL(STOCK.N_AMOUNT,R.N_TD_AMOUNT) N_TD_AMOUNT,NVL(STOCK.N_SETT_MONEY_DUE,R.N_SETT_MONEY_T) N_SETT_MONEY_T,NVL(STOCK.N_SETT_MONEY_FACT,R.N_SETT_MONEY_S) N_SETT_MONEY_S,NVL(STOCK.N_LX,R.N_LX) N_LX,NVL(STOCK.N_PAWN_MONEY,R.N_PAWN_MONEY) N_PAWN_MONEY ");
			buf.append("FROM R_D_OS_TRADE R");
			buf.append(" LEFT　JOIN ");
			buf.append(" (SELECT * FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_SUB','STOCK_NOT_SUB')) STOCK ");
			buf.append(" ON  R.C_PORT_CODE = STOCK.C_PORT_CODE AND R.C_SEC_CODE = STOCK.C_SEC_CODE ");
			// The issue-mode prefix has to match only when the stock mid row has both counts above
			// zero, or no N_SS_COUNT and exactly one N_WSS_COUNT; otherwise both sides become ' '
			// and the join keys on port and security alone.
			buf.append(" AND (CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(R.C_DV_ISSUE_MODE,0,2) ELSE ' ' END = ");
			buf.append(" CASE WHEN (STOCK.N_SS_COUNT > 0 AND STOCK.N_WSS_COUNT > 0) or (STOCK.N_SS_COUNT = 0 AND STOCK.N_WSS_COUNT = 1) THEN SUBSTR(STOCK.C_DV_ISSUE_MODE,0,2) ELSE ' ' END ) ");
			buf.append(") A ");
		// Only portfolios listed in R_D_CLR_PARAM are taken.
		buf.append(" WHERE C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND ");
		buf.append("NOT EXISTS (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, C_DV_INVEST_CLS, D_TRADE  ");
		buf.append("FROM T_D_AC_TRADE_IVT IVT WHERE IVT.C_PORT_CODE = A.C_PORT_CODE AND IVT.C_SEC_CODE = A.C_SEC_CODE AND ");
		buf.append("IVT.C_DV_ISSUE_MODE = A.C_DV_ISSUE_MODE AND IVT.C_DTA_CODE = A.C_DTA_CODE AND IVT.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS AND ");
		// Excludes rows already held as non-'Z' ZQJY_DF inventory for the same port, security,
		// issue mode, DTA, invest class and settle date, so a rerun doesn't insert duplicates.
		buf.append("IVT.D_TRADE = A.D_SETT AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.N_CHECK_STATE = 1 AND IVT.C_DATA_IDF <> 'Z') AND ");
		buf.append("NOT EXISTS (SELECT C_PORT_CODE, C_SEC_CODE, C_DV_ISSUE_MODE, C_DTA_CODE, C_DV_INVEST_CLS, D_TRADE  ");
		buf.append("FROM T_D_AC_TRADE_IVT IVT WHERE IVT.C_PORT_CODE = A.C_PORT_CODE AND IVT.C_SEC_CODE = A.C_SEC_CODE AND ");
		buf.append("IVT.C_DV_ISSUE_MODE = A.C_DV_ISSUE_MODE AND IVT.C_DTA_CODE = A.C_DTA_CODE AND IVT.C_DV_INVEST_CLS = A.C_DV_INVEST_CLS AND ");
		// A second check for 'Z' rows, which count as duplicates only when D_INS_BEGIN also equals
		// the trade date; a 'Z' row from another trade date does not block the insert.
		buf.append("IVT.D_TRADE = A.D_SETT AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.N_CHECK_STATE = 1 AND IVT.C_DATA_IDF = 'Z' AND IVT.D_INS_BEGIN = A.D_TRADE) ");
			buf.append("AND A.C_DT_TYPE = 'ZQJY_DF') TRADE ");
			//左连接参数设置以及存券结算科目
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("TRADE", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON TRADE.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			buf.append(" ) ");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The two date parameters bind after whatever placeholders the builder's fields took;
			// their order must match the "?" markers in the assembled SQL, so adding a placeholder
			// anywhere changes the indexes that follow.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			// The count covers this one statement and feeds both the run log and the success table
			// log.
			count += pst.executeUpdate();
			runLog.appendFormartMes("债券兑付业务",count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "债券兑付业务流水");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		}catch (Exception ex){
			runLog.appendMes("债券兑付业务插入异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("插入债券兑付业务流水");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "债券兑付业务流水");
			loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The error is logged to the detail table before being rethrown, so callers get a
			// LogedException wrapping the cause.
			throw new LogedException("债券兑付业务流水插入执行失败!",ex);
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if(buf!=null){
				StringUtil.clearStringBuffer(buf);
			}
		}
	}
}
