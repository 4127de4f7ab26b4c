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

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist_tradeIvt = null;

	/**
	 * 处理多条记录中的相关金额汇总到一条
	 * 
	 * @param cDtType
	 *            交易类型
	 * @throws Exception
	 */
	private void sumOsTradeByType(String cDtType) throws Exception {
		PreparedStatement pst = null;
		StringBuffer sqlBuf = null;
		try {
			sqlBuf = new StringBuffer();
			sqlBuf.append(" MERGE INTO R_D_OS_TRADE A");
			sqlBuf.append(" USING (SELECT C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE,");
			sqlBuf.append("               SUM(NVL(N_FXJ, 0)) N_FXJ, SUM(NVL(N_GHF, 0)) N_GHF, ");
			sqlBuf.append("               SUM(NVL(N_JSOF, 0)) N_JSOF, SUM(NVL(N_JSUF, 0)) N_JSUF, SUM(NVL(N_JYFY, 0)) N_JYFY,");
			// Each amount is summed with nulls counted as zero, so a group whose values are all
			// null is written back as 0 rather than null.
			sqlBuf.append("               SUM(NVL(N_JYJ, 0)) N_JYJ, SUM(NVL(N_LX, 0)) N_LX,  /*SUM(NVL(N_PAWN_MONEY, 0)) N_PAWN_MONEY,*/");
			sqlBuf.append("               SUM(NVL(N_QTF, 0)) N_QTF,  /*SUM(NVL(N_SBCB, 0)) N_SBCB, SUM(NVL(N_SBGZZZ, 0)) N_SBGZZZ,*/");
			sqlBuf.append("               SUM(NVL(N_SETT_MONEY_S, 0)) N_SETT_MONEY_S,  SUM(NVL(N_SETT_MONEY_T, 0)) N_SETT_MONEY_T,");
			sqlBuf.append("               SUM(NVL(N_TD_AMOUNT, 0)) N_TD_AMOUNT, SUM(NVL(N_TD_MONEY, 0)) N_TD_MONEY,");
			// The trade price is summed like the other amounts, so a group of two rows priced 100
			// and 101 ends with a price of 201.
			sqlBuf.append("               SUM(NVL(N_TD_PRICE, 0)) N_TD_PRICE, SUM(NVL(N_YHS, 0)) N_YHS, SUM(NVL(N_YJ, 0)) N_YJ, SUM(NVL(N_ZGF, 0)) N_ZGF");
			sqlBuf.append("          FROM R_D_OS_TRADE WHERE C_CFG_CODE = ?  and C_DT_TYPE = ? ");
			sqlBuf.append("         GROUP BY C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE) B");
			// All six grouping columns are joined with equality, so a row with a null in any of
			// them never matches and keeps its own amounts.
			sqlBuf.append(" ON (A.C_PORT_CODE = B.C_PORT_CODE AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND A.C_DT_TYPE = B.C_DT_TYPE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE)");
			sqlBuf.append(" WHEN MATCHED THEN");
			sqlBuf.append("   UPDATE SET A.N_FXJ = B.N_FXJ, A.N_GHF = B.N_GHF, A.N_JSOF = B.N_JSOF, A.N_JSUF = B.N_JSUF,");
			sqlBuf.append("          A.N_JYFY = B.N_JYFY, A.N_JYJ = B.N_JYJ, A.N_LX = B.N_LX, /*A.N_PAWN_MONEY = B.N_PAWN_MONEY,*/ A.N_QTF = B.N_QTF,");
			sqlBuf.append("          /*A.N_SBCB = B.N_SBCB, A.N_SBGZZZ = B.N_SBGZZZ, */A.N_SETT_MONEY_S = B.N_SETT_MONEY_S,");
			sqlBuf.append("          A.N_SETT_MONEY_T = B.N_SETT_MONEY_T, A.N_TD_AMOUNT = B.N_TD_AMOUNT,");
			sqlBuf.append("          A.N_TD_MONEY = B.N_TD_MONEY, A.N_TD_PRICE = B.N_TD_PRICE, A.N_YHS = B.N_YHS, A.N_YJ = B.N_YJ, A.N_ZGF = B.N_ZGF");
			// The merge only updates existing rows; every row in a group receives the group's
			// totals, and the next statement blanks the type on all but the highest-ID row so that
			// one row keeps the summed amounts. Run these in this order or the sums are computed
			// from already-blanked rows.
			pst = conn.prepareStatement(sqlBuf.toString());
			pst.setString(1, cfgCode);
			pst.setString(2, cDtType);
			pst.executeUpdate();
			DbFun.closeStatementFinal(pst);

			// 把多余记录（同组中ID非最大的）的交易类型改为空字符串
			sqlBuf.setLength(0);
			// A single space is written, not an empty string, so the rows drop out of any later
			// filter on this type while the column still holds a value.
			sqlBuf.append(" UPDATE  R_D_OS_TRADE SET C_DT_TYPE = ' '");
			sqlBuf.append("  WHERE ID_D_OS_TRADE IN");
			sqlBuf.append("        (SELECT A.ID_D_OS_TRADE");
			sqlBuf.append("           FROM R_D_OS_TRADE A");
			sqlBuf.append("           JOIN (SELECT MAX(ID_D_OS_TRADE) ID_D_OS_TRADE, C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE,C_DV_ISSUE_MODE");
			sqlBuf.append("                  FROM R_D_OS_TRADE A");
			sqlBuf.append("                 WHERE C_CFG_CODE = ? AND C_DT_TYPE = ?");
			sqlBuf.append("                 GROUP BY C_PORT_CODE, C_CFG_CODE, D_TRADE, C_DT_TYPE, C_SEC_CODE, C_DV_ISSUE_MODE) B");
			sqlBuf.append("             ON A.C_PORT_CODE = B.C_PORT_CODE AND A.C_CFG_CODE = B.C_CFG_CODE AND A.D_TRADE = B.D_TRADE AND");
			sqlBuf.append("                A.C_DT_TYPE = B.C_DT_TYPE AND A.C_SEC_CODE = B.C_SEC_CODE AND A.C_DV_ISSUE_MODE = B.C_DV_ISSUE_MODE AND A.ID_D_OS_TRADE != B.ID_D_OS_TRADE)");
			// The outer filter repeats the config code and type so only rows of this group are
			// touched; the join excludes the maximum ID, so a group of three rows with IDs 4, 7
			// and 9 leaves 9 untouched and blanks 4 and 7.
			sqlBuf.append("  AND C_CFG_CODE = ? AND C_DT_TYPE = ?");

			pst = conn.prepareStatement(sqlBuf.toString());
			pst.setString(1, cfgCode);
			pst.setString(2, cDtType);
			pst.setString(3, cfgCode);
			pst.setString(4, cDtType);
			pst.executeUpdate();

		} catch (Exception ex) {
			runLog.Failure(businessKey, "清算失败，处理多条记录中的相关金额汇总到一条时失败！");
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			if (sqlBuf != null)
				StringUtil.clearStringBuffer(sqlBuf);
		}

	}

	/**
	 * 更新债券兑付的交易金额、交收金额、交易数量、交收日期等值
	 * 
	 * @throws Exception
	 */
	private void updateZqdfTradeData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		try {
			int count = 0;

			buf = new StringBuffer();
			buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  C_CFG_CODE = ?, ");
			buf.append(" C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,C_CHECK_TIME = ? , ");
			/********************* 交易金额  ************************/
			buf.append(" N_TD_MONEY = NVL((SELECT NVL(N_TD_MONEY, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE \tIN ('ZQJY_DF','ZQJY_TQDF') AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" ), N_TD_MONEY),");
			/********************* 交收金额  ************************/
			buf.append(" N_SETT_MONEY_FACT = NVL((SELECT NVL(N_SETT_MONEY_FACT, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE IN ('ZQJY_DF','ZQJY_TQDF') AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" ), N_SETT_MONEY_FACT),");
			/********************* 交易数量  ************************/
			buf.append(" N_TD_AMOUNT = NVL((SELECT NVL(N_TD_AMOUNT, 0) FROM R_D_AI_STOCK_MID WHERE C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND C_DT_TYPE IN ('ZQJY_DF','ZQJY_TQDF') AND C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND C_SEC_CODE = IVT.C_SEC_CODE AND C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND C_DTA_CODE = IVT.C_DTA_CODE AND C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" ), N_TD_AMOUNT),");
			/********************* 应交收日期  ************************/
			buf.append(" D_SETT_DUE = NVL(( ");
			// When a bond trades in an FTM or OTC market and the matching parameter is '1', the
			// trade date is used as the settlement date; otherwise the actual settlement date is
			// kept. A missing parameter or market row falls to the else branch.
			buf.append(" SELECT CASE WHEN (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" THEN T.D_TRADE ");
			buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_DUE ");
			buf.append(" FROM R_D_OS_TRADE T ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQ",
					"CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQCW",
					"CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_DF' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			// The redemption record is matched on its settlement date equal to the trade date of
			// this row, so the four date binds below are not used here; they are filled in by the
			// joined parameter fragments.
			buf.append(" AND T.D_SETT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_DUE),");
			/********************* 实际交收日期 ************************/
			buf.append(" D_SETT_FACT = NVL(( ");
			buf.append(" SELECT CASE WHEN (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'FTM' AND ZQ.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" OR (T.C_SEC_VAR_CODE LIKE 'ZQ%' AND MKT.C_DV_MKT_TYPE = 'OTC' AND ZQCW.C_DV_PARAMS_VALUE = '1') ");
			buf.append(" THEN T.D_TRADE ");
			buf.append(" ELSE T.D_SETT_FACT END AS D_SETT_FACT ");
			buf.append(" FROM R_D_OS_TRADE T ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQ",
					"CO_FH_DZCL_ZQ"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinParamSql("T", "ZQCW",
					"CO_FH_DZCL_CWZQ"));
			buf.append(" LEFT JOIN T_P_BI_MKT MKT ON T.C_MKT_CODE = MKT.C_MKT_CODE AND MKT.N_CHECK_STATE = 1 ");
			buf.append(" WHERE T.C_DT_TYPE = 'ZQJY_DF' AND T.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND T.C_SEC_CODE = IVT.C_SEC_CODE AND T.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND T.C_DTA_CODE = IVT.C_DTA_CODE AND T.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND T.D_SETT = IVT.D_TRADE ");
			buf.append(" ), D_SETT_FACT)");
			// Only checked rows of the redemption type for ports in the clearing parameter table
			// are touched, and only if a stock intermediate row of the same type exists.
			buf.append(" WHERE IVT.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND IVT.C_DT_CODE = 'ZQJY_DF' AND IVT.C_DATA_IDF IN ('S','S_H') AND IVT.N_CHECK_STATE = 1 ");
			buf.append(" AND EXISTS ( ");
			buf.append(" SELECT 1 FROM R_D_AI_STOCK_MID R WHERE R.C_FLAG IN ('STOCK_NOT_SUB','STOCK_SUB') AND R.C_PORT_CODE = IVT.C_PORT_CODE ");
			buf.append(" AND R.C_SEC_CODE = IVT.C_SEC_CODE AND R.C_DV_ISSUE_MODE = IVT.C_DV_ISSUE_MODE ");
			buf.append(" AND R.C_DTA_CODE = IVT.C_DTA_CODE AND R.C_DV_INVEST_CLS = IVT.C_DV_INVEST_CLS ");
			buf.append(" AND R.C_DT_TYPE = IVT.C_DT_CODE ");
			buf.append(" ) ");
			sql = buf.toString();

			// Bind order follows the text: config code, updater, update time, checker, check time,
			// then four dates for the two parameter joins in each of the two date subqueries.
			pst = conn.prepareStatement(sql);
			int index = 1;
			pst.setString(index++, this.cfgCode);
			pst.setString(
					index++,
					YssContextFactory
							.getInstance()
							.getAppContext(ClearFrameworkActivator.class)
							.getUserCode());
			// The timestamp is formatted as text; the update and check times are taken by separate
			// calls and can differ by a second.
			pst.setString(index++,
					YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setString(
					index++,
					YssContextFactory
							.getInstance()
							.getAppContext(ClearFrameworkActivator.class)
							.getUserCode());
			pst.setString(index++,
					YssFun.formatDate(new java.util.Date(), "yyyyMMdd HH:mm:ss"));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			count += pst.executeUpdate();
			runLog.appendFormartMes("更新债券兑付业务", count);

			LogInfoBuilder loginBuilder = new LogInfoBuilder();

			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "更新债券兑付业务流水");
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,
					loginBuilder);

		} catch (Exception ex) {
			runLog.appendMes("更新债券兑付业务异常");

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();

			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("更新债券兑付业务流水");

			loginBuilder.setBusiItemName("[" + this.getBusPrefixName() + "]"
					+ "更新债券兑付业务流水");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);

			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

			// The error is logged to the detail log before being wrapped, so callers need not log
			// it again.
			throw new LogedException("更新债券兑付业务流水执行失败!", ex);
		} finally {
			// The result set is never opened here; closing it is harmless.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null)
				StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * 债券提前兑付
	 * 
	 * @throws Exception
	 */
	private void insertZqTqdfTradeData() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		String sql = "";
		ResultSet rs = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			int count = 0;

			buf = new StringBuffer();

			// 生成insert语句供使用
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_SH");
			hmReplace.put("C_DT_CODE", "'ZQJY_TQDF'");
			buf.append(sqlbuilder.buildInsSql());

			buf.append(" SELECT ");

			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT ");
			// Dates are shifted: settlement date becomes the trade date, trade date becomes the
			// clearing date, and the actual settlement date becomes the settlement date.
			buf.append(" TRADE.D_SETT AS D_TRADE, TRADE.D_TRADE AS D_CLEAR, ");
			buf.append(" TRADE.D_SETT_FACT AS D_SETT, ");
			buf.append(" TRADE.ID_D_AC_TD_IVT,TRADE.C_SEC_CODE,TRADE.C_DT_TYPE,TRADE.C_SH_ACC_CODE,TRADE.C_TD_NO,TRADE.C_AUX_SIGN, ");
			buf.append(" TRADE.C_DV_PLAT,TRADE.C_TD_CHAN_CODE, TRADE.N_TD_AMOUNT, TRADE.N_TD_MONEY, ");
			// A missing settlement account yields a single space instead of null.
			buf.append(" TRADE.C_TD_TYPE,TRADE.C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,TRADE.C_DTA_CODE, ");
			buf.append(" TRADE.C_DC_CODE, TRADE.C_MKT_CODE, TRADE.C_SEC_VAR_CODE, TRADE.N_LX AS N_INCOME, TRADE.N_PAWN_MONEY, ");
			buf.append(" TRADE.N_SETT_MONEY_T AS N_SETT_MONEY_DUE, TRADE.N_SETT_MONEY_S AS N_SETT_MONEY_FACT, TRADE.N_TD_PRICE, TRADE.C_DV_INVEST_CLS, TRADE.C_PORT_CODE ");
			buf.append(" FROM ( ");

			buf.append(" SELECT A.* FROM R_D_OS_TRADE A ");
			// The port list is bound as an array parameter; an empty array inserts nothing.
			buf.append(" WHERE C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
			buf.append(" AND A.C_DT_TYPE = 'ZQJY_TQDF') TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE",
					"SETTCA"));
			buf.append(" ) ");

			sql = buf.toString();

			pst = conn.prepareStatement(sql);
			int index = 0;
			// The builder binds its own parameters first and returns the next index, which the
			// port array uses, so the order of these two calls must follow the order of
			// placeholders in the text.
			index = sqlbuilder.setStatement(pst, index);
			pst.setArray(index++, getPortArray());
			count += pst.executeUpdate();

			runLog.appendFormartMes("债券提前兑付业务", count);
		} catch (Exception ex) {
			runLog.appendMes("债券提前兑付业务插入异常");
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			if (buf != null)
				StringUtil.clearStringBuffer(buf);
		}
	}

}
