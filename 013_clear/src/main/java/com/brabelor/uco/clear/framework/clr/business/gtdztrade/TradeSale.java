/*
 * Posts off-exchange fund share subscriptions and redemptions from the day's trade source into a
 * sale table. Delete clears the day's rows of type CWSS for the inherited config code and the
 * ports in R_D_CLR_PARAM, together with their fee child rows. doSqBusinessPorcess runs the
 * subscription application insert and then the subscription confirmation insert, while
 * doShBusiness inserts redemption confirmations. Each insert is an INSERT ... SELECT from
 * R_D_OS_TRADE on a hard-coded C_DT_TYPE, left-joined to the settlement CA and investment-class
 * lookups. init must run first because it creates the builder and assistant.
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
 * <p>Title: 场外公募类登账TradeSale</p>
 * <p>Description: 场外产品份额申赎（申购申请、申购确认、赎回确认）的登账。</p>
 */
public class TradeSale extends BaseClrProcess {

	/**
	 * Built in init from the sale target table. Its getTabName supplies the parent table name used
	 * by Delete.
	 */
	private SqlBuilder sqlbuilder = null;
	private SqlAssistant sqlAssist = null;

	@Override
	public void init() throws Exception{
		sqlbuilder = new SqlBuilder(GtdzTradeEnum.T_V_AC_TRADE_SALE,this);
		sqlAssist = new SqlAssistant();
	}

	/**
	 * 清除历史数据
	 */

	public String Delete() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();

		try{
			//1.删除子表中的历史数据
			buf.append("DELETE FROM ").append(GtdzTradeEnum.T_V_AC_TRADE_SALE_FEE.name()).append(" A WHERE EXISTS ( ");
			buf.append(" SELECT 1 FROM ").append(sqlbuilder.getTabName()).append(" B WHERE ");
			buf.append(" B.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND B.C_CFG_CODE = ? ");
			buf.append(" AND B.D_TRADE = ? ");
			// Only parents of trade type CWSS count. Rows of other types for the same date and
			// config code keep their fee rows.
			buf.append(" AND B.C_TD_TYPE = 'CWSS' ");
			buf.append(" AND A.C_IDEN_RELA = B.C_IDEN )");
			pst1 = conn.prepareStatement(buf.toString());
			// Here the config code is bound before the date, following this statement's
			// placeholder order.
			pst1.setString(1,cfgCode);
			pst1.setDate(2,DbFun.sqlDate(date));
			pst1.executeUpdate();

			//2.删除主表中的历史数据
			buf.setLength(0);
			buf.append("DELETE FROM ").append(sqlbuilder.getTabName()).append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_TRADE = ? ");
			// Uses the same port, config code, date and CWSS filters as the fee delete, so the
			// removed parents are exactly those whose fees were just removed.
			buf.append(" AND A1.C_TD_TYPE = 'CWSS' ");

			pst2 = conn.prepareStatement(buf.toString());
			pst2.setString(1,cfgCode);
			pst2.setDate(2,DbFun.sqlDate(date));
			pst2.executeUpdate();

		}catch(Exception ex){
			// The failure is logged with the business prefix and rethrown as LogedException,
			// whichever of the two statements failed.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("历史数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.W005, placeHolder, ClearActivator.class, ex);
			super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据失败", ex);
		}finally{
			// Both statements are closed together here, including when only pst1 was created
			// before an error.
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * 申购申请和申购确认
	 */
	public String doSqBusinessPorcess() throws Exception {
		// Runs the application insert before the confirmation insert. If Sgsq throws, zdjsmxSgQr
		// is never called.
		Sgsq();
		zdjsmxSgQr();
		return null;
	}
	/**
	 * 申购申请
	 */
	public String Sgsq() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String>hmReplace = new HashMap<>();	

		try{
			// Key SGSQ selects the column mapping for subscription applications.
			sqlbuilder.setFieldToMaps(hmReplace, "SGSQ");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT A.*, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			// The source type is a literal here, not the inherited business-type list that the IPO
			// posting uses.
			buf.append(" WHERE C_DT_TYPE IN ('CWSS_SGSQ')");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A ");
			// Alias A must match the inner subquery. SETTCA and SETTINVEST must match the aliases
			// named in the NVL select list above.
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A" , "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A" , "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			// The builder binds its placeholders first, and the returned position takes the trade
			// date, which is the last placeholder.
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			// The inserted row count is logged as a success entry for this item.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
			super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎申购申请");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购申请").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎申购申请失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * 申购确认
	 * @throws Exception
	 */
	private String zdjsmxSgQr() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String>hmReplace = new HashMap<>();	

		try{
			// Private, so it is reached only through doSqBusinessPorcess. It uses the SGQR mapping
			// over the same CWSS_SGSQ source rows that Sgsq reads, so what it writes differs only
			// by that mapping.
			sqlbuilder.setFieldToMaps(hmReplace, "SGQR");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT A.*, ");
			// A missing CA code becomes a single space. The settlement investment class overrides
			// the trade's own class only when a lookup row matches.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DT_TYPE IN ('CWSS_SGSQ')");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A" , "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A" , "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			// The row count is logged as the subscription confirmation item.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎申购确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎申购确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎申购确认失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}
	/**
	 * 赎回确认
	 * @throws Exception 
	 */
	public String doShBusiness() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String>hmReplace = new HashMap<>();
		try{	

			// Key SHQR selects the redemption confirmation mapping. Unlike the subscription pair,
			// this method is called directly and not through a wrapper.
			sqlbuilder.setFieldToMaps(hmReplace, "SHQR");
			buf.append(sqlbuilder.buildInsSql());
			buf.append(" SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT A.*, ");
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE ");
			buf.append(" , NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_INVEST_CLS ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			// Reads only CWSS_SHQR source rows for the run date and the listed ports.
			buf.append(" WHERE C_DT_TYPE IN ('CWSS_SHQR')");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A" , "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A" , "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			pst.setDate(index++,DbFun.sqlDate(date));
			// The inserted row count is logged as the redemption confirmation item. Any error is
			// logged under the same name and rethrown as LogedException.
			int rowCount = pst.executeUpdate();
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎赎回确认").toString());
			super.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("场外申赎赎回确认");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("场外申赎赎回确认").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			super.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("场外申赎赎回确认失败", ex);
		}finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}	
		return null;
	}
}
