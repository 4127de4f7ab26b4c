package com.brabelor.uco.clear.framework.clr.business.tradeds;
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

/**
 * 交易结算业务处理
 */
public class TradeDs extends BaseClrProcess {
	/**
	 * Builds the INSERT head and the outer select list, and binds its own parameters first; every
	 * method calls setStatement before its other binds, so its placeholders must come before the
	 * query's.
	 */
	private SqlBuilder sqlbuilder = null;//生成最终的插入Sql
	/**
	 * Supplies the source table name and the column list of the inner query under alias A.
	 */
	private SqlBuilder sqlbuilder_trade = null;//生成查询的sql
	private SqlAssistant sqlAssist=null;

	/**
	 * 原始数据的送股
	 * @return String
	 * @throws Exception
	 */
	public String SgNotFromQy() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String ,String> hmRepFields = new HashMap<String ,String>();
		try {
			//设置字段和表字段的映射关系
			sqlbuilder.setFieldToMaps(hmRepFields, "SgNotFromQy");

			//开始生成sql
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,A.N_TD_AMOUNT AS N_TD_AMOUNT_DUE, ");
			buf.append(" ' ' AS C_CA_CODE,A.D_SETT AS D_SETT_DUE, ");
			buf.append(" A.D_TRADE AS D_EXR, ");
			buf.append(" 'ZQSP_SG' AS C_DS_CODE, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			// A zero or missing settlement day count becomes 1, so D_FINAL is always at least one
			// 'W' step after D_TRADE in the market's calendar; for example 0 -> 1, NULL -> 1, 3 ->
			// 3.
			buf.append(" getDay_MKT(a.C_MKT_CODE,a.D_TRADE,decode(SETTDAY.N_SETT_DAYS,0,1,NVL(SETTDAY.N_SETT_DAYS,1)),'W') AS D_FINAL, ");
			buf.append(" A.C_SEC_CODE  AS C_SEC_CODE_I, ");
			buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" A.C_DC_CODE AS C_DC_CODE_I ");
			// The investment class from the settlement join wins; the row's own class is used only
			// when that join finds no match.
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));				
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			// The order of these three placeholders must match the binds below: config code, then
			// business type, then trade date.
			buf.append(" WHERE A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			// Restricts the rows to portfolios listed in R_D_CLR_PARAM.
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");

			// The SQL text is built in full before it is prepared, so binding starts only after
			// every placeholder is in place.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// setStatement returns the next free parameter index; the later binds go on from that
			// index, not from 1.
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			// This value has to match the 'ZQSP_SG' literal written to C_DS_CODE above, so the
			// rows read and the rows written share one business type.
			pst.setString(index++,"ZQSP_SG");
			pst.setDate(index++, DbFun.sqlDate(date));
			// A row count of zero is not an error and is still logged as a success.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("送股业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
		    logger.log("送配业务处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("送配业务处理");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("送配业务处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// The failure is logged to the detail table before it is rethrown, so callers get a
			// LogedException whose cause is the original exception.
			throw new LogedException("送配业务处理时失败", ex);
		} finally {
			// Runs on success and on failure, so the statement is always closed and the buffer
			// cleared.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null; the work shows up only as inserted rows and log entries.
		return null;
	}

	/**
	 * 原始数据的送红股
	 * @return String
	 * @throws Exception
	 */
	public String SgNotFromQyHs() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String ,String> hmRepFields = new HashMap<String ,String>();
		try {
			//设置字段和表字段的映射关系
			sqlbuilder.setFieldToMaps(hmRepFields, "SgNotFromQy");

			//开始生成sql
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			buf.append(" FROM (SELECT ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" ,A.N_TD_AMOUNT AS N_TD_AMOUNT_DUE, ");
			buf.append(" ' ' AS C_CA_CODE,A.D_SETT AS D_SETT_DUE, ");
			buf.append(" A.D_TRADE AS D_EXR, ");
			buf.append(" 'ZQSP_SGRQ' AS C_DS_CODE, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE, ");
			buf.append(" getDay_MKT(a.C_MKT_CODE,a.D_TRADE,decode(SETTDAY.N_SETT_DAYS,0,1,NVL(SETTDAY.N_SETT_DAYS,1)),'W') AS D_FINAL, ");
			buf.append(" A.C_SEC_CODE  AS C_SEC_CODE_I, ");
			buf.append(" A.C_MKT_CODE AS C_MKT_CODE_I, ");
			buf.append(" A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" A.C_DC_CODE AS C_DC_CODE_I ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ");
			buf.append(sqlbuilder_trade.getTabName()).append(" A ");
			buf.append(sqlAssist.buildLeftJoinSettDaysSql("A", "SETTDAY"));				
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" WHERE A.C_CFG_CODE = ? ");
			buf.append(" AND A.C_DT_TYPE = ? ");
			buf.append(" AND A.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A.D_TRADE = ? ");
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setString(index++, cfgCode);
			// Has to match the 'ZQSP_SGRQ' literal in the select list above.
			pst.setString(index++,"ZQSP_SGRQ");
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("送股业务").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
		    logger.log("送配业务处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("送配业务处理");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("送配业务处理").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("送配业务处理时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 港股通送股业务
	 * @return String
	 * @throws Exception
	 */
	public String GgtSg() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String ,String> hmRepFields = new HashMap<String ,String>();
		try {
			//设置字段和表字段的映射关系
			sqlbuilder.setFieldToMaps(hmRepFields, "SG_GGT");

			//开始生成sql
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
			// N_TD_AMOUNT_SUB is B3 minus B1; for example 1000 in B3 and 800 in B1 gives 200, and
			// a negative difference is kept as it is.
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,");
			buf.append(sqlbuilder_trade.buildTableField("A"));
			buf.append(" FROM (");
			// DISTINCT drops the duplicate rows the multi-column join can produce.
			buf.append(" SELECT DISTINCT B1.*, B3.N_TD_AMOUNT - B1.N_TD_AMOUNT AS N_TD_AMOUNT_SUB, ");
			buf.append(" B3.C_BUSI_TYPE,B3.C_DA_CODE,B3.C_DV_QUT_MOD,B3.C_PATH, ");
			buf.append(" B3.N_LX,B3.N_YJ,B3.N_JYFY,B3.N_RATE,'' AS C_DV_TYPE_SUB,B3.N_SETT_MONEY_S,");
			buf.append(" B3.C_DC_CODE_SETT,B3.N_SETT_MONEY_T, ");
			buf.append(" B3.D_SETT,B3.C_APP_NO,B3.N_TD_PRICE,B3.C_SEC_CODE_OLD,B3.C_SEC_MKT_CODE,");
			buf.append(" B3.C_DT_TYPE,B3.ID_D_AC_TD_IVT,B3.ID_D_OS_TRADE,0 AS N_JYJ ");
			buf.append(" FROM T_D_AC_TRADE_DS B1, R_D_OS_TRADE B3 ");
			buf.append(" WHERE B1.C_DT_CODE = ? ");
			buf.append(" AND B1.C_TD_TYPE = B3.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B3.C_PORT_CODE ");
			buf.append(" AND B1.C_DT_CODE = B3.C_DT_TYPE ");
			buf.append(" AND B1.C_SEC_CODE_I = B3.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE_I = B3.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE_I = B3.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE_I = B3.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE_I = B3.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE_I = B3.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS_I = B3.C_DV_INVEST_CLS ");
			// Keys whose amounts already agree are skipped, so a difference of zero inserts
			// nothing.
			buf.append(" AND B3.N_TD_AMOUNT - B1.N_TD_AMOUNT != 0 ");
			// Keeps only the B1 row with the latest D_TRADE on or before the business date for
			// each key. C_DV_PLAT, C_TD_CHAN_CODE and C_SH_ACC_CODE are part of this key but are
			// not in the join to B3.
			buf.append(" AND EXISTS ");
			buf.append(" (SELECT * ");
			buf.append(" FROM (SELECT C_TD_TYPE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_DV_PLAT, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DC_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append(" C_DV_ISSUE_MODE, ");
			buf.append(" C_DV_INVEST_CLS, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" MAX(D_TRADE) AS D_TRADE ");
			buf.append(" FROM T_D_AC_TRADE_DS ");
			buf.append(" WHERE C_DT_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Uses <= rather than =, so a key with no row on the business date still takes its
			// most recent earlier row.
			buf.append(" AND D_TRADE <= ? ");
			buf.append(" GROUP BY C_TD_TYPE, ");
			buf.append(" C_PORT_CODE, ");
			buf.append(" C_DT_CODE, ");
			buf.append(" C_DV_PLAT, ");
			buf.append(" C_SEC_CODE, ");
			buf.append(" C_SEC_VAR_CODE, ");
			buf.append(" C_DC_CODE, ");
			buf.append(" C_MKT_CODE, ");
			buf.append(" C_DTA_CODE, ");
			buf.append(" C_DV_ISSUE_MODE, ");
			buf.append(" C_TD_CHAN_CODE, ");
			buf.append(" C_SH_ACC_CODE, ");
			buf.append(" C_DV_INVEST_CLS) B2 ");
			buf.append(" WHERE B1.C_TD_TYPE = B2.C_TD_TYPE ");
			buf.append(" AND B1.C_PORT_CODE = B2.C_PORT_CODE ");
			buf.append(" AND B1.C_DT_CODE = B2.C_DT_CODE ");
			buf.append(" AND B1.C_DV_PLAT = B2.C_DV_PLAT ");
			buf.append(" AND B1.C_SEC_CODE = B2.C_SEC_CODE ");
			buf.append(" AND B1.C_SEC_VAR_CODE = B2.C_SEC_VAR_CODE ");
			buf.append(" AND B1.C_DC_CODE = B2.C_DC_CODE ");
			buf.append(" AND B1.C_MKT_CODE = B2.C_MKT_CODE ");
			buf.append(" AND B1.C_DTA_CODE = B2.C_DTA_CODE ");
			buf.append(" AND B1.C_DV_ISSUE_MODE = B2.C_DV_ISSUE_MODE ");
			buf.append(" AND B1.C_DV_INVEST_CLS = B2.C_DV_INVEST_CLS ");
			buf.append(" AND B1.D_TRADE = B2.D_TRADE ");
			buf.append(" AND B1.C_TD_CHAN_CODE = B2.C_TD_CHAN_CODE ");
			buf.append(" AND B1.C_SH_ACC_CODE = B2.C_SH_ACC_CODE) ");
			buf.append(" ) A )");

			pst = conn.prepareStatement(buf.toString());
			int i = 1;
			// Uses the same order rule: the builder's parameters first, then B1.C_DT_CODE, the
			// inner C_DT_CODE, and the date bound.
			i = sqlbuilder.setStatement(pst, i);
			// Both business-type placeholders are bound to ZQSP_SG. There is no config code here
			// and no filter on cfgCode.
			pst.setString(i++,"ZQSP_SG");
			pst.setString(i++,"ZQSP_SG");
			pst.setDate(i++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
	        loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通送股业务").toString());
	        getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
		    logger.log("港股通送股业务处理时失败!", ex);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("港股通送股业务");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("港股通送股业务").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("港股通送股业务处理时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

}
