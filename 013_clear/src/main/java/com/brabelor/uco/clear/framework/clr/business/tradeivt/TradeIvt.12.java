package com.brabelor.uco.clear.framework.clr.business.tradeivt;

import com.brabelor.dayf.act.consts.VocabularyConsts;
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

	/**
	 * Inserts the pledged-stock repurchase trades (HGJY_GP) into the trade inventory,
	 * with the SQL shaped per market (Shenzhen or Shanghai).
	 */
	public void doHgjyGpBusinessPorcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {

			// Rows are grouped on every descriptive column, so only amount and money are summed.
			// Rate and price take the MAX within a group. A NULL C_AUX_SIGN is shown as a single
			// space.
			String whereMainSql = " SELECT A1.C_DA_CODE,A1.C_DV_TYPE_SUB,A1.ID_D_AC_TD_IVT,MAX(A1.N_RATE) AS N_RATE,SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,"
					+ "  SUM(N_TD_MONEY) AS N_TD_MONEY,max(N_TD_PRICE) as N_TD_PRICE,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,"
					+ "A1.C_SEC_CODE,  A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,"
					+ "A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,  A1.C_DV_INVEST_CLS,NVL(A1.C_AUX_SIGN, ' ') as C_AUX_SIGN,A1.C_PORT_CODE,"
					+ "A1.C_SEC_VAR_CODE,A1.D_SETT,  A1.C_DC_CODE_SETT,A1.C_CFG_CODE,A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO FROM R_D_OS_TRADE A1 where A1.C_TD_TYPE = 'HGJY_GP' " + " GROUP BY A1.C_DA_CODE,A1.D_DATE,A1.C_CFG_CODE,A1.ID_D_AC_TD_IVT,A1.D_TRADE,A1.C_DT_TYPE,A1.C_SEC_MKT_CODE,"
					+ " A1.C_SEC_CODE,  A1.C_DC_CODE,A1.C_MKT_CODE,A1.C_TD_TYPE,A1.C_TD_CHAN_CODE,A1.C_SH_ACC_CODE,A1.C_DTA_CODE,A1.C_DV_ISSUE_MODE,"
					+ " A1.C_DV_INVEST_CLS,A1.C_AUX_SIGN,A1.C_PORT_CODE,A1.C_SEC_VAR_CODE,A1.D_SETT,A1.C_DC_CODE_SETT,A1.C_CFG_CODE," + "  A1.D_DATE,A1.C_DV_PLAT,A1.C_TD_NO,A1.C_DV_TYPE_SUB ";
			// Each fee code is joined as its own LEFT JOIN on the inventory id. A trade with no
			// fee row gets NULL there, which the NVLs turn into 0. More than one row of the same
			// fee code for one trade repeats the trade row in the insert.
			String feeSql = " (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as JYJ, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C " + " WHERE C.C_FEE_CODE = 'YJL_JYJ' ) a2 on a2.c_iden_rela = A11.ID_D_AC_TD_IVT "
					+ " LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as YFYJ, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C" + " WHERE C.C_FEE_CODE = 'YFL_YJ') b1 " + " on A11.ID_D_AC_TD_IVT = b1.c_iden_rela"
					+ " LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as JSF, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C" + " WHERE C.C_FEE_CODE = 'ZQL_JSOF' ) b2 " + " on A11.ID_D_AC_TD_IVT = b2.c_iden_rela"
					+ " LEFT JOIN (SELECT C.C_IDEN_RELA, C.N_FEE_MONEY as ZYF, C.C_FEE_CODE FROM T_D_AC_TRADE_IVT_FEE C" + " WHERE C.C_FEE_CODE = 'ZQL_ZYDJF') b3" + " on A11.ID_D_AC_TD_IVT = b3.c_iden_rela";

			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "HGJY_GP_IVT_HB");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			if (mkt.equals(VocabularyConsts.SZJYS)) {
				buf.append(" FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE, ");
				buf.append(" A.C_DV_TYPE_SUB,  A.C_PORT_CODE , A.C_SEC_CODE , ");
				buf.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_SEC_VAR_CODE , A.C_DC_CODE , ");
				buf.append(" A.C_MKT_CODE , A.C_DTA_CODE , A.C_DV_ISSUE_MODE , ");
				buf.append(" A.C_TD_CHAN_CODE , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS ,  A.C_SH_ACC_CODE , ");
				// N_INCOME is CSGHQX times the days held, divided by 365, times SJRZLL. For
				// example, 1,000,000 over 73 days at 0.05 gives 1,000,000 * 73 / 365 * 0.05 =
				// 10,000. The two dates are parsed with different masks ('yyyyMMdd' and
				// 'yyyy-MM-dd'), so each column must hold text in its own mask or TO_DATE fails. A
				// missing CSGHQX or SJRZLL makes the income 0.
				buf.append(" A.D_TRADE,A.N_TD_AMOUNT,A.N_TD_PRICE, NVL(A.CSGHQX,0) * (trunc(to_date(A.CSGHRQ, 'yyyyMMdd')) - ");
				buf.append(" trunc(to_date(A.CSJYRQ, 'yyyy-MM-dd'))) / 365 * NVL(A.SJRZLL,0) AS N_INCOME, ");
				buf.append(" A.N_TD_MONEY , ");
				buf.append(" (CASE A.C_DV_TYPE_SUB WHEN 'HGJY_CSHG' THEN A.N_TD_MONEY + NVL(A.JSF,0) + NVL(A.ZYF,0) + ");
				// The commission JYJ is added only when both JYJ and YFYJ are non-zero, because
				// the DECODE tests their product. For example, JYJ 5 with YFYJ 0 gives a product
				// of 0, so nothing is added. JYJ 5 with YFYJ 2 adds 5.
				buf.append(" DECODE(NVL(A.JYJ, 0) * NVL(A.YFYJ, 0), 0, 0, A.JYJ) ");
				// Under the config INFI_JY_ZHHB_SZ, HGJY_GHJY settles the trade amount rather than
				// the trade money. Every other config settles the money.
				if (cfgCode.equals("INFI_JY_ZHHB_SZ")) {
					buf.append(" WHEN 'HGJY_GHJY' THEN "
							+ " A.N_TD_AMOUNT WHEN 'HGJY_BCZY' THEN NVL(A.ZYF,0) ");
				} else {
					buf.append(" WHEN 'HGJY_GHJY' THEN "
							+ " A.N_TD_MONEY WHEN 'HGJY_BCZY' THEN NVL(A.ZYF,0) ");
				}
				// HGJY_JCZY settles money only in this Shenzhen branch. Under Shanghai it falls to
				// ELSE 0.
				buf.append(" WHEN 'HGJY_JCZY' THEN A.N_TD_MONEY ELSE 0 END) AS N_SETT_MONEY_DUE, ");
				buf.append(" A.D_SETT as D_SETT_FACT, A.C_TD_NO, A.C_CFG_CODE, ");
				buf.append(" A.D_DATE, A.C_DV_PLAT, A.C_AUX_SIGN ,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,");
				buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT ");
				buf.append(" FROM (SELECT A11.*, /*C1.JYJ, C1.YFYJ, C1.JSF, C1.ZYF*/ a2.JYJ, b1.YFYJ, b2.JSF, b3.ZYF, D.CSGHQX, D.CSGHRQ, D.CSJYRQ,D.SJRZLL ");
				buf.append(" FROM ( ");
				buf.append(whereMainSql);
				buf.append(" ) A11 LEFT JOIN ");
				buf.append(feeSql);
				// The Shenzhen branch also joins T_D_OD_ZHHBDSBG, matching its contract number to
				// C_SEC_MKT_CODE, for the income terms. A trade with no match still passes and
				// gets income 0.
				buf.append(" LEFT JOIN T_D_OD_ZHHBDSBG D ON D.CSHTXH = A11.C_SEC_MKT_CODE ) A ");
			} else if (mkt.equals(VocabularyConsts.SHJYS)) {
				buf.append(" FROM (SELECT A.ID_D_AC_TD_IVT AS C_IDEN, A.C_TD_TYPE , ");
				buf.append(" A.C_DV_TYPE_SUB,  A.C_PORT_CODE, A.C_SEC_CODE , ");
				buf.append(" A.C_DT_TYPE AS C_DT_CODE, A.C_SEC_VAR_CODE , A.C_DC_CODE , ");
				buf.append(" A.C_MKT_CODE , A.C_DTA_CODE , A.C_DV_ISSUE_MODE , ");
				buf.append(" A.C_TD_CHAN_CODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS,  A.C_SH_ACC_CODE , ");
				// Shanghai trades carry no income.
				buf.append(" A.D_TRADE,A.N_TD_AMOUNT,A.N_TD_PRICE, 0 AS N_INCOME, ");
				buf.append(" A.N_TD_MONEY, ");
				buf.append(" (CASE A.C_DV_TYPE_SUB WHEN 'HGJY_CSHG' THEN A.N_TD_MONEY + NVL(A.JSF,0) + NVL(A.ZYF,0) + ");
				buf.append(" DECODE(NVL(A.JYJ, 0) * NVL(A.YFYJ, 0), 0, 0, A.JYJ) ");
				buf.append(" WHEN 'HGJY_GHJY' THEN  A.N_TD_MONEY WHEN 'HGJY_BCZY' THEN NVL(A.ZYF, 0) ");
				buf.append(" ELSE 0 END) AS N_SETT_MONEY_DUE, ");
				buf.append(" A.D_SETT as D_SETT_FACT , A.C_TD_NO , A.C_CFG_CODE , ");
				buf.append(" A.D_DATE , A.C_DV_PLAT , A.C_AUX_SIGN ,nvl(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
				buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') AS D_SETT ");
				buf.append(" FROM (SELECT A11.*, /*C1.JYJ, C1.YFYJ, C1.JSF, C1.ZYF*/ a2.JYJ, b1.YFYJ, b2.JSF, b3.ZYF ");
				buf.append(" FROM ( ");
				buf.append(whereMainSql);
				buf.append(" ) A11 LEFT JOIN ");
				buf.append(feeSql);
				buf.append(" where A11.C_TD_TYPE = 'HGJY_GP') A");
			}

			// These joins attach to alias A from either branch. SETTDAY, SETTCA and SETTINVEST are
			// referenced in the select list above, so the joins must stay.
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			// This closes the "FROM (" opened inside the market branch.
			buf.append(")");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			// The builder binds its own parameters first. whereMainSql has no placeholders, so
			// nothing else is bound here.
			index = sqlbuilder.setStatement(pst, index);
			int count = pst.executeUpdate();

			runLog.appendFormartMes("股票质押回购业务交易数据", count);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("股票质押回购业务交易数据").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("股票质押回购业务交易数据保存时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成股票质押回购业务交易数据");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("股票质押回购业务交易数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成股票质押回购业务交易数据 时失败!", ex);
		} finally {
			// The statement is closed and the buffer cleared on both the success and failure
			// paths.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	/**
	 * Inserts the bond redemption trades (ZQJY / ZQJY_DF) of the current market and date
	 * into the trade inventory, skipping those already present as settlement data.
	 */
	public void doZqdfProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			// The placeholders bind in this order: market, C_DT_TYPE, C_TD_TYPE, then trade date.
			// The setString and setDate calls below must follow this order.
			String whereSql = " WHERE A1.C_MKT_CODE = ?  AND A1.C_DT_TYPE = ?  AND A1.C_TD_TYPE = ?  AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)  " + " AND A1.D_TRADE = ? ";

			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT TRADE.* ");
			buf.append(" FROM ( SELECT ");
			buf.append(" A.ID_D_AC_TD_IVT,");
			buf.append(" A.C_PORT_CODE,");
			buf.append(" A.C_CFG_CODE,");
			buf.append(" A.D_DATE,");
			buf.append(" A.D_TRADE,");
			buf.append(" A.C_DT_TYPE,");
			buf.append(" A.C_SH_ACC_CODE,");
			buf.append(" A.C_SEC_MKT_CODE,");
			buf.append(" A.C_SEC_CODE,");
			buf.append(" A.C_DC_CODE,");
			buf.append(" A.C_MKT_CODE,");
			buf.append(" A.C_TD_TYPE,");
			buf.append(" A.C_TD_CHAN_CODE,");
			buf.append(" A.N_TD_AMOUNT,");
			buf.append(" A.N_TD_PRICE,");
			buf.append(" A.N_TD_MONEY,");
			buf.append(" A.C_SEC_VAR_CODE,");
			buf.append(" A.C_DTA_CODE,");
			buf.append(" A.C_DV_ISSUE_MODE,");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS)  AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_AUX_SIGN,");
			buf.append(" A.D_SETT,");
			buf.append(" A.C_DC_CODE_SETT,");
			buf.append(" A.N_RATE,");
			buf.append(" A.N_INCOME,");
			buf.append(" A.C_DV_PLAT,");
			buf.append(" A.C_DA_CODE,");
			buf.append(" A.C_BUSI_TYPE,");
			buf.append(" ' ' AS C_TD_NO,");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// When no settlement-days setting matches, the actual settlement date falls back to
			// the trade date. Otherwise it is rolled forward on the market calendar from D_SETT.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN A.D_TRADE ELSE ");
			buf.append(" GETDAY_MKT(A.C_MKT_CODE, A.D_SETT, SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_FACT ");

			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(" ) TRADE ");
			// Bonds already present as settlement data (C_DATA_IDF 'S') are skipped. The match
			// uses the same portfolio, types, security and market, with the inventory trade date
			// equal to this bond's settlement date. This keeps reruns from inserting duplicates.
			buf.append(" WHERE NOT EXISTS( ");
			buf.append(" SELECT 1 FROM T_D_AC_TRADE_IVT IVT ");
			buf.append(" WHERE IVT.C_PORT_CODE = TRADE.C_PORT_CODE  ");
			buf.append(" AND IVT.D_TRADE = TRADE.D_SETT ");
			buf.append(" AND IVT.C_DT_CODE= TRADE.C_DT_TYPE ");
			buf.append(" AND IVT.C_TD_TYPE = TRADE.C_TD_TYPE ");
			buf.append(" AND IVT.C_SEC_CODE = TRADE.C_SEC_CODE ");
			buf.append(" AND IVT.C_MKT_CODE = TRADE.C_MKT_CODE ");
			buf.append(" AND IVT.C_DATA_IDF = 'S' ");
			buf.append(" ) ");
			buf.append(" )");
			sql = buf.toString();

			pst = conn.prepareStatement(sql);
			int index = 0;

			// The builder's parameters come before the four WHERE parameters. The index it returns
			// is where the WHERE binding starts.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, mkt);
			// The detail type is ZQJY_DF and the trade type is ZQJY, matching C_DT_TYPE and
			// C_TD_TYPE in whereSql.
			pst.setString(index++, "ZQJY_DF");
			pst.setString(index++, "ZQJY");
			pst.setDate(index++, DbFun.sqlDate(date));

			int count = pst.executeUpdate();
			runLog.appendFormartMes("债券兑付业务", count);

			// This runs only after the insert succeeds. If it throws, the same error path handles
			// it.
			updateZqdfOper();

		} catch (Exception ex) {
			logger.log("债券兑付(深交所股份库，深交所结果库)处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券兑付(深交所股份库，深交所结果库)");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("债券兑付(深交所股份库，深交所结果库)").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("债券兑付(深交所股份库，深交所结果库)时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
