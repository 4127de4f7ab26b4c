package com.brabelor.uco.clear.framework.clr.business.tradese;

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

public class TradeSe extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;
	
	private String doJJZHBusiness() throws Exception {
		
		// Three configuration codes take their own branches and return from there; every other
		// code runs the generic conversion below.
		if("INFI_QT_JJ_HBJJZHFH_CJYL".equals(cfgCode)){
			return doJJZHProcessForCjyl();
		}

		if("INFI_JY_KFJJCWYW".equals(cfgCode)){
			return doCJYLJJZHProcess();
		}

		if("INFI_JY_KFJJGY_EXCEL".equals(cfgCode)){
			return doCJYLJJZHProcess2();
		}

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		SqlAssistant sqlAssist_tradeIvt=null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();
		try {
			sqlAssist_tradeIvt=new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "ZQZH_JJZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));

				buf.append(" FROM (SELECT TRADE.*,'SS' AS C_DV_ISSUE_MODE,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE, ");
				buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
				buf.append(" FROM ( ");
				buf.append(" SELECT A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
				buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
				// The counterpart security code gets " OTC" appended, so it appears in the form
				// the OTC security base uses.
				buf.append(" A.N_TD_MONEY, B.C_SEC_CODE_I||' OTC' AS C_SEC_CODE_I, B.N_TD_AMOUNT_I, B.N_TD_MONEY_I,B.N_SETT_MONEY_DUE FROM  ");
				buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
				buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO ");
				buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH') A  JOIN ");
				buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, B.C_PORT_CODE, A.C_SEC_CODE AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
				buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
				buf.append(" A.N_FEE_MONEY_ZH, A.C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I, A.C_DATA_STATE from T_D_OD_AC_TRADE_SALE A ");
				// Only portfolios whose code equals their own asset code, and only sale rows in
				// state DATA_IN, take part.
				buf.append(" JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE WHERE A.C_DATA_STATE='DATA_IN') B ON A.C_PORT_CODE=B.C_PORT_CODE AND A.C_TD_NO = B.C_TD_NO ");
				buf.append(" AND A.D_TRADE=B.D_TRADE AND A.C_DT_TYPE=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE ");
				buf.append(" ) TRADE ");
				// The SETTCA and SETTINVEST aliases are the ones the outer select reads through
				// NVL. A blank is used when no CA code is found, and TRADE's own investment class
				// is used when no settlement class exists.
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
				buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
				buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				buf.append(" AND TRADE.D_trade = ? ");
				buf.append(" AND TRADE.C_TD_TYPE = 'ZQZH' ");
				buf.append(" ) ");

			sql = buf.toString();
			// The builder's parameters are bound first, and the trade date takes the next index,
			// so the only "?" in this SQL is the one on TRADE.D_trade.
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("基金转换业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			// Fees are processed only after the insert has succeeded and been logged. A failure
			// there propagates as a LogedException, so it is not logged a second time here.
			this.doJJZHFeeBusiness("ZQZH_JJZH");
		}catch (Exception ex) {
			// A LogedException has already been logged further down, so it is rethrown unchanged.
			// Any other exception is logged once and then wrapped.
			if(ex instanceof LogedException)
				throw (LogedException)ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("基金转换业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("执行基金转换业务失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null on success. The result type is not used by this branch.
		return null;
	}

	/**
	 * 开放式基金处理基金转换数据
	 * */
	public String doCJYLJJZHProcess() throws Exception {

		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";

		SqlAssistant sqlAssist_tradeIvt = null;
		HashMap<String, String> hmReplace = new HashMap<String, String>();

		try {
			sqlAssist_tradeIvt = new SqlAssistant();
			sqlbuilder.setFieldToMaps(hmReplace, "CJYL_JJZH");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace, ""));
			buf.append(" FROM (SELECT TRADE.*,NVL(SETTCA.C_CA_CODE,' ') AS C_CA_CODE,K.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_IK, ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, TRADE.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM ( ");
			buf.append(" SELECT 'SS' AS C_DV_ISSUE_MODE,A.C_TD_TYPE,A.C_DV_TYPE_SUB, A.C_PORT_CODE, A.D_TRADE,A.D_SETT_FACT, A.C_DV_PLAT, A.C_SEC_CODE,A.C_DTA_CODE, A.C_DT_TYPE, ");
			buf.append(" A.C_SEC_VAR_CODE, A.C_DC_CODE,A.C_MKT_CODE,A.C_TD_CHAN_CODE,A.C_DV_INVEST_CLS,A.C_SH_ACC_CODE, A.N_TD_AMOUNT, ");
			// Without a matching row on the B side, the code and amount converted in fall back to
			// the old security code and N_SETT_MONEY_S from R_D_OS_TRADE.
			buf.append(" A.N_TD_MONEY, NVL(B.C_SEC_CODE_I,A.C_SEC_CODE_OLD) AS C_SEC_CODE_I, B.C_SEC_VAR_CODE_I, ");
			buf.append(" NVL(B.N_TD_AMOUNT_I,A.N_SETT_MONEY_S) AS N_TD_AMOUNT_I, ");
			// When N_SETT_MONEY_T is 0 the converted amount is taken as N_SETT_MONEY_S times the
			// closing price, and a price of 1 is used if there is no MP row. For example, 1000
			// shares at 1.25 gives 1250, or 1000 if no price exists.
			buf.append(" CASE WHEN A.N_SETT_MONEY_T=0 THEN A.N_SETT_MONEY_S * NVL(B.N_PRICE_CLOSE,1) ELSE A.N_SETT_MONEY_T END AS N_TD_MONEY_I, ");
			buf.append(" 0 AS N_SETT_MONEY_DUE FROM  ");
			buf.append(" (SELECT  C_TD_TYPE, C_DV_TYPE_SUB, C_PORT_CODE, D_TRADE,D_SETT_FACT, C_DV_PLAT, C_DT_TYPE, C_DTA_CODE,C_SEC_CODE, C_SEC_MKT_CODE, ");
			buf.append(" C_SEC_VAR_CODE, C_DC_CODE, C_MKT_CODE,C_TD_CHAN_CODE, C_DV_INVEST_CLS,C_SH_ACC_CODE,N_TD_AMOUNT, N_TD_MONEY,C_TD_NO,N_SETT_MONEY_T,N_SETT_MONEY_S,C_SEC_CODE_OLD  ");
			buf.append(" FROM R_D_OS_TRADE  WHERE C_DT_TYPE='ZQZH_JJZH') A  JOIN ");

			// If the portfolio join finds nothing, or only blanks, the portfolio comes from the
			// CWYWZH group mapping through ZH.C_T_CODE.
			buf.append(" (select D_BUSI_DATE AS D_DATE, A.C_TD_NO, C.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, nvl(trim(B.C_PORT_CODE),ZH.C_T_CODE) as C_PORT_CODE, SUBSTR(A.C_SEC_CODE,1,6) AS C_SEC_MKT_CODE, A.C_DT_CODE, A.C_DV_INVEST_CLS, ");
			buf.append(" A.D_TRADE, A.N_TD_AMOUNT,NVL(A.N_INCOME,0) AS N_INCOME,A.N_TD_MONEY,A.N_SETT_MONEY_DUE, A.D_SETT_DUE, ");
			buf.append(" A.N_FEE_MONEY_ZH, C.C_SEC_CODE AS C_SEC_CODE_I, A.N_TD_AMOUNT_I,A.N_TD_MONEY_I, A.C_DATA_STATE, A.D_BUSI_DATE, MP.N_PRICE_CLOSE from T_D_OD_KFJJCWYW A ");
			buf.append(" JOIN (SELECT B.C_S_CODE, B.C_T_CODE FROM T_V_D_GROUP_DETAIL B") ;
			buf.append("   JOIN (SELECT * FROM T_V_D_GROUP WHERE C_GROUP_CODE = 'CWYWZH' "
					+ "AND C_DV_SCENE = 'SCENE_KFSCW' AND N_CHECK_STATE = 1) A");
			buf.append("  ON B.C_GROUP_CODE = a.C_GROUP_CODE AND B.N_CHECK_STATE = 1) ZH ON ZH.C_S_CODE = A.C_S_CODE");
			buf.append(" LEFT JOIN T_P_AB_PORT B ON B.C_PORT_CODE=B.C_ASS_CODE AND B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM)");
			buf.append(" JOIN (SELECT * FROM T_P_SV_SEC_BASE WHERE N_CHECK_STATE=1 AND C_MKT_CODE='COTC' and ? between d_to_list and d_off_list) C ");
			// Codes 941007 and 941006 are matched as 941003 before the first six characters are
			// compared. The same mapping is repeated for MP and K below and has to stay identical
			// in all three places.
			buf.append(" ON substr((CASE when A.C_SEC_CODE_I in ('941007','941006') then '941003' ELSE A.C_SEC_CODE_I end),1,6)=C.C_SEC_MKT_CODE ") ;
            buf.append(" LEFT JOIN (SELECT C_SEC_CODE,D_MKT,N_PRICE_CLOSE FROM T_D_MP_SEC_MKT WHERE C_MKT_CLS = 'OU' AND N_CHECK_STATE = '1') MP ");
            buf.append(" ON substr((CASE when A.C_SEC_CODE in ('941007','941006') then '941003' ELSE A.C_SEC_CODE end), 1, 6) = substr(MP.C_SEC_CODE, 1, 6) AND A.D_TRADE = MP.D_MKT");
			buf.append(" WHERE a.C_DT_CODE='ZQZH_JJZH' AND to_date(A.D_BUSI_DATE,'yyyy-MM-dd')=? ) B ") ;
			// Trade numbers are compared with ".0" removed from both sides, so a number stored as
			// "123.0" still pairs with "123".
			buf.append(" ON A.C_PORT_CODE=B.C_PORT_CODE AND REPLACE(A.C_TD_NO,'.0','') = REPLACE(B.C_TD_NO,'.0','') ");
			buf.append(" AND A.D_TRADE=to_date(B.D_BUSI_DATE,'yyyy-MM-dd') AND A.C_DT_type=B.C_DT_CODE AND A.C_SEC_MKT_CODE=B.C_SEC_MKT_CODE AND A.C_DT_type='ZQZH_JJZH'");

			buf.append(" ) TRADE ");
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettCaSql("TRADE", "SETTCA"));
			buf.append(sqlAssist_tradeIvt.buildLeftJoinSettInvestClsSql("TRADE", "SETTINVEST"));
			// This is an inner join, so a trade whose converted code has no listed COTC security
			// on the business date is dropped rather than inserted with an empty variety.
			buf.append(" JOIN (SELECT  C_SEC_CODE,C_SEC_VAR_CODE FROM T_P_SV_SEC_BASE c WHERE c.C_MKT_CODE = 'COTC' AND c.N_CHECK_STATE = 1 ");
			buf.append(" AND  ? BETWEEN  c.D_TO_LIST AND c.D_OFF_LIST) K ON substr((CASE when TRADE.C_SEC_CODE_I in ('941007','941006') then '941003' ELSE TRADE.C_SEC_CODE_I end),1,6) || ' OTC' = K.C_SEC_CODE ");

			buf.append(" WHERE TRADE.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND TRADE.D_trade = ? ");
			buf.append(" AND TRADE.C_DT_TYPE = 'ZQZH_JJZH' ");
			buf.append(" ) ");

			sql = buf.toString();
			// Four dates are bound after the builder's parameters, in SQL text order: the listing
			// window of C, the D_BUSI_DATE filter, the listing window of K, then TRADE.D_trade.
			// All four take this.date; adding or moving a "?" in the SQL means adjusting this
			// block.
			pst = conn.prepareStatement(sql);
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));
			pst.setDate(index++, DbFun.sqlDate(this.date));

			int rowCount = pst.executeUpdate();

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("基金转换业务").toString());
			this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
			this.doJJZHFeeBusiness("ZQZH_JJZH");
		}catch (Exception ex) {
			if(ex instanceof LogedException)
				throw (LogedException)ex;
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("基金转换业务");
			loginBuilder.setBusiItemName(new StringBuilder("[")
					.append(this.getBusPrefixName()).append("]").append("基金转换业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,ClearActivator.class, ex);
			this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("处理基金转换业务时失败",ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
}
