package com.brabelor.uco.clear.framework.clr.business.tradeds;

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
 * Clearing process that builds and runs insert-select statements for the Shenzhen-Hong Kong
 * Connect rights/bonus share business, the split/merge business and the FISP securities
 * distribution business. Each process builds its SQL, runs it and writes the success or error log.
 */
public class TradeDs extends BaseClrProcess{
	
	private SqlBuilder sqlbuilder = null;
	private SqlBuilder sqlbuilder_trade = null;
	private SqlAssistant sqlAssist=null;
	private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;
	
	/**
	 * This inserts the rights/bonus share rows for the run date in one insert-select, then logs
	 * the row count. Any failure is logged and rethrown as LogedException. The method always
	 * returns null.
	 */
	public String SgtQzsp() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields= new HashMap<String,String>();
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "SGT_GGPG");
			buf.append(sqlbuilder.buildInsSql());
			//==================查询业务    
		    buf.append(" SELECT ");
			//获得查询字段Sql
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,""));	
			// The outer query exposes N_TD_AMOUNT_SUB, C_SEC_CODE_TAG and C_INVEST_CLS next to the
			// trade columns. The field expressions built from "SGT_GGPG" read from this list.
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,C_SEC_CODE_TAG,");
			// The invest class from the settlement join wins. When the join finds nothing, the
			// trade's own C_DV_INVEST_CLS is used.
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(sqlbuilder_trade.buildTableField("A")); 
		    buf.append(" FROM ( ");
		    buf.append(" SELECT ");
		    buf.append(sqlbuilder_trade.buildTableField("B1")); 
		    // N_TD_AMOUNT_SUB is the trade amount minus the amount already in T_D_AC_TRADE_DS for
		    // the same type, security, market and ex-rights date. NVL keeps a missing B3 row at
		    // zero, so 1000 with no B3 row gives 1000, and 1000 with B3 at 300 gives 700.
		    buf.append(" ,B1.N_TD_AMOUNT - nvl(B3.N_TD_AMOUNT,0) AS N_TD_AMOUNT_SUB, ");
		    buf.append(" B2.C_SEC_CODE_TAG AS C_SEC_CODE_TAG　");
		    buf.append(" FROM R_D_OS_TRADE B1 ");
		    buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_CODE_TAG,C_DS_CODE,N_EQU_RATIO_PT, ");
		    buf.append(" N_EQU_RATIO_AT,N_PRICE_PLAC,C_DC_CODE,C_DTA_CODE,D_EXR,");
		    buf.append(" C_MKT_CODE,C_EQU_CLS,D_FINAL ");
		    buf.append(" FROM T_D_MP_SEC_EQU ");
		    buf.append(" WHERE C_DS_CODE = 'ZQSP_QZSP' ");
		    buf.append(" AND C_EQU_CLS = 'SP' AND C_MKT_CODE = 'HKCS' ");
		    buf.append(" ) B2 ");
		    // Only equity records whose D_FINAL equals the run date take part. The date is bound
		    // to this placeholder.
		    buf.append(" ON  B2.D_FINAL = ? ");
		    buf.append(" AND B2.C_SEC_CODE = B1.C_SEC_CODE ");
		    buf.append(" AND B2.C_MKT_CODE = B1.C_MKT_CODE ");
			// This is a LEFT JOIN, so trades with no matching T_D_AC_TRADE_DS row are still
			// inserted, using the full amount.
			buf.append(" LEFT JOIN (select * from T_D_AC_TRADE_DS) B3 ");
			buf.append(" ON b1.C_DT_TYPE = b3.c_dt_code and B2.C_SEC_CODE = B3.C_SEC_CODE ");
			buf.append(" and b2.D_EXR = b3.d_trade ");
			buf.append(" and B2.C_MKT_CODE = B3.C_MKT_CODE ");
		    buf.append(" WHERE B1.C_DT_TYPE = ? ");
		    buf.append(" AND B1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
		    buf.append(" AND B1.D_TRADE = ? ");
		    buf.append(" ) A ");
		    buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));
		    buf.append(" )");
		   
		   // The placeholders are bound strictly in text order: first whatever
		   // sqlbuilder.setStatement binds for the insert and field parts, then the B2 date, the
		   // C_DT_TYPE code and B1.D_TRADE. Adding a "?" anywhere above means moving the matching
		   // setter here.
		   pst = conn.prepareStatement(buf.toString());
		   int i = 1;
		   i = sqlbuilder.setStatement(pst, i);
		   pst.setDate(i++,DbFun.sqlDate(date));
		   // This binds B1.C_DT_TYPE to the same code as the B2 filter, so only trades of the
		   // rights/bonus type are read.
		   pst.setString(i++, "ZQSP_QZSP");
		   pst.setDate(i++,DbFun.sqlDate(date));
		   int rowCount = pst.executeUpdate();
		   
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
		    loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深港通供股送股业务").toString());
		    getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			//记录日志
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通供股送股业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深港通供股送股业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(new StringBuilder().append("深港通供股送股业务").append("失败!").toString(),ex);
		} finally {
			// The statement is closed and the buffer cleared on both paths, including after a
			// logged failure.
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * Same shape as SgtQzsp, with the "SGT_FCHB" field map and the 'ZQSP_FCHB_GGT' code.
	 * Placeholder order is the same: builder fields, date, type code, trade date.
	 */
	public String doSgtFchbProcess() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields= new HashMap<String,String>();
		try {
			sqlbuilder.setFieldToMaps(hmRepFields, "SGT_FCHB");
			buf.append(sqlbuilder.buildInsSql());
			//==================查询业务    
		    buf.append(" SELECT ");
			//获得查询字段Sql
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,""));	
			buf.append(" FROM (SELECT A.N_TD_AMOUNT_SUB,C_SEC_CODE_TAG,");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS, ");
			buf.append(sqlbuilder_trade.buildTableField("A"));
		    buf.append(" FROM ( ");
		    buf.append(" SELECT ");
		    buf.append(sqlbuilder_trade.buildTableField("B1")); 
		    buf.append(" ,B1.N_TD_AMOUNT - nvl(B3.N_TD_AMOUNT,0) AS N_TD_AMOUNT_SUB,B2.C_SEC_CODE_TAG AS C_SEC_CODE_TAG　 ");
		    buf.append(" FROM R_D_OS_TRADE B1 ");
		    buf.append(" JOIN (SELECT C_SEC_CODE,C_SEC_CODE_TAG,C_DS_CODE,N_EQU_RATIO_PT, ");
		    buf.append(" N_EQU_RATIO_AT,N_PRICE_PLAC,C_DC_CODE,C_DTA_CODE,D_EXR,");
		    buf.append(" C_MKT_CODE,C_EQU_CLS ");
		    buf.append(" FROM T_D_MP_SEC_EQU ");
		    buf.append(" WHERE C_DS_CODE = 'ZQSP_FCHB_GGT' ");
		    buf.append(" AND C_EQU_CLS = 'SP' AND C_MKT_CODE = 'HKCS' ");
		    buf.append(" ) B2 ");
		    // Here the run date is compared with GETDAY_MKT of the ex-rights date using 1 and 'W',
		    // not with D_FINAL as in the rights/bonus process.
		    buf.append(" ON  GETDAY_MKT(B2.C_MKT_CODE,B2.D_EXR,1,'W')  = ? ");
		    buf.append(" AND B2.C_SEC_CODE = B1.C_SEC_CODE ");
		    buf.append(" AND B2.C_MKT_CODE = B1.C_MKT_CODE ");
		    // Unlike the rights/bonus process, this is an inner JOIN. A trade with no matching
		    // T_D_AC_TRADE_DS row is dropped, so it is never inserted with its full amount.
		    buf.append(" JOIN (select * from T_D_AC_TRADE_DS) B3 ");
		    buf.append(" ON b1.C_DT_TYPE = b3.c_dt_code and B2.C_SEC_CODE = B3.C_SEC_CODE ");
		    buf.append(" and b2.D_EXR = b3.d_trade ");
		    buf.append(" and B2.C_MKT_CODE = B3.C_MKT_CODE ");
		    buf.append(" WHERE B1.C_DT_TYPE = ? ");
		    buf.append(" AND B1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
		    buf.append(" AND B1.D_TRADE = ? ");
		    buf.append(" ) A ");
		    buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A","SETTINVEST"));		
		    buf.append(" )");
		   
		   pst = conn.prepareStatement(buf.toString());
		   int i = 1;
		   i = sqlbuilder.setStatement(pst, i);
		   pst.setDate(i++,DbFun.sqlDate(date));
		   pst.setString(i++, "ZQSP_FCHB_GGT");
		   pst.setDate(i++,DbFun.sqlDate(date));
		   int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
		    loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深港通分拆合并业务").toString());
		    getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			//记录日志
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("深港通分拆合并业务");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("深港通分拆合并业务").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(new StringBuilder().append("深港通分拆合并业务").append("失败!").toString(),ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
	/**
	 * This aggregates ZQSP_CF trades from R_D_OS_TRADE per application, trade number, grouping
	 * fields, C_DA_CODE and old security code. The sums are inserted with the settlement invest
	 * class. There is no date filter here, so only the builder's own placeholders are bound.
	 */
	public String doFispZqspCfBusiness() throws Exception  {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmRepFields= new HashMap<String,String>();
		String whereSql = "";
		try {
			whereSql=" WHERE C_DT_TYPE = 'ZQSP_CF' AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ";
			//================  查询投资关系后插入到目的表      
		    sqlbuilder.setFieldToMaps(hmRepFields, "FISPZQSP");
			buf.append(sqlbuilder.buildInsSql());
			//==================查询业务
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmRepFields,""));	
			buf.append(" FROM ( SELECT A1.*,  ");
			buf.append(" NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (");
			buf.append(" SELECT ");
			// Amount, money and interest are summed. Every other selected column must appear in
			// the GROUP BY below, or the statement fails.
			buf.append(" SUM(N_TD_AMOUNT) AS N_TD_AMOUNT,");
			buf.append(" SUM(N_TD_MONEY) AS N_TD_MONEY,");
			buf.append(" SUM(N_LX) AS N_LX, ");//累计并带出
			buf.append(" C_APP_NO,C_TD_NO,");
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_SEC_CODE_OLD ");
			
			buf.append(" FROM ");
			buf.append(TradeTabEnum.R_D_OS_TRADE.name());
			buf.append(" ");
			buf.append(whereSql);
			buf.append(" GROUP BY ");
			buf.append(" C_APP_NO,");
			
			// These grouping fields must be the same list as the one built for the select. Both
			// calls pass "", so they produce the same text.
			buf.append(sqlAssist_trade.buildGroupByGroupFieldSql(""));
			buf.append(" ,C_DA_CODE,C_TD_NO,C_SEC_CODE_OLD) A1 ");
			
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1","SETTINVEST"));	
			buf.append(" )");
			
			pst = conn.prepareStatement(buf.toString());
			int index= 1; 
			index = sqlbuilder.setStatement(pst,index);
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("FISP证券送配业务处理").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		} catch (Exception ex) {
			//记录日志
			LogInfoBuilder loginBuilder=new LogInfoBuilder();
			InfoPlaceHolder placeHolder=new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("FISP证券送配业务处理");
			loginBuilder.setBusiItemName(new StringBuilder().append("[").append(getBusPrefixName()).append("]").append("FISP证券送配业务处理").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException(new StringBuilder().append("FISP证券送配业务处理").append("失败!").toString(),ex);
		} finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	
}
