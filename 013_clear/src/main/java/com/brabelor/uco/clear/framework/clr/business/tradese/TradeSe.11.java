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
 * 其他证券业务
 */
public class TradeSe extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;
	
	/**
	 * 基金转换业务-场外申赎（北京）处理：
	 * 按交易编号将转出（ZQZH_JJZH_ZC）与转入（ZQZH_JJZH_ZR）记录配对后写入
	 * 
	 * @return
	 * @throws Exception
	 */
	
	public String doJJZHBusinessForBjcwss() throws Exception {
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		final HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			
			
			sqlbuilder.setFieldToMaps(hmReplace, "BJCWSS_JJZH");
			
			//基本信息
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT ZC.C_TD_TYPE,ZC.C_PORT_CODE,ZC.D_TRADE,ZC.C_SEC_CODE,ZC.C_SEC_VAR_CODE,ZC.C_DC_CODE,ZC.C_MKT_CODE, ");
			buf.append(" ZC.C_DTA_CODE,ZC.C_DV_ISSUE_MODE,ZC.C_DV_INVEST_CLS,ZC.N_TD_AMOUNT,ZC.N_TD_MONEY,C_SEC_CODE_I,");
			buf.append(" C_DT_TYPE_I,C_SEC_VAR_CODE_I,C_DC_CODE_I,C_MKT_CODE_I,C_DTA_CODE_I,C_DV_ISSUE_MODE_I,");
			// The settlement due date is the trade date itself, and a missing settlement cash
			// account becomes a single space rather than null.
			buf.append(" C_DV_INVEST_CLS_I,N_TD_AMOUNT_I,N_TD_MONEY_I,D_SETT_DUE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE_SETT_DUE,ZC.C_TD_NO FROM");
			
			buf.append("(SELECT C_TD_TYPE, C_PORT_CODE, D_TRADE, C_SEC_CODE, C_SEC_VAR_CODE, C_DC_CODE, ");
			buf.append("C_MKT_CODE, C_DTA_CODE, C_DV_ISSUE_MODE, C_DV_INVEST_CLS, N_TD_AMOUNT, N_TD_MONEY, D_TRADE AS D_SETT_DUE, C_TD_NO,C_TD_CHAN_CODE,C_DT_TYPE FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE D_TRADE = ? AND C_DT_TYPE = 'ZQZH_JJZH' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" AND C_DESC = 'ZQZH_JJZH_ZC') ZC");
			buf.append(" JOIN (SELECT C_PORT_CODE,D_TRADE,C_SEC_CODE AS C_SEC_CODE_I,C_DT_TYPE AS C_DT_TYPE_I,C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I,");
			buf.append(" C_DC_CODE AS C_DC_CODE_I, C_MKT_CODE AS C_MKT_CODE_I, C_DTA_CODE AS C_DTA_CODE_I, C_DV_ISSUE_MODE AS C_DV_ISSUE_MODE_I,");
			buf.append(" C_DV_INVEST_CLS AS C_DV_INVEST_CLS_I, N_TD_AMOUNT AS N_TD_AMOUNT_I, N_TD_MONEY AS N_TD_MONEY_I,C_TD_NO FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" WHERE D_TRADE = ? AND C_DT_TYPE = 'ZQZH_JJZH' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" AND C_DESC = 'ZQZH_JJZH_ZR') ZR");
			// Pairing is by trade number, portfolio and trade date; an inner join drops any
			// transfer-out row without a matching transfer-in row, and the reverse, so unpaired
			// legs are never inserted.
			buf.append(" ON ZC.C_TD_NO = ZR.C_TD_NO AND ZC.C_PORT_CODE = ZR.C_PORT_CODE AND ZC.D_TRADE = ZR.D_TRADE");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("ZC", "SETTCA"));
			buf.append(" ) ");
			sql = buf.toString();
			
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// The two date binds fill the ZC and ZR subqueries in that order; any placeholders
			// added by sqlbuilder.setStatement come first, so the returned index must be used as
			// the start.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "基金转换业务-场外申赎（北京）");				
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
		} catch (Exception ex) {
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务-场外申赎（北京）");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "基金转换业务-场外申赎（北京）");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			// Any failure is logged to the error table first and then wrapped, so callers receive
			// a LogedException carrying the business name.
			throw new LogedException("基金转换业务-场外申赎（北京）", ex);
		} finally {
			// The statement is closed and the buffer cleared on every path, including failure
			// after a partial build.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		
		// Always returns null; callers get the result only through the inserted rows and the
		// success log.
		return null;
	}
	
	/**
	 * 基金转换 --- 分类数据处理，之后处理基金转换的费用
	 * @return
	 * @throws Exception
	 */
	public String doCJYLJJZHProcess2() throws Exception {
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		final HashMap<String, String> hmReplace = new HashMap<String, String>();
		
		try {
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "CJYL_JJZH");
			
			// 获取取所取得数据转为待处理数据的SQL语句
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			// 基本信息
			buf.append(" FROM (SELECT TRADE.*,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,K.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_IK, ");
			// The settlement account's investment class takes precedence; the trade's own class is
			// used only when none is configured.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

			buf.append(" FROM ( ");

			buf.append(" SELECT 'SS' AS C_DV_ISSUE_MODE,A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			
			buf.append(" A.N_TD_MONEY, NVL(B.C_SEC_CODE_I,A.C_SEC_CODE_OLD) AS C_SEC_CODE_I, B.C_SEC_VAR_CODE_I, ");
			
			//N_TD_AMOUNT_I交易数量：针对交易证券的另外一账户数量  N_SETT_MONEY_S转入份额
			buf.append(" NVL(B.N_TD_AMOUNT_I,A.N_SETT_MONEY_S) AS N_TD_AMOUNT_I, ");
			
			// When N_SETT_MONEY_T is zero the inbound amount is priced from share count times
			// closing price, defaulting the price to 1 when no quote matched; for example 1000
			// shares at 1.25 give 1250.
			buf.append(" CASE WHEN A.N_SETT_MONEY_T=0 THEN A.N_SETT_MONEY_S * NVL(B.N_PRICE_CLOSE,1) ELSE A.N_SETT_MONEY_T END AS N_TD_MONEY_I, ");
			
			buf.append(" 0 AS N_SETT_MONEY_DUE FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			
			
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO,N_SETT_MONEY_T,N_SETT_MONEY_S,C_SEC_CODE_OLD  ");
			
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH') A  JOIN ");
			
			
			buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, B.C_PORT_CODE as C_PORT_CODE, SUBSTR(A.C_SEC_CODE,1,6) AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
			buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
			buf.append(" A.N_FEE_MONEY_ZH, C.C_SEC_CODE AS C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I, A.C_DATA_STATE, A.D_BUSI_DATE, MP.N_PRICE_CLOSE from T_D_OD_OPENFUND_BALLOT A ");
			buf.append(" JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE=1 AND C_MKT_CODE='COTC' and ? between d_to_list and d_off_list) C ");
			// Codes 941007 and 941006 are matched as 941003, and only the first six characters are
			// compared, so suffixes on either side do not block the match.
			buf.append(" ON substr((CASE when A.C_SEC_CODE_I in ('941007','941006') then '941003' ELSE A.C_SEC_CODE_I end),1,6)=C.C_SEC_MKT_CODE ");
			buf.append(" LEFT JOIN (SELECT C_SEC_CODE,D_MKT,N_PRICE_CLOSE FROM T_D_MP_SEC_MKT WHERE C_MKT_CLS = 'OU' AND N_CHECK_STATE = '1') MP ");
			buf.append(" ON substr((CASE when A.C_SEC_CODE in ('941007','941006') then '941003' ELSE A.C_SEC_CODE end), 1, 6) = substr(MP.C_SEC_CODE, 1, 6) AND A.D_TRADE = MP.D_MKT");
			buf.append(" WHERE a.C_DT_CODE='ZQZH_JJZH' AND A.D_BUSI_DATE=? ) B ");
			// 交易编号比较时忽略".0"
			buf.append(" ON A.C_PORT_CODE=B.C_PORT_CODE AND REPLACE(A.C_TD_NO,'.0','') = REPLACE(B.C_TD_NO,'.0','') ");
			buf.append(" AND A.D_TRADE=B.D_BUSI_DATE AND A.C_DT_type=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE AND A.C_DT_type='ZQZH_JJZH'");
			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE",
					"SETTCA"));
			
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"TRADE", "SETTINVEST"));
			
			buf.append(" JOIN (SELECT  C_SEC_CODE,C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE c WHERE c.C_MKT_CODE = 'COTC' AND c.N_CHECK_STATE = 1 ");
			// K is an inner join, so a trade whose inbound code has no checked, listed COTC
			// security with the " OTC" suffix on the date is dropped entirely.
			buf.append(" AND ? BETWEEN c.D_TO_LIST AND c.D_OFF_LIST) K ON substr((CASE when TRADE.C_SEC_CODE_I in ('941007','941006') then '941003' ELSE TRADE.C_SEC_CODE_I end),1,6) || ' OTC' = K.C_SEC_CODE ");
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND TRADE.D_trade = ? ");
			buf.append(" AND TRADE.C_DT_TYPE = 'ZQZH_JJZH' ");
			buf.append(" ) ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Four date binds in SQL text order: the security listing window in subquery C, the
			// ballot business date, the K listing window, then the trade date filter.
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "基金转换业务");				
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			// 处理基金转换的费用
			doJJZHFeeBusiness("ZQZH_JJZH");
			
		} catch (Exception ex) {
			// An exception already wrapped as LogedException, such as one from the fee step, is
			// rethrown as is so it is not logged a second time.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "基金转换业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("处理基金转换业务时失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * 转上市业务处理，之后处理转上市的费用
	 */
	public String ZSSProcess2() throws Exception {
		final StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";
		SqlAssistant sqlAssist_tradeIvt = null;
		final HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
			// 获取取所取得数据转为待处理数据的SQL语句
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

			// 基本信息
			buf.append(" FROM (SELECT TRADE.*,'WSS_WS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");

			buf.append(" FROM ( ");
			// 业务要素匹配
			buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			// The inbound security code gets the " OTC" suffix here so it matches the off-exchange
			// security codes.
			buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY ");
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_ZSS') A  JOIN ");
			buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
			buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
			buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I from T_D_OD_OPENFUND_BALLOT A ");
			// Unlike the fund-conversion path, the ballot side here is not limited to cleared
			// portfolios, a date or a business type; those limits come from the join conditions
			// and the outer WHERE.
			buf.append(" JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE) B ON A.C_PORT_CODE=B.C_PORT_CODE ");
			buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE ");
			buf.append(" ) TRADE ");
			// 结算资金账号
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE",
					"SETTCA"));
			// 结算资金账户投资品种
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql(
					"TRADE", "SETTINVEST"));
			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND TRADE.D_trade = ? ");
			// Only rows with trade type ZQZH pass, even though the inner query already restricts
			// C_DT_TYPE to ZQZH_ZSS.
			buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
			buf.append(" ) ");

			sql = buf.toString();
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			// Only one date bind follows the builder's own placeholders: the trade date in the
			// outer WHERE.
			pst.setDate(index++, DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "转上市业务");				
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			
			// 处理转上市的费用
			doJJZHFeeBusiness("ZQZH_ZSS");

		} catch (Exception ex) {
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			final LogInfoBuilder loginBuilder = new LogInfoBuilder();
			final InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转上市业务");
			loginBuilder.setBusiItemName("[" + getBusPrefixName() + "]" + "转上市业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
					ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行转上市业务失败", ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

}
