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
import java.util.HashMap;

public class TradeIvt extends BaseClrProcess {
	private SqlBuilder sqlbuilder = null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	private SqlAssistant sqlAssist_tradeIvt = null;

	// 更新债券兑付
	private void updateZqdfOper() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(" UPDATE T_D_AC_TRADE_IVT IVT SET  ");
			buf.append(" (D_SETT_DUE,D_SETT_FACT,N_SETT_MONEY_FACT) = ");
			buf.append(" (SELECT ");
			// When no settlement-days row is joined, both dates fall back to the trade date.
			// Otherwise they count N_SETT_DAYS working days ('W') from the settle date on the
			// trade's market.
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN TRADE.D_TRADE ELSE  ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_SETT, SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_DUE, ");// 应收日期
			buf.append(" CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN TRADE.D_TRADE ELSE  ");
			buf.append(" GETDAY_MKT(TRADE.C_MKT_CODE, TRADE.D_SETT, SETTDAY.N_SETT_DAYS, 'W') END AS D_SETT_FACT, ");// 实收日期
			buf.append(" TRADE.N_TD_MONEY FROM R_D_OS_TRADE TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("TRADE", "SETTDAY"));
			buf.append(" WHERE IVT.C_PORT_CODE = TRADE.C_PORT_CODE  ");
			// The inventory row is keyed on the trade's settle date, not its trade date.
			buf.append(" AND IVT.D_TRADE=TRADE.D_SETT ");
			buf.append(" AND IVT.C_DT_CODE= TRADE.C_DT_TYPE ");
			buf.append(" AND IVT.C_TD_TYPE = TRADE.C_TD_TYPE ");
			buf.append(" AND IVT.C_SEC_CODE = TRADE.C_SEC_CODE ");
			buf.append(" AND IVT.C_MKT_CODE = TRADE.C_MKT_CODE ");
			buf.append(" AND IVT.C_DATA_IDF = 'S' ");
			buf.append(" AND TRADE.C_TD_TYPE = ? ");
			buf.append(" AND TRADE.C_DT_TYPE = ? ");
			buf.append(" AND TRADE.D_TRADE= ? ");
			buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" ) ");
			buf.append(" WHERE EXISTS (SELECT 1 FROM R_D_OS_TRADE TRADE ");
			buf.append(" WHERE IVT.C_PORT_CODE = TRADE.C_PORT_CODE ");
			buf.append(" AND IVT.D_TRADE=TRADE.D_SETT ");
			buf.append(" AND IVT.C_DT_CODE= TRADE.C_DT_TYPE ");
			buf.append(" AND IVT.C_TD_TYPE = TRADE.C_TD_TYPE ");
			buf.append(" AND IVT.C_SEC_CODE = TRADE.C_SEC_CODE ");
			buf.append(" AND IVT.C_MKT_CODE = TRADE.C_MKT_CODE ");
			buf.append(" AND IVT.C_DATA_IDF = 'S' ");
			buf.append(" AND TRADE.C_TD_TYPE = ? ");
			buf.append(" AND TRADE.C_DT_TYPE = ? ");
			buf.append(" AND TRADE.D_TRADE= ? ");
			buf.append(" AND TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" ) ");
			// The SET subquery and the EXISTS clause repeat the same filter, so only rows with a
			// matching trade are updated. Without EXISTS, unmatched 'S' rows would have all three
			// columns set to NULL.
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			// Bind the two identical filter blocks in text order: trade type, data type and date
			// for the SET subquery, then the same three again for EXISTS.
			pst.setString(index++, "ZQJY");
			pst.setString(index++, "ZQJY_DF");
			pst.setDate(index++, DbFun.sqlDate(date));

			pst.setString(index++, "ZQJY");
			pst.setString(index++, "ZQJY_DF");
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();

			runLog.appendFormartMes("更新债券兑付业务", count);
		} catch (Exception ex) {
			// Rethrown unchanged. Logging here is limited to the run-log count on success.
			throw ex;
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	// 生成泰融易股票质押式回购违规处置数据
	public String doGpzyGtWgCzPorcess() throws Exception {
		// 拼接 SQL 并且执行 SQL
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlbuilder.setFieldToMaps(hmReplace, "GPZYHG_GT");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE,'HGJY_GHJY' as C_DV_TYPE_SUB,");
			buf.append(" B.C_PORT_CODE, B.C_SEC_CODE,B.C_MKT_CODE,B.D_TRADE,B.D_SETT_FIRST,0 as N_TD_PRICE,");
			// Prefer the amount from the matching initial-repurchase inventory row, found by
			// portfolio and trade number. Fall back to the disposal amount when there is none.
			buf.append(" NVL(C.N_TD_MONEY,B.N_TD_MONEY) as N_TD_MONEY,0 as N_INCOME,B.C_TD_NO,B.N_SETT_MONEY_DUE,");
			//应收日期 交易日+D_SETT_DAYS
			buf.append(" GETDAY_MKT(B.C_MKT_CODE, B.D_TRADE, SETTDAY.N_SETT_DAYS, 'W') AS D_SETT,B.C_TD_CHAN_CODE,B.C_SH_ACC_CODE, B.C_DT_TYPE ");
			// The security code depends on market and business mode. Any combination not listed,
			// including an account with no checked holder record, yields a single space.
			buf.append(" FROM (SELECT C_PORT_CODE,CASE WHEN acc.C_MKT_CODE = 'XSHG' AND TRIM(YWMS) = '2' ");
			buf.append(" THEN 'HG_RZDX SH' WHEN acc.C_MKT_CODE = 'XSHE' AND TRIM(YWMS) = '2' THEN ");
			buf.append(" 'HG_RZDX SZ' WHEN acc.C_MKT_CODE = 'XSHG' AND TRIM(YWMS) = '1' THEN ");
			buf.append(" 'HG_TRY SH' WHEN acc.C_MKT_CODE = 'XSHE' AND TRIM(YWMS) = '1' THEN ");
			buf.append(" 'HG_TRY SZ' WHEN acc.C_MKT_CODE = 'XSHG' AND TRIM(YWMS) = '3' THEN ");
			buf.append(" TRIM(a.cshtxh) || ' ' || 'SH' WHEN acc.C_MKT_CODE = 'XSHE' AND TRIM(YWMS) = '3'  ");
			// For Shenzhen with business mode 3, the contract number keeps the trimmed value from
			// its 7th character on. Shanghai keeps the full trimmed value.
			buf.append(" THEN SUBSTR(TRIM(a.cshtxh), 7, LENGTH(TRIM(a.cshtxh))) || ' ' || 'SZ' ELSE ' ' ");
			buf.append(" END AS C_SEC_CODE, acc.C_MKT_CODE, to_date(a.wgczrq,'yyyy-MM-dd') AS D_TRADE, ");
			buf.append(" to_number(a.sjdzje) AS N_TD_MONEY, to_number(a.sjdzje) AS N_SETT_MONEY_DUE, ");
			buf.append(" to_date(a.wgczrq,'yyyy-MM-dd') AS D_SETT_FIRST, nvl(trim(a.cshtxh),' ') AS C_TD_NO, ");
			buf.append(" a.D_DATE,' ' AS C_DTA_CODE,'HGJY_NHG' AS C_DT_TYPE,'HG_ZYS_GP' AS C_SEC_VAR_CODE, nvl(trim(a.gdzh), ' ') as C_SH_ACC_CODE,");
			buf.append(" nvl(trim(a.xwh),' ') C_TD_CHAN_CODE, 'CNY' AS C_DC_CODE, 'SS' AS C_DV_ISSUE_MODE FROM R_D_OD_WGCZSJ a left join  ");
			// Only checked holder accounts (N_CHECK_STATE = 1) supply the market code. With no
			// match, acc.C_MKT_CODE is null.
			buf.append(" (select * from  T_P_AB_SH_ACC where N_CHECK_STATE = 1) acc on acc.c_sh_acc_code = trim(a.gdzh)  ");
			buf.append(" ) B ");
			buf.append(" LEFT JOIN (SELECT  *  FROM T_D_AC_TRADE_IVT ");
			buf.append(" WHERE C_TD_TYPE='HGJY_GP'and C_DV_TYPE_SUB='HGJY_CSHG' )C ");
			buf.append(" ON B.C_PORT_CODE = C.C_PORT_CODE and B.C_TD_NO = C.C_TD_NO ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("B", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("B", "SETTDAY"));
			buf.append(" ) ");

			pst = conn.prepareStatement(buf.toString());
			// This statement has no other placeholders, so only the sqlbuilder parameters are
			// bound.
			int index = 0;
			// setStatement binds the builder's own parameters starting from this index. Its return
			// value is where any further bindings would continue.
			index = sqlbuilder.setStatement(pst, index);

			int count = pst.executeUpdate();
			runLog.appendFormartMes("泰融易股票质押式回购违规处置数据", count);
			// 执行数据成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("股票质押式回购违规处置数据").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("生成泰融易股票质押式回购违规处置数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("股票质押式回购违规处置数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("生成泰融易股票质押式回购违规处置数据时失败!", ex);
		} finally {
			// The buffer is cleared and the statement closed on both success and failure.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		// Always returns an empty string.
		return "";
	}

	// 恒生债券兑付业务处理
	public void doZqDfHsProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			// 债券兑付
			String whereSql = " WHERE A1.C_DT_TYPE = ? "
					+ " AND A1.C_TD_TYPE = ? "
					+ " AND A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) "
					+ " AND A1.D_TRADE = ? ";
			// Replaces the field, so later calls on this object use this new assistant.
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQJY_DF_HS");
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
			// The investment class from the settlement mapping overrides the trade's own class
			// when present.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_AUX_SIGN,");
			buf.append(" A.D_SETT,");
			buf.append(" A.C_DC_CODE_SETT,");// 资金币种
			buf.append(" A.N_RATE,");// 利率
			buf.append(" A.N_INCOME,");// 应收利息
			buf.append(" A.C_DV_PLAT,");// 投资平台
			buf.append(" A.C_DA_CODE,");// 资产编号
			buf.append(" A.C_BUSI_TYPE,");// 业务类型
			// The trade number is always a single space in this insert.
			buf.append(" ' ' AS C_TD_NO,");// 交易编号
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			// Only the INFI_JY_JJJY_GF configuration uses the market calendar, falling back to
			// D_SETT when no settlement-days row exists. Every other configuration uses the
			// security calendar from the run date.
			if ("INFI_JY_JJJY_GF".equals(cfgCode)) {
				buf.append(" (CASE WHEN SETTDAY.N_SETT_DAYS IS NULL THEN A.D_SETT ");
				buf.append(" ELSE GETDAY_MKT(A.C_MKT_CODE, A.D_TRADE, ");
				buf.append(" SETTDAY.N_SETT_DAYS, 'W') END ");
				buf.append(" ) AS D_SETT_DUE ");// 应收日期 交易日+D_SETT_DAYS
			} else {
				// This placeholder comes before those in whereSql, so its date is bound right
				// after the sqlbuilder parameters.
				buf.append(" getDay_SEC(a.C_SEC_CODE,?,SETTDAY.N_SETT_DAYS,'W') as D_SETT_DUE ");
			}

			buf.append(" FROM (");
			buf.append(sqlAssist_trade.buildTradeJoinTradeSumSqlLast(whereSql));
			buf.append(" ) A ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettDaysSql("A", "SETTDAY"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) TRADE ");
			buf.append(" )");
			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);

			// Bind the date only when the getDay_SEC branch was used. The parameter count must
			// match the SQL text built above.
			if (!"INFI_JY_JJJY_GF".equals(cfgCode)) {
				pst.setDate(index++, DbFun.sqlDate(date));
			}

			// whereSql filters data type first, then trade type, so "ZQJY_DF" is bound before
			// "ZQJY". This order is the reverse of updateZqdfOper.
			pst.setString(index++, "ZQJY_DF");
			pst.setString(index++, "ZQJY");
			pst.setDate(index++, DbFun.sqlDate(date));
			int count = pst.executeUpdate();
			runLog.appendFormartMes("债券兑付业务(恒生)", count);
			// 执行数据成功写入日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("债券兑付业务(恒生)").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
		} catch (Exception ex) {
			logger.log("债券兑付业务(恒生)处理时失败!", ex);
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("债券兑付业务(恒生)");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]")
					.append("债券兑付业务(恒生)").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("债券兑付业务(恒生)时失败!", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
