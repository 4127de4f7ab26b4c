package com.brabelor.uco.clear.framework.clr.business.tradesale;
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

public class TradeSale extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

	/**
	 * 自动结算明细中的申购确认
	 *
	 * @throws Exception
	 */
	public String zdjsmxSgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String feeCodes = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "RGQR");
			String whereSql =
					"WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
							"AND C_TD_TYPE = ? AND C_DT_TYPE = ?  AND C_SEC_VAR_CODE IN ('JJ_KFS_HBX','JJ_KFS_HBX_JY','JJ_KFS_HBX_SH','LC_HBX') ";


			feeCodes = DbFun.sqlIn("YJL_JYJ,YFL_YJ");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			// When A2 has no matching application row the net amount is taken from A1 alone.
			// Example: A2 1000, A1 900, JYJ fee 5, YFYJ fee 2 gives 1000 - 900 - 5 + 2 = 97.
			// Without A2 it gives 900 - 5 + 2 = 897. If any operand is null, such as no fee row
			// from F, the sum is null and the outer NVL turns it into 0.
			buf.append(" NVL(NVL2(A2.N_TD_MONEY, A2.N_TD_MONEY - A1.N_TD_MONEY - F.N_JYJ + F.N_YFYJ, A1.N_TD_MONEY - F.N_JYJ + F.N_YFYJ), 0) AS N_SETT_MONEY_DUE, ");
			buf.append(" A2.C_IDEN AS C_IDEN_SUB, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, A1.D_SETT_FACT, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" ,CASE WHEN A1.C_CFG_CODE = 'INFI_JY_KFSJJ_TP' THEN TSFUN.N_VERIFY ELSE 1 END AS N_CHECK_STATE ");
			buf.append(" FROM ( ");
			buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT ");
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");
			buf.append(" C_APP_NO,");
			buf.append(" ID_D_AC_TD_IVT,");
			buf.append(" D_SETT_FACT,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO ");
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			buf.append(" ID_D_AC_TD_IVT,");
			buf.append(" D_SETT_FACT,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			// The GROUP BY list must stay identical to the selected non-aggregate columns above.
			// Otherwise the statement fails because a column is neither grouped nor aggregated.
			buf.append(" ,C_DA_CODE,C_TD_NO) A ");
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) A1 ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= ? ");
			buf.append(" AND ? >= ");
			buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			// Matching on C_TD_NO links each confirmation to its own application. A1 also groups
			// by C_TD_NO, so each group meets at most the A2 rows sharing that number.
			buf.append(" AND A1.C_TD_NO = A2.C_TD_NO ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinFeeSql("A1", "F", feeCodes));
			// This join carries no A1 key, so T_S_FUN is expected to hold at most one
			// 'otcapplyredeem' row. More rows would duplicate every inserted record.
			buf.append(" LEFT JOIN T_S_FUN TSFUN ON TSFUN.C_FUN_CODE = 'otcapplyredeem' ");
			buf.append(" ) ");

			// The placeholder order in the built text fixes the bind order below: the sqlbuilder
			// ones first, then whereSql's C_TD_TYPE and C_DT_TYPE, then C_DT_CODE, then the four
			// dates of the A2 window. Reordering the appends requires reordering the binds.
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// setStatement returns the next free position after binding its own parameters, so the
			// binds below continue from it.
			index = sqlbuilder.setStatement(pst, index);
			// Binds to whereSql: the trade type, then the confirmation type selected for
			// aggregation.
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SGQR");
			// Binds to C_DT_CODE in the A2 subquery, so confirmations are matched against
			// application rows of this type.
			pst.setString(index++, "CWSS_SGSQ");
			// All four date binds take the same business date. They are the two arguments and the
			// two compared values in the A2 window conditions.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}
		catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎申购确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Wrapping in LogedException marks the error as already written to the detail log.
			// Callers can then rethrow it without logging it again.
			throw new LogedException("场外申赎申购确认失败", ex);
		}
		finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 赎回确认
	 */
	public String ShQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		String whereSql = null;
		try {

			// These two configurations use the "ZJJRGQR" field map and drop the '中签' filter that
			// the other configurations require.
			if ("INFI_JY_TA2FA02".equals(cfgCode) || "INFI_JY_XTJY".equals(cfgCode)) {
				sqlbuilder.setFieldToMaps(hmReplace, "ZJJRGQR");
				whereSql =
						"WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
								"AND C_DT_TYPE = 'CWSS_SHQR' AND C_TD_TYPE = ? ";

			}
			else {
				sqlbuilder.setFieldToMaps(hmReplace, "SHQR");
				whereSql =
						"WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) " +
								"AND C_TD_TYPE = ? AND C_AUX_SIGN = '中签' AND C_DT_TYPE='CWSS_SHQR' ";
			}

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM ( SELECT A1.*, ");
			buf.append(" A1.C_APP_NO AS C_TD_NO, ");
			// The configuration decides where the due settlement amount comes from: net of N_JYFY,
			// N_RATE, N_LX, or the plain N_TD_MONEY.
			if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) { // 如果是开放式基金台账,需要减去赎回费用
				buf.append(" NVL(A1.N_TD_MONEY - A1.N_JYFY, 0) AS N_SETT_MONEY_DUE, ");
			}
			else if ("INFI_JY_XTJY".equals(cfgCode)) {
				buf.append(" A1.N_RATE as N_SETT_MONEY_DUE, ");
			}
			else if ("INFI_JY_KFJJCWYW".equals(cfgCode)) {
				buf.append(" A1.N_LX as N_SETT_MONEY_DUE, ");
			}
			else {
				buf.append(" A1.N_TD_MONEY AS N_SETT_MONEY_DUE, ");
			}
			buf.append(" '[root]' AS C_IDEN_SUB, ");
			buf.append(" CASE WHEN A1.C_DT_TYPE = 'CWSS_RGQR' THEN 'CWSS_RG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SGQR' THEN 'CWSS_SG' ");
			buf.append(" WHEN A1.C_DT_TYPE = 'CWSS_SHQR' THEN 'CWSS_SH' ");
			buf.append(" END AS C_DV_TYPE_SUB, ");
			buf.append(" CASE WHEN  A1.C_CFG_CODE = 'INFI_JY_KFJJGY_EXCEL' then D_SETT  ");
			buf.append(" else ");
			// This placeholder comes before the FROM subquery in the text, so its date is bound
			// first, directly after the sqlbuilder parameters.
			buf.append(" GETDAY_SEC(A1.C_SEC_CODE, ?, ");
			buf.append(" SETTDAY.N_SETT_DAYS, 'W') end AS D_SETT_DUE, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			if ("INFI_JY_KFJJCWYW".equals(cfgCode)) {
				buf.append(" ,A1.N_SETT_MONEY_S AS N_YSGL ");
			}
			else buf.append(" ,0 AS N_YSGL ");
			buf.append(" FROM ( ");
			// These configurations read R_D_OS_TRADE row by row, without grouping, and apply their
			// own WHERE. whereSql is built but only used in the grouped branch. Both branches keep
			// exactly one C_TD_TYPE placeholder, so the bind order stays the same.
			if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) { // 如果是开放式基金台账,直接取交易数据表中的明细
				buf.append(" SELECT N_TD_AMOUNT, N_TD_MONEY,N_LX, ");
				buf.append(" C_APP_NO, D_TRADE, C_DT_TYPE,C_SEC_MKT_CODE,A.C_SEC_CODE, C_DC_CODE, A.C_MKT_CODE, ");
				buf.append(" C_TD_TYPE, C_TD_CHAN_CODE,C_SH_ACC_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
				buf.append(" A.C_DV_INVEST_CLS,C_AUX_SIGN, A.C_PORT_CODE,A.C_SEC_VAR_CODE, D_SETT, ");
				buf.append(" C_DC_CODE_SETT, C_CFG_CODE,D_DATE,C_DV_PLAT, C_BUSI_TYPE,N_JYFY,NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
				buf.append(" FROM R_D_OS_TRADE A");

				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));

				buf.append(" WHERE A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND A.C_DT_TYPE = 'CWSS_SHQR' AND A.C_TD_TYPE = ? ");
			}
			else {
				buf.append(" SELECT  A.*, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_INVEST_CLS ");
				buf.append(" FROM ( ");
				buf.append(" SELECT ");
				buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
				buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
				buf.append(" SUM(N_SETT_MONEY_S) AS N_SETT_MONEY_S, ");
				buf.append(" SUM(N_LX) AS N_LX, ");
				buf.append(" C_APP_NO,");
				buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
				buf.append(" FROM ");
				buf.append(TradeTabEnum.R_D_OS_TRADE.name());
				buf.append(" ");
				buf.append(whereSql);
				buf.append(" GROUP BY ");
				buf.append(" C_APP_NO,");
				buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
				buf.append(" ) A ");
				buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			}
			buf.append(" ) A1 ");
			buf.append(" LEFT JOIN (SELECT * ");
			buf.append(" FROM T_D_AC_TRADE_SALE ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND GETDAY_SEC(C_SEC_CODE, ?, 0, 'H') ");
			buf.append(" >= D_DATE ");
			buf.append(" AND D_DATE >= ");
			buf.append(" GETDAY_SEC(C_SEC_CODE, ?, -5, 'W') ");
			buf.append(" AND N_CHECK_STATE = 1) A2 ");
			buf.append(" ON A1.C_PORT_CODE = A2.C_PORT_CODE ");
			buf.append(" AND A1.C_SEC_CODE = A2.C_SEC_CODE ");
			buf.append(" AND A1.C_TD_CHAN_CODE = A2.C_TD_CHAN_CODE ");
			buf.append(" AND A1.C_DV_INVEST_CLS = A2.C_DV_INVEST_CLS ");
			buf.append(" AND A1.C_DTA_CODE = A2.C_DTA_CODE ");
			buf.append(" AND A1.C_SH_ACC_CODE = A2.C_SH_ACC_CODE ");
			buf.append(" AND A1.C_DV_ISSUE_MODE = A2.C_DV_ISSUE_MODE ");
			// Here the confirmation's C_APP_NO is matched to the application's C_TD_NO. C_TD_NO is
			// also re-selected from C_APP_NO above.
			buf.append(" AND A1.C_APP_NO = A2.C_TD_NO ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A1", "SETTDAY"));
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A1", "SETTCA"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// Bind order: the D_SETT_DUE date in the select list, the C_TD_TYPE in the inner
			// query, the C_DT_CODE, then the two window dates.
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setString(index++, "CWSS");
			pst.setString(index++, "CWSS_SHSQ");
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();
			this.runLog.appendFormartMes("场外申赎赎回确认", rowCount);
			// The two condition sets share no configuration code, so SXF runs at most once per
			// call.
			if ("INFI_JY_TA2FA02".equals(cfgCode) || "INFI_JY_XTJY".equals(cfgCode) || "INFI_JY_KFJJCWYW".equals(cfgCode) || "INFI_QT_ZCJJSJ".equals(cfgCode)) {
				// 赎回确认时插入销售费用
				SXF("CWSS_SHQR");
			}
			if ("INFI_JY_KFSJJ_TP".equals(cfgCode) || "INFI_JY_KFJJGY_EXCEL".equals(cfgCode)) {
				// 赎回确认时插入销售费用
				SXF("CWSS_SHQR");
			}
		}catch(LogedException e){
			throw e;
		}catch(Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			// This path also logs and raises under the 申购确认 label, so a failure in this method
			// shows with that item name.
			placeHolder.setAnything("场外申赎申购确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(this.getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎申购确认失败", ex);
		}
		finally {
			// The statement is closed and the buffer cleared on every path, including the rethrow
			// of a LogedException.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	private String getSHQRForCwss() {
		return " SELECT SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,SUM(N_TD_MONEY) AS N_TD_MONEY,SUM(N_LX) AS N_LX,SUM(N_SETT_MONEY_T) AS N_SETT_MONEY_DUE,MAX(C_APP_NO) AS C_APP_NO,MAX(C_TD_NO) AS C_TD_NO,  D_TRADE, 'CWSS_KSQR' AS C_DT_TYPE, C_SEC_MKT_CODE, C_SEC_CODE, C_DC_CODE, C_MKT_CODE, C_TD_TYPE, C_TD_CHAN_CODE, C_SH_ACC_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, C_AUX_SIGN, C_PORT_CODE, C_SEC_VAR_CODE, D_SETT, C_DC_CODE_SETT, C_CFG_CODE, D_DATE, C_DV_PLAT, C_BUSI_TYPE, C_IDEN_SUB, C_CA_CODE, D_SETT_DUE,'CWSS_KS' AS C_DV_TYPE_SUB";

	}
}
