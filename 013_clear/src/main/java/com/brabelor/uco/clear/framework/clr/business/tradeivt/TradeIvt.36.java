package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 结算库交易生成业务类
 * 
 */
public class TradeIvt extends BaseClrProcess {
	/**
	 * 资产清算库交易表sql管理类
	 */
	private SqlAssistant sqlAssist_tradeIvt = null;
	
	/**
	 * 更新债券还本付息业务
	 * @throws Exception
	 */
	private void updateZqhbTradeData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		try {
			int count = 0;
			buf = new StringBuffer();
            buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  C_CFG_CODE = ?, ");
            buf.append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? , ");
            // The outer NVL keeps the row's current amount when no stock row matches, and the
            // inner NVL turns a null amount into 0. If more than one stock row matches, the
            // single-row subquery raises an error and the whole update fails.
            buf.append(" N_TD_MONEY = NVL((SELECT NVL(N_TD_MONEY, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE = 'ZQJY_HBFX' AND C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" AND D_STOCK = IVT.D_TRADE),N_TD_MONEY), ");
            buf.append(" N_SETT_MONEY_DUE = NVL((SELECT NVL(N_SETT_MONEY_DUE, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE = 'ZQJY_HBFX' AND C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" AND D_STOCK = IVT.D_TRADE),N_SETT_MONEY_DUE), ");
			buf.append(" D_SETT_DUE = NVL(( ");
			// For ZQ varieties, the trade date becomes the due date when the market type is FTM
			// and the ZQ parameter is '1', or when it is OTC and the ZQCW parameter is '1'. Every
			// other case uses the actual settlement date.
			buf.append(" SELECT CASE WHEN (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
            buf.append(" THEN T.D_TRADE ");
            buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_DUE ");
            buf.append(" FROM ");
			buf.append(" ( SELECT O.C_DT_TYPE, O.C_PORT_CODE, O.C_SEC_CODE,");
			buf.append(" O.C_DV_ISSUE_MODE, O.C_DTA_CODE, O.C_DV_INVEST_CLS,");
			buf.append(" O.C_MKT_CODE, O.C_SEC_VAR_CODE, O.D_TRADE,");
			buf.append(" O.D_SETT_FACT,");
			// The settlement date is moved to the next working day only when it falls on a
			// holiday, the HD parameter holds ZQ_HBFX_XYGZR and the market is XSHG. This derived
			// D_SETT is what gets compared with IVT.D_TRADE.
			buf.append(" CASE WHEN ISHOLIDAY(O.C_MKT_CODE, O.D_SETT) = 1");
			buf.append(" AND HD.C_DV_PARAMS_VALUE = 'ZQ_HBFX_XYGZR' AND O.C_MKT_CODE = 'XSHG' THEN");
			buf.append(" GETDAY_MKT(O.C_MKT_CODE, O.D_SETT, 1, 'W') ELSE O.D_SETT");
			buf.append(" END AS D_SETT FROM R_D_OS_TRADE O");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("O", "HD", "AO_ZQ_HS_HBFX"));
			buf.append(" ) T ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQCW", "CO_FH_DZCL_CWZQ"));
			// Only checked market rows join. With no market row the type is null, so the CASE
			// falls through to D_SETT_FACT.
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
            buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_HBFX' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" AND T.D_SETT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_DUE),");
			buf.append(" D_SETT_FACT = NVL(( ");
			// This is the same rule as D_SETT_DUE, so both dates receive the same value for a
			// matching trade.
			buf.append(" SELECT CASE WHEN (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
            buf.append(" THEN T.D_TRADE ");
            buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_FACT ");
            buf.append(" FROM ");
            buf.append(" ( SELECT O.C_DT_TYPE, O.C_PORT_CODE, O.C_SEC_CODE,");
            buf.append(" O.C_DV_ISSUE_MODE, O.C_DTA_CODE, O.C_DV_INVEST_CLS,");
            buf.append(" O.C_MKT_CODE, O.C_SEC_VAR_CODE, O.D_TRADE,");
            buf.append(" O.D_SETT_FACT,");
            // This derivation must stay identical to the one in D_SETT_DUE and in the EXISTS
            // filter. Otherwise a row could pass the filter but find no source value, or take a
            // different date in each column.
            buf.append(" CASE WHEN ISHOLIDAY(O.C_MKT_CODE, O.D_SETT) = 1");
            buf.append(" AND HD.C_DV_PARAMS_VALUE = 'ZQ_HBFX_XYGZR'  AND O.C_MKT_CODE = 'XSHG' THEN");
            buf.append(" GETDAY_MKT(O.C_MKT_CODE, O.D_SETT, 1, 'W') ELSE O.D_SETT");
            buf.append(" END AS D_SETT FROM R_D_OS_TRADE O");
            buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("O", "HD", "AO_ZQ_HS_HBFX"));
            buf.append(" ) T ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQ", "CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQCW", "CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
            buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_HBFX' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" AND T.D_SETT = IVT.D_TRADE ");
            buf.append(" ), D_SETT_FACT)");
            // Only checked ZQJY_HBFX rows marked S or S_H, in ports listed in the clearing
            // parameters, are updated.
            buf.append(" WHERE IVT.C_DT_CODE = 'ZQJY_HBFX' AND IVT.C_DATA_IDF IN ('S','S_H') AND IVT.N_CHECK_STATE = 1 ");
            buf.append(" AND IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            // Rows with no matching source trade are skipped, so their audit columns and cfg code
            // are left as they were.
            buf.append(" AND EXISTS (SELECT 1 FROM ");
            buf.append(" ( SELECT O.C_DT_TYPE, O.C_PORT_CODE, O.C_SEC_CODE,");
            buf.append(" O.C_DV_ISSUE_MODE, O.C_DTA_CODE, O.C_DV_INVEST_CLS,");
            buf.append(" O.C_MKT_CODE, O.C_SEC_VAR_CODE, O.D_TRADE,");
            buf.append(" O.D_SETT_FACT,");
            buf.append(" CASE WHEN ISHOLIDAY(O.C_MKT_CODE, O.D_SETT) = 1");
            buf.append(" AND HD.C_DV_PARAMS_VALUE = 'ZQ_HBFX_XYGZR'  AND O.C_MKT_CODE = 'XSHG' THEN");
            buf.append(" GETDAY_MKT(O.C_MKT_CODE, O.D_SETT, 1, 'W') ELSE O.D_SETT");
            buf.append(" END AS D_SETT FROM R_D_OS_TRADE O");
            // This is the seventh and last parameter-table join, and it takes the last bound date.
            buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("O", "HD", "AO_ZQ_HS_HBFX"));
            buf.append(" ) F ");
            buf.append(" WHERE F.D_SETT = IVT.D_TRADE AND F.C_PORT_CODE = IVT.C_PORT_CODE ");
            buf.append(" AND F.C_SEC_CODE = IVT.C_SEC_CODE AND F.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
            buf.append(" AND F.C_DTA_CODE = IVT.C_DTA_CODE AND F.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
            buf.append(" ) ");
			sql = buf.toString();
			// Binding order follows the placeholders in the text: the five SET strings come first,
			// then one date per parameter join in the order the joins appear.
			pst = conn.prepareStatement(sql);
			int index = 1;
			pst.setString(index++, cfgCode);
			pst.setString(index++,YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
			// The update time and the check time are each formatted from a fresh clock reading, so
			// they can differ by a second.
			pst.setString(index++,YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++,YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
			pst.setString(index++,YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			// one date parameter for each left-joined parameter table above
			pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
            pst.setDate(index++, DbFun.sqlDate(date));
			// The logged count is the number of trade rows updated, including rows whose values
			// did not change.
			count += pst.executeUpdate();
			runLog.appendFormartMes("还本付息业务清算中，更新债券还本付息业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).
					append("]").append("还本付息业务清算中，更新债券还本付息业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			// The failure is recorded in both the run log and the detail log before it is rethrown
			// as a LogedException wrapping the cause.
			runLog.appendMes("更新债券还本付息业务异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新债券还本付息业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).
					append("]").append("还本付息业务清算中，更新债券还本付息业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新债券还本付息业务执行失败!", ex);
		} finally {
			// Both handles are closed on every exit path, including when prepareStatement itself
			// throws.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null) {
				StringUtil.clearStringBuffer(buf);
			}
		}
	}

}
