package com.brabelor.uco.clear.framework.clr.business.tradese;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * Trade settlement processing: builds and runs the securities-exchange and
 * fund-exchange trade statements, together with their fee posting steps.
 */
public class TradeSe extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * 证券转换转托管业务处理
	 * 
	 * @throws Exception
	 */
	public void doFispZqzhBusiness() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String whereSql = "";
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			whereSql = " WHERE C_DT_TYPE = 'ZQZH_ZTG' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			
			sqlbuilder.setFieldToMaps(hmReplace, "FISPZQZHZC");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A1.*, ");
			// The configured investment class overrides the one on the trade, and the trade's own
			// class is used when no setting joins.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE, ");
			// The settlement due date comes from the trade date moved by the configured settlement
			// days through GETDAY_MKT for the trade's market.
			buf.append(" GETDAY_MKT(A1.C_MKT_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SEC.C_DC_CODE,' ') AS C_DC_CODE_I, ");
			buf.append(" NVL(SEC.C_MKT_CODE, ' ') AS C_MKT_CODE_I, ");
			buf.append(" NVL(SEC.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			// Trades are rolled up per application number, trade number, group fields, account and
			// old security code, so several R_D_OS_TRADE rows become one inserted row with summed
			// amount, money and interest.
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO,C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_SEC_CODE_OLD ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			// This GROUP BY list must match the non-aggregated SELECT list built at line 64, apart
			// from column order. Changing one without the other makes the statement fail or
			// changes how rows are aggregated.
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO,C_SEC_CODE_OLD) A1 ");
			buf.append(
					" LEFT JOIN (SELECT B1.* FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN D_TO_LIST AND D_OFF_LIST ");
			buf.append(" AND N_CHECK_STATE = 1) SEC ON SEC.C_SEC_CODE = A1.C_SEC_CODE_OLD  ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The first bind slots belong to the parameters that sqlbuilder registered, and
			// setStatement returns the next free index. The trade date must go after them because
			// it fills the single "?" in the SEC subquery, which appears later in the SQL text.
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换转托管业务处理").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// Fees are posted only after the trade rows are inserted successfully. A
			// LogedException thrown by the fee step passes straight through the catch below, so
			// the failure is not logged twice.
			doFispZqzhFeeBusiness();
		} catch (Exception ex) {
			// Errors that were already logged are rethrown unchanged. Any other exception is
			// logged here and then wrapped, so callers only ever see a LogedException.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券转换转托管业务处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换转托管业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("FISP证券转换转托管业务处理时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * FISP证券转换转托管业务费用处理
	 */
	public void doFispZqzhFeeBusiness() {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		int rowCount = 0;
		try {
			// This inserts one XSL_ZCF fee row per trade inventory id, taken from the summed
			// N_SETT_MONEY_T. Groups whose total is zero are skipped.
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE ");
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_ZCF' AS C_FEE_CODE, ");
			buf.append(" TRADE.N_FEE AS N_FEE_MONEY, ");
            buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  ");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_T) AS N_FEE ");
			buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = 'ZQZH_ZTG' ");
			buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)"); 
			// The grouping runs over ID_D_AC_TD_IVT together with the trade's attribute columns.
			// If those attributes differ within one id, the id can produce more than one fee row.
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_APP_NO,A1.C_TD_NO,A1.C_SEC_CODE_OLD) TRADE WHERE TRADE.N_FEE <> 0 ");
			pst = conn.prepareStatement(buf.toString());
			// rowCount accumulates over both inserts, so the success log reports the total number
			// of fee rows written.
			rowCount += pst.executeUpdate();
			// The first statement is closed here because pst is reassigned below. The finally
			// block only closes the last statement.
			DbFun.closeStatementFinal(pst);

			// The buffer is reused for the second statement, so it must be emptied first or the
			// two SQL texts would run together.
			buf.setLength(0);

			// The second insert mirrors the first one but posts XSL_BCF from the summed
			// N_SETT_MONEY_S.
			buf.append(" INSERT INTO T_D_AC_TRADE_SE_FEE ");
			buf.append(" (C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY, C_DC_CODE, N_FEE_MONEY_D) ");
			buf.append(" SELECT SEQU_D_AC_TRADE_SE_FEE.NEXTVAL AS C_IDEN, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT AS C_IDEN_RELA,'XSL_BCF' AS C_FEE_CODE, ");
			buf.append(" TRADE.N_FEE AS N_FEE_MONEY, ");
            buf.append(" ' ' AS C_DC_CODE, 0 AS N_FEE_MONEY_D  ");
			buf.append(" FROM ( ");
			buf.append(" SELECT A1.ID_D_AC_TD_IVT,SUM(N_SETT_MONEY_S) AS N_FEE ");
			buf.append(" FROM R_D_OS_TRADE A1 WHERE A1.C_DT_TYPE = 'ZQZH_ZTG' ");
			buf.append(" and A1.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM)"); 
			buf.append(" GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT, ");
			buf.append(" A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,A1.C_SEC_CODE,A1.C_DC_CODE, ");
			buf.append(" A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE, ");
			buf.append(" A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN, ");
			buf.append(" A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT, ");
			buf.append(" A1.C_DV_PLAT,A1.C_BUSI_TYPE,A1.C_APP_NO,A1.C_TD_NO,A1.C_SEC_CODE_OLD) TRADE WHERE TRADE.N_FEE <> 0 ");
			pst = conn.prepareStatement(buf.toString());
			rowCount += pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换业务费用处理").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			logger.log("FISP证券转换业务费用生成失败", ex);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券转换业务费用处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换业务费用处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// This method declares no checked exception, so the failure is rethrown as
			// LogedException, which the caller passes on without logging it again.
			throw new LogedException("FISP证券转换业务费用处理时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 证券转换基金转换业务处理
	 * 
	 * @throws Exception
	 */
	public void doFispJjzhBusiness() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String whereSql = "";
		HashMap<String, String> hmReplace = new HashMap<>();
		try {
			whereSql = " WHERE C_DT_TYPE = 'ZQZH_JJZH' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			
			// This is the same pipeline as doFispZqzhBusiness, with the field map keyed by
			// "FISPZQJJZH" and trades filtered on 'ZQZH_JJZH'. Unlike that method, it triggers no
			// fee posting afterwards.
			sqlbuilder.setFieldToMaps(hmReplace, "FISPZQJJZH");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT A1.*, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE_SETT_DUE, ");
			buf.append(" GETDAY_MKT(A1.C_MKT_CODE, A1.D_TRADE, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SEC.C_DC_CODE,' ') AS C_DC_CODE_I, ");
			buf.append(" NVL(SEC.C_MKT_CODE, ' ') AS C_MKT_CODE_I, ");
			buf.append(" NVL(SEC.C_SEC_VAR_CODE,' ') AS C_SEC_VAR_CODE_I ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO,C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_SEC_CODE_OLD ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO,C_SEC_CODE_OLD) A1 ");
			buf.append(
					" LEFT JOIN (SELECT B1.* FROM T_P_SV_SEC_BASE B1 WHERE ? BETWEEN D_TO_LIST AND D_OFF_LIST ");
			buf.append(" AND N_CHECK_STATE = 1) SEC ON SEC.C_SEC_CODE = A1.C_SEC_CODE_OLD  ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1", "SETTINVEST"));
			buf.append(")");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换基金转换业务处理").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			doFispJjzhFeeBusiness();
		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券转换基金转换业务处理");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("FISP证券转换基金转换业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("FISP证券转换基金转换业务处理失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
