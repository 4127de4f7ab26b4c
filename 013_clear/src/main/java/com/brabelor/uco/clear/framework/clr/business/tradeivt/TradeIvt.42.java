package com.brabelor.uco.clear.framework.clr.business.tradeivt;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.activator.ClearFrameworkActivator;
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
 * Clearing step that writes the ZQJY_DF bond redemption rows and the interbank bond repo rows into
 * T_D_AC_TRADE_IVT, then copies the IVT identifiers back into R_D_OS_TRADE. The connection,
 * cfgCode and date all come from BaseClrProcess.
 */
public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null; //生成sql的组件
	private SqlAssistant sqlAssist_tradeIvt = null;//交易IVT层级表达式对象
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	private void updateHSZqdf() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  C_CFG_CODE = ?, ");
			buf.append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? , ");
			// When N_LX is 0, trade money is reduced by coupon per unit times amount, rounded to 2
			// places. For example, a 3.65% rate held 10 days gives 3.65*100*10/365/100 = 0.1 per
			// unit; with 1000 units that is 100.00 taken off. If no income row exists, FIN.N_COUP
			// is null, the subtraction yields null, and NVL keeps the old N_TD_MONEY.
			buf.append(" N_TD_MONEY = NVL((SELECT R.N_TD_MONEY-case when R.N_LX=0 THEN ROUND(FIN.N_COUP*R.N_TD_AMOUNT,2) else 0 end FROM R_D_OS_TRADE R ");
			buf.append(" LEFT JOIN (SELECT nvl(N_COUP_RATE, 0) * 100 * nvl(N_INCOME_DAYS, 0) / 365 / 100 AS N_COUP,C_SEC_CODE ");
			// This is the sixth placeholder, bound to the clearing date. Only checked income rows
			// (N_CHECK_STATE = 1) count.
			buf.append(" FROM T_D_SV_FI_INCOME WHERE D_INCOME = ? AND N_CHECK_STATE = 1) FIN ");
			buf.append(" ON R.C_SEC_CODE = FIN.C_SEC_CODE ");
			buf.append(" WHERE R.C_DT_TYPE = 'ZQJY_DF' AND R.C_DT_TYPE=IVT.C_DT_CODE AND R.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append("  AND R.C_DT_TYPE=IVT.C_DT_CODE AND R.C_SEC_CODE = IVT.C_SEC_CODE AND R.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND R.C_DTA_CODE = IVT.C_DTA_CODE AND R.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND R.D_SETT_FACT = IVT.D_TRADE), N_TD_MONEY),");
			// Every scalar subquery here must return at most one R_D_OS_TRADE row per IVT key, or
			// Oracle raises ORA-01427 and the whole update fails. When none matches, NVL leaves
			// the column unchanged.
			buf.append(" N_SETT_MONEY_DUE = NVL((SELECT N_SETT_MONEY_T FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'ZQJY_DF' AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append("  AND C_DT_TYPE=IVT.C_DT_CODE AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND D_SETT_FACT = IVT.D_TRADE), N_SETT_MONEY_DUE),");
			buf.append(" N_SETT_MONEY_FACT = NVL((SELECT N_SETT_MONEY_T FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'ZQJY_DF' AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_DT_TYPE=IVT.C_DT_CODE AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND D_SETT_FACT = IVT.D_TRADE), N_SETT_MONEY_FACT),");
			buf.append(" N_TD_AMOUNT = NVL((SELECT N_TD_AMOUNT FROM R_D_OS_TRADE WHERE C_DT_TYPE = 'ZQJY_DF' AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_DT_TYPE=IVT.C_DT_CODE AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND D_SETT_FACT = IVT.D_TRADE), N_TD_AMOUNT),");
			// D_SETT_DUE and D_SETT_FACT both take the trade's D_SETT. The IVT D_TRADE is matched
			// against the trade's actual settlement date, not its trade date.
			buf.append(" D_SETT_DUE = NVL(( ");
			buf.append(" SELECT T.D_SETT ");
			buf.append(" FROM R_D_OS_TRADE T ");
			buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_DF' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND T.C_DT_TYPE=IVT.C_DT_CODE AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT_FACT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_DUE),");
			buf.append(" D_SETT_FACT = NVL(( ");
			buf.append(" SELECT T.D_SETT ");
			buf.append(" FROM R_D_OS_TRADE T ");
			buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_DF' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND T.C_DT_TYPE=IVT.C_DT_CODE  AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT_FACT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_FACT)");
			// Only checked ZQJY_DF rows with C_DATA_IDF 'S' or 'S_H' are touched, and only for
			// ports listed in R_D_CLR_PARAM.
			buf.append(" WHERE IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
		    buf.append(" AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.C_DATA_IDF IN ('S','S_H') AND IVT.N_CHECK_STATE = 1 ");
			// The EXISTS check does not filter on C_DT_TYPE. It limits updates to IVT rows that
			// have some trade on the same key, so rows without one keep their values and are not
			// counted.
			buf.append(" AND EXISTS ( ");
			buf.append(" SELECT 1 FROM R_D_OS_TRADE R WHERE R.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND R.C_SEC_CODE = IVT.C_SEC_CODE AND R.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND R.C_DTA_CODE = IVT.C_DTA_CODE AND R.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND R.D_SETT_FACT = IVT.D_TRADE ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			// Binding order must follow the placeholders: config code, updater, update time,
			// checker, check time, then the income date.
			int index = 1;
			pst.setString(index++, cfgCode);
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
			pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(index++, YssContextFactory.getInstance().getAppContext(ClearFrameworkActivator.class).getUserCode());
			pst.setString(index++, YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			// On failure the error is logged and rethrown as LogedException, so the caller stops
			// the clearing run.
			runLog.appendFormartMes("更新债券兑付业务", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("更新债券兑付业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			runLog.appendMes("更新债券兑付业务异常");
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();// 支持注入参数
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新债券兑付业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("更新债券兑付业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("更新债券兑付业务时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			if (buf != null)
				StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 生成银行间债券回购交易业务处理
	 */
	public String doYhjzqhgProcess() {
		// Inserts one IVT row per group of R_D_OS_TRADE rows for the current config and trade
		// date. It always returns null.
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// The field map is filled under the "YHJZQHG" key before the insert and select lists
			// are built from it, so both lists use the same mapping.
			sqlbuilder.setFieldToMaps(hmReplace, "YHJZQHG");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" from ( SELECT ");
			buf.append(" A1.C_DA_CODE,");
			// C_DESC is carried as the check state. A non-numeric C_DESC makes TO_NUMBER fail, and
			// the whole insert fails with it.
			buf.append(" TO_NUMBER(A1.C_DESC) as N_CHECK_STATE,");
			buf.append(" A1.ID_D_AC_TD_IVT,");
			// Within a group the rate takes the maximum, while amounts, money, interest and
			// settlement money are summed. Price is fixed at 0.
			buf.append(" MAX(A1.N_RATE) AS N_RATE, ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX,");
			buf.append(" 0 AS N_TD_PRICE,");
			buf.append(sqlAssist_trade.buildSelectGroupFieldSql("A1"));//根据最小化字段分组的所有字段
			buf.append(" , A1.C_TD_NO, A1.D_SETT_FACT, SUM(A1.N_SETT_MONEY_T) AS N_SETT_MONEY_T, A1.C_DV_TYPE_SUB ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" A1 ");
			buf.append(" where A1.C_CFG_CODE = ? and A1.D_TRADE = ? ");
			buf.append(" GROUP BY ");
			buf.append(" A1.C_DA_CODE,");
			buf.append(" A1.D_DATE,");
			buf.append(" A1.C_CFG_CODE,");
			buf.append(" A1.ID_D_AC_TD_IVT,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql("A1"));
			// The GROUP BY must list every non-aggregated select column. Adding a column above
			// without adding it here breaks the statement.
			buf.append(" , A1.C_TD_NO, A1.D_SETT_FACT, A1.C_DV_TYPE_SUB, TO_NUMBER(A1.C_DESC) ");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));

			pst = conn.prepareStatement(buf.toString());
			
			int index = 1;
			// Placeholders inside the builder's SQL come first. setStatement returns the next free
			// index, which is then used for cfgCode and the date.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成银行间债券回购交易业务数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch (Exception ex) {
			ex.printStackTrace();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();// 支持注入参数
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("银行间债券回购交易业务");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("生成银行间债券回购交易业务数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("银行间债券回购交易业务执行失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Writes the IVT identifier C_IDEN back into R_D_OS_TRADE.ID_D_AC_TD_IVT. The join uses the
	 * same grouped keys the insert produced, for example D_SETT to D_SETT_DUE, D_DATE to
	 * D_SETT_FIRST, C_AUX_SIGN to C_SETT_ORG, and C_DESC to check state.
	 */
	public void rebuildYhjzqhgSequ() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		try {
			buf.append(" MERGE INTO R_D_OS_TRADE a ");
			buf.append(" USING  ");
			buf.append(" T_D_AC_TRADE_IVT ");
			buf.append("  b ");
			buf.append(" ON ( a.D_TRADE = b.D_TRADE ");
			buf.append(" AND a.C_DT_TYPE = b.C_DT_CODE");
			buf.append(" AND a.C_SEC_CODE = b.C_SEC_CODE");
			buf.append(" AND a.C_DC_CODE = b.C_DC_CODE");
			buf.append(" AND a.C_MKT_CODE = b.C_MKT_CODE");
			buf.append(" AND a.C_TD_TYPE = b.C_TD_TYPE");
			buf.append(" AND a.C_DTA_CODE = b.C_DTA_CODE");
			buf.append(" AND a.C_DV_ISSUE_MODE = b.C_DV_ISSUE_MODE");
			buf.append(" AND a.C_DV_INVEST_CLS = b.C_DV_INVEST_CLS");
			buf.append(" AND a.C_AUX_SIGN = b.C_SETT_ORG");
			buf.append(" AND a.C_PORT_CODE = b.C_PORT_CODE");
			buf.append(" AND a.C_DV_PLAT = b.C_DV_PLAT");
			buf.append(" AND a.C_SEC_VAR_CODE = b.C_SEC_VAR_CODE");
			buf.append(" AND a.D_SETT = b.D_SETT_DUE");
			buf.append(" AND A.D_DATE = B.D_SETT_FIRST");
			buf.append(" AND A.C_TD_NO = B.C_TD_NO ");
			buf.append(" AND A.D_SETT_FACT = B.D_SETT_FACT ");
			buf.append(" AND A.C_DV_TYPE_SUB = B.C_DV_TYPE_SUB ");
			// If one trade row matches more than one IVT row, MERGE raises ORA-30926. Rows with a
			// null in any key column never match, because null is not equal to null.
			buf.append(" AND TO_NUMBER(A.C_DESC) = B.N_CHECK_STATE ) ");
			buf.append(" WHEN MATCHED THEN ");
			buf.append(" UPDATE  ");
			buf.append(" SET a.ID_D_AC_TD_IVT = b.C_IDEN ");
			// This statement has no binds and no date or config filter, so it runs over all rows
			// in both tables.
			pst = conn.prepareStatement(buf.toString());
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("重新生成序列").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();// 支持注入参数
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("重新生成序列");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("重新生成序列").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("重新生成序列执行失败", ex);
		} finally {
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
	}
}
