/*
 * Posts new share and new bond subscriptions and allotments from the day's trade source into the
 * IPO target table. Delete removes target rows for the inherited run date and config code, limited
 * to the ports listed in R_D_CLR_PARAM. sq and qr each run one INSERT ... SELECT from
 * R_D_OS_TRADE, filtered by the inherited business-type list, and left-join the settlement CA and
 * investment-class lookups. init must run first because it creates the SQL builder and assistant
 * that the other methods use. Every method logs its outcome to the execute-detail log, and on
 * failure rethrows the error wrapped in LogedException.
 */
package com.brabelor.uco.clear.framework.clr.business.gtdztrade;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.gtdztrade.config.GtdzTradeEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * <p>Title: 场外登账新股新债-TradeIpo</p>
 * <p>Description: 新股新债的申购、中签登账。</p>
 */
public class TradeIpo extends BaseClrProcess {
	/**
	 * Built in init from the IPO target table and this process. It supplies the INSERT head, the
	 * select-list mapping and its own parameter binding, so it must not be null when sq or qr
	 * runs.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Supplies the two left-join fragments that sq and qr both append.
	 */
	private SqlAssistant sqlAssist = null;
	@Override
	public void init() throws Exception{
		sqlbuilder = new SqlBuilder(GtdzTradeEnum.T_V_AC_TRADE_IPO,this);
		sqlAssist = new SqlAssistant();
	}

	/**
	 * 清除当日已登账的历史数据
	 * @return
	 * @throws Exception
	 */
	public String Delete() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		String sql = "";	
		try{
			// Only rows of ports listed in R_D_CLR_PARAM are removed. For example, with ports P1
			// and P2 in that table, rows of any other port, date or config code stay.
			buf.append("DELETE FROM ").append(GtdzTradeEnum.T_V_AC_TRADE_IPO.name());
			buf.append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");		
			buf.append(" AND D_trade = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
					
			sql = buf.toString();
			buf.setLength(0);
			pst = conn.prepareStatement(sql);		
			// Binding follows the placeholder order: run date first, config code second.
			pst.setDate(1,DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			pst.execute();
			
		}catch(Exception ex){
			// The failure is written to the execute-detail log before being rethrown as
			// LogedException, so it is already recorded when the caller sees it.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("删除历史数据");
            loginBuilder.buildSelfInfo(SelfInfoType.W005, placeHolder, ClearActivator.class, ex);
            super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据失败!", ex);
		}finally{
			// Runs on both paths, so the statement is closed even when prepare or execute throws.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		return null;
	}
    /**
     * 新股新债申购
     * @return
     * @throws Exception
     */
    public String sq()throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String>hmReplace = new HashMap<>();	
		try{
			// Fills hmReplace with the column mapping stored under key SQ. qr builds the same
			// query text with key QR, so the two postings differ only in what that mapping
			// selects.
			sqlbuilder.setFieldToMaps(hmReplace, "SQ");

			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT A1.*, ");
            // A left join gives null where there is no match. NVL turns a missing CA code into a
            // single space. The settlement investment class replaces the trade's own class only
            // when a lookup row is found; otherwise the trade's class is kept.
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
  			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM (SELECT * ");
            buf.append(" FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DT_TYPE IN ( ");
			// inBusinessKey is inserted as raw SQL text inside IN ( ), so it must already form a
			// valid IN list.
			buf.append(inBusinessKey);
			buf.append(" ) ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A1 ");
    		// The first argument must be the inner subquery's alias A1. The second must match the
    		// SETTCA and SETTINVEST names used in the select list above.
    		buf.append(sqlAssist.buildLeftJoinSettCaSql("A1" , "SETTCA"));
    		buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1" , "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The builder binds its own placeholders and returns the position used for the
			// trade-date placeholder, which is last in the SQL.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));	
			// The inserted row count goes to the success log under the bracketed business prefix
			// plus the item name.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("新股申购").toString());
			super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("新股申购");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("新股申购").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("新股申购失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}	
        return null;

    }

    /**
     *新股新债中签
     */
    public String qr() throws Exception{
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;

        try{
        	HashMap<String,String>hmRepalce = new HashMap<>();
        	// Selects the QR mapping. Apart from that key, the SQL matches sq.
        	sqlbuilder.setFieldToMaps(hmRepalce, "QR");
			
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
        	buf.append(sqlbuilder.buildFieldAsSql(hmRepalce,""));
			buf.append(" FROM (SELECT A1.*, ");
            buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A1.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
            buf.append(" FROM (SELECT * ");
            buf.append(" FROM R_D_OS_TRADE ");
			//WHERE子句
			buf.append(" WHERE C_DT_TYPE IN ( ");
			buf.append(inBusinessKey);
			buf.append(" ) ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A1 ");
    		buf.append(sqlAssist.buildLeftJoinSettCaSql("A1" , "SETTCA"));
    		buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A1" , "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("新股中签").toString());
			super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("新股中签");
            loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("新股中签").toString());
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("新股中签失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}

        return null;
    }
}
