package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Builds the maturity (principal repayment) rows for quoted repo trades and inserts them in one
 * INSERT ... SELECT. The rows come from holdings with sub-type HGJY_CSHG that match a repurchase
 * trade dated on the run date.
 */
public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;

	public String doBjhgYh_Dq() throws Exception {
		StringBuffer bufSql = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			// Existing maturity rows are cleared before the insert so that rerunning the step for
			// the same date does not leave duplicate rows.
			deleteBjhgDq();// 到期回购（本金还款）

			sqlbuilder.setFieldToMaps(hmReplace, "BJHG_DQ");
			bufSql.append(sqlbuilder.buildInsSql());
			bufSql.append(" SELECT ");
			bufSql.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			bufSql.append(" FROM ( ");
			bufSql.append(" SELECT ");
			bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");
			bufSql.append(" 'HGJY_GHJY' AS C_DV_TYPE_SUB, ");
			bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" IVT.C_SEC_CODE AS C_SEC_CODE, ");
			bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");
			bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");
			bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");
			bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");
			bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
			bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");
			bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,IVT.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			bufSql.append(" IVT.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			bufSql.append(" IVT.D_SETT_DUE AS D_TRADE, ");
			bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");
			bufSql.append(" TRADE.N_TD_PRICE AS N_TD_PRICE, ");
			bufSql.append(" NVL(IVT.N_INCOME, 0) AS N_INCOME, ");
			bufSql.append(" NVL(IVT.N_TD_MONEY, 0) AS N_TD_MONEY, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");
			bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");
			// If either N_INCOME or N_TD_MONEY is null, the sum is null and NVL turns the whole
			// value into 0. For example, income 12 with a null trade money gives 0, not 12.
			bufSql.append(" NVL(IVT.N_INCOME + IVT.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
			bufSql.append(" IVT.D_SETT_DUE AS D_SETT_DUE, ");			
			bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");
			// When no settlement-days row matches, N_SETT_DAYS is null and the result depends on
			// how GETDAY_MKT handles null.
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, IVT.D_SETT_DUE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FIRST, ");
			bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");
			bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");
			bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");
			bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");
			bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");
			bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");
			bufSql.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");
			bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			// The first branch takes only trades with application number DQ_SQ. Its settlement
			// amount is income plus trade money from the holding.
			bufSql.append(" join (SELECT C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,C_SEC_CODE,C_PORT_CODE,N_TD_PRICE FROM r_d_os_trade ");
			bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_GHJY' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO = 'DQ_SQ' AND D_TRADE = ?) TRADE ");
			bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
			bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
			bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
			bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
			bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
			bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");	
			bufSql.append(this.sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("IVT", "SETTINVEST"));	
			bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_CSHG' ");
			// UNION ALL keeps duplicates. A trade number that matched both branches would be
			// inserted twice, but the two branches filter on different C_APP_NO values.
			bufSql.append(" UNION ALL");
			bufSql.append(" SELECT ");
			bufSql.append(" IVT.C_TD_TYPE AS C_TD_TYPE, ");
			bufSql.append(" 'HGJY_GHJY' AS C_DV_TYPE_SUB, ");
			bufSql.append(" IVT.C_PORT_CODE AS C_PORT_CODE, ");
			bufSql.append(" IVT.C_SEC_CODE AS C_SEC_CODE, ");
			bufSql.append(" IVT.C_DT_CODE AS C_DT_CODE, ");
			bufSql.append(" IVT.C_SEC_VAR_CODE AS C_SEC_VAR_CODE, ");
			bufSql.append(" IVT.C_DC_CODE AS C_DC_CODE, ");
			bufSql.append(" IVT.C_MKT_CODE AS C_MKT_CODE, ");
			bufSql.append(" IVT.C_DTA_CODE AS C_DTA_CODE, ");
			bufSql.append(" IVT.C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE, ");
			bufSql.append(" IVT.C_DV_VAR_DUR AS C_DV_VAR_DUR, ");
			bufSql.append(" IVT.C_TD_CHAN_CODE AS C_TD_CHAN_CODE, ");
			bufSql.append(" NVL(SETTINVEST.C_DV_INVEST_CLS,TRADE.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			bufSql.append(" TRADE.C_SH_ACC_CODE AS C_SH_ACC_CODE, ");
			bufSql.append(" TRADE.D_TRADE AS D_TRADE, ");
			bufSql.append(" NVL(IVT.N_TD_AMOUNT, 0) AS N_TD_AMOUNT, ");
			bufSql.append("  TRADE.N_TD_PRICE AS N_TD_PRICE, ");
			
			//上一个外部计算利息的数据
			bufSql.append(" CASE WHEN C_APP_NO = 'DQ_TODAY' THEN 0 ");
			bufSql.append(" ELSE NVL(KK.N_INCOME, NVL(IVT.N_INCOME, 0) ) END AS N_INCOME,");
			bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_TD_MONEY, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_FIRST AS C_CA_CODE_SETT_FIRST, ");
			bufSql.append(" NVL(IVT.N_SETT_MONEY_FIRST, 0) AS N_SETT_MONEY_FIRST, ");
			bufSql.append(" NVL(TRADE.N_TD_MONEY, 0) AS N_SETT_MONEY_DUE, ");
			bufSql.append(" TRADE.D_SETT AS D_SETT_DUE, ");
			bufSql.append(" IVT.C_CA_CODE_SETT_DUE AS C_CA_CODE_SETT_DUE, ");
			bufSql.append(" GETDAY_MKT(IVT.C_MKT_CODE, TRADE.D_SETT_FACT, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_FIRST, ");
			bufSql.append(" IVT.C_TD_NO AS C_TD_NO, ");
			bufSql.append(" IVT.C_CA_CODE_BAIL AS C_CA_CODE_BAIL, ");
			bufSql.append(" IVT.C_CA_CODE_OT AS C_CA_CODE_OT, ");
			bufSql.append(" IVT.C_DV_STATE AS C_DV_STATE, ");
			bufSql.append(" IVT.C_DATA_IDF AS C_DATA_IDF, ");
			bufSql.append(" IVT.C_DV_PLAT AS C_DV_PLAT, ");
			bufSql.append(" 'HGJY_BJ' AS C_AUX_SIGN, ");
			bufSql.append(" IVT.C_IDEN AS C_IDEN_SUB ");
			bufSql.append(" FROM T_D_AC_TRADE_IVT IVT ");
			// The second branch covers DQ_NOTTODAY and DQ_TODAY trades. Here the settlement amount
			// is the trade's own money, and the dates come from the trade rather than the holding.
			bufSql.append(" join (SELECT C_APP_NO,C_DV_TYPE_SUB,C_TD_CHAN_CODE,C_TD_NO,N_TD_MONEY,C_SEC_CODE,C_PORT_CODE,D_SETT_FACT,D_TRADE,D_SETT,C_DV_INVEST_CLS,C_SH_ACC_CODE,C_SEC_CODE_OLD,C_DV_QUT_MOD ,N_TD_PRICE FROM r_d_os_trade ");
			bufSql.append(" where C_DV_TYPE_SUB = 'HGJY_GHJY' and C_DT_TYPE IN ('HGJY_ZHG','HGJY_NHG') AND C_BUSI_TYPE = 'HGJY_BJ' AND C_APP_NO IN ('DQ_NOTTODAY','DQ_TODAY') AND D_TRADE = ?) TRADE ");
			bufSql.append(" ON IVT.C_TD_NO = TRADE.C_TD_NO ");
			bufSql.append(" AND IVT.C_PORT_CODE = TRADE.C_PORT_CODE AND TRADE.C_TD_CHAN_CODE = IVT.C_TD_CHAN_CODE ");
			
			bufSql.append(" LEFT JOIN  ( SELECT *  FROM (SELECT A.*, ");
			// Only the latest rate row per portfolio, security and trade number that started
			// strictly before the run date is kept, so the left join cannot multiply rows.
			bufSql.append(" ROW_NUMBER() OVER(PARTITION BY A.C_PORT_CODE, A.C_SEC_CODE, A.C_TD_NO ORDER BY A.D_START DESC) RN ");
			bufSql.append(" FROM T_D_AC_HG_RATE A WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND  A.D_START < ? )  WHERE RN = 1) KK ");
			bufSql.append(" ON IVT.C_PORT_CODE = KK.C_PORT_CODE AND IVT.C_SEC_CODE = KK.C_SEC_CODE AND IVT.C_TD_NO = KK.C_TD_NO ");
			
			bufSql.append(" LEFT JOIN (SELECT C_MKT_CODE, C_SEC_VAR_CODE, C_DT_CODE,C_TD_CHAN_CODE, N_SETT_DAYS,C_SEC_CODE,C_SH_ACC_CODE ");
			bufSql.append(" FROM R_P_CO_TD_SETT_DAYS) SETTDAY ");
			bufSql.append(" ON IVT.C_MKT_CODE = SETTDAY.C_MKT_CODE ");
			bufSql.append(" AND IVT.C_SEC_VAR_CODE = SETTDAY.C_SEC_VAR_CODE ");
			bufSql.append(" AND IVT.C_DT_CODE = SETTDAY.C_DT_CODE ");
			bufSql.append(" AND IVT.C_TD_CHAN_CODE = SETTDAY.C_TD_CHAN_CODE");
			bufSql.append(" AND IVT.C_SEC_CODE = SETTDAY.C_SEC_CODE");
			bufSql.append(" AND IVT.C_SH_ACC_CODE = SETTDAY.C_SH_ACC_CODE");
			bufSql.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("IVT", "SETTINVEST"));	
			bufSql.append(" WHERE IVT.C_CFG_CODE = ? ");
			bufSql.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			bufSql.append(" AND IVT.C_TD_TYPE = 'HGJY_GP' ");
			bufSql.append(" AND IVT.C_DV_TYPE_SUB = 'HGJY_CSHG' ");
			bufSql.append(" ) ");

			pst = this.conn.prepareStatement(bufSql.toString());
			int index = 0;
			// Any placeholders produced by the builder come first in the statement, so binding
			// starts at the index it returns.
			index = sqlbuilder.setStatement(pst, index);
			// The five binds follow the placeholder order in the text: first-branch trade date,
			// first-branch config code, second-branch trade date, rate cutoff date, second-branch
			// config code. Reordering the joins or WHERE clauses means reordering these calls.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, this.cfgCode);
			int rowCount = pst.executeUpdate();
			this.runLog.appendFormartMes("报价回购交易到期回购数据", rowCount);
			Logger logger = LogManager.getLogger(this.getClass());
			logger.log(new StringBuilder().append("接口【").append(this.clrCode).append("】,组合【").append(this.portCode)
					.append("】,产生报价回购到期回购数据【")
					.append(rowCount).append("】条！").toString());
		} catch (Exception ex) {
			// The exception is rethrown unchanged. The finally block still closes the statement
			// and clears the buffer.
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(bufSql);
		}
		// The method always returns null, and callers cannot rely on the return value.
		return null;
	}
}
