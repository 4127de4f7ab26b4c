/*
 * Handles asset-custody transfer-of-custody trades in two steps against T_V_AC_TRADE_SE. init must
 * run first, because it creates the SqlBuilder that supplies the table name, the insert column
 * list and leading statement parameters for both methods. Delete removes rows of trade type ZQZH
 * for the current config code and trade date. ZTG copies R_D_OS_TRADE rows of type ZQZH_ZTG for
 * that date, enriched with a cash account and an investment class from left joins. Both methods
 * log failures and rethrow them as LogedException, and ZTG also logs its inserted row count.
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
 * 
 * 描述：资产托管转托管业务处理方法
 */
public class TradeSe extends BaseClrProcess {
	
	/**
	 * Assigned only in init; until then both Delete and ZTG fail when they call it.
	 */
	private SqlBuilder sqlbuilder = null;
	/**
	 * Provides the SETTCA and SETTINVEST left-join fragments that ZTG appends after the trade
	 * subquery.
	 */
	private SqlAssistant sqlAssist = null;
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(GtdzTradeEnum.T_V_AC_TRADE_SE, this);
		sqlAssist = new SqlAssistant();
	}

	/**
	 * 删除当前配置代码与交易日期下已生成的转托管数据，
	 * 以便重新计算。
	 */
	public String Delete() throws Exception {
		PreparedStatement pst1 = null;
		PreparedStatement pst2 = null;
		StringBuffer buf = new StringBuffer();
		try{
			//清理数据
			buf.setLength(0);
			buf.append("DELETE FROM ");
			buf.append(sqlbuilder.getTabName()).append(" A1 WHERE ");
			buf.append(" A1.C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			buf.append(" AND A1.C_CFG_CODE = ? ");
			buf.append(" AND A1.D_TRADE = ? ");
			// Only rows of trade type ZQZH are removed; other trade types for the same date and
			// config code stay in place.
			buf.append(" AND A1.C_TD_TYPE = 'ZQZH' ");
			pst2= conn.prepareStatement(buf.toString());
			int index1 = 0;
			// The builder binds its own parameters first and returns the next index, so config
			// code and then date follow in the order of their placeholders.
			index1 = sqlbuilder.setStatement(pst2, index1);
			pst2.setString(index1++, cfgCode);//配置代码
			pst2.setDate(index1++, DbFun.sqlDate(date));//交易日期
			pst2.executeUpdate();
		} catch (Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();//占位符
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("历史数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.W005, placeHolder, ClearActivator.class , ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据失败",ex);
		}finally{
			DbFun.closeStatementFinal(pst1,pst2);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	/**
	 * 资产托管转托管业务处理方法
	 */
	public String ZTG() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try{
			buf.setLength(0);
			buf.append(sqlbuilder.buildInsSql());
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			buf.append(" FROM ( SELECT A.ID_D_AC_TD_IVT, ");
			// When no cash account matches, C_CA_CODE is a single space instead of null.
			buf.append(" NVL(SETTCA.C_CA_CODE, ' ') AS C_CA_CODE, ");
			buf.append(" A.C_TD_TYPE, A.C_DT_TYPE AS C_DT_CODE,  A.C_DV_TYPE_SUB, A.C_PORT_CODE, ");
			buf.append(" A.D_TRADE, A.C_DV_PLAT, A.C_DTA_CODE,A.C_DV_ISSUE_MODE, ");
			// The trade's own security, variety, direction and market codes are kept under _I
			// names, because the columns below reuse the plain names for other trade fields.
			buf.append(" A.C_SEC_CODE AS C_SEC_CODE_I, A.C_SEC_VAR_CODE AS C_SEC_VAR_CODE_I, ");
			buf.append(" A.C_DC_CODE AS C_DC_CODE_I, A.C_MKT_CODE  AS C_MKT_CODE_I, ");
			// C_TD_CHAN_CODE is exposed as C_SEC_VAR_CODE, and an investment class from the
			// SETTINVEST join takes precedence over the trade's own class.
			buf.append(" A.C_TD_CHAN_CODE AS C_SEC_VAR_CODE, NVL(SETTINVEST.C_DV_INVEST_CLS, A.C_DV_INVEST_CLS) AS C_DV_INVEST_CLS, ");
			buf.append(" A.C_SH_ACC_CODE AS C_SEC_CODE, A.D_SETT,");
			// The application number and auxiliary sign are carried as C_MKT_CODE and C_DC_CODE,
			// so target rows hold them in those columns.
			buf.append(" A.C_APP_NO AS C_MKT_CODE, A.C_AUX_SIGN AS C_DC_CODE,");
			buf.append(" A.C_SH_ACC_CODE, A.N_TD_AMOUNT,A.N_TD_MONEY ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DT_TYPE = 'ZQZH_ZTG' ");
			// Only trades for portfolios listed in R_D_CLR_PARAM and for the current trade date
			// are read.
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");
			buf.append(" ) A ");
			buf.append(sqlAssist.buildLeftJoinSettCaSql("A", "SETTCA"));
			buf.append(sqlAssist.buildLeftJoinSettInvestClsSql("A", "SETTINVEST"));
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The trade date binds right after the builder's parameters, filling the only
			// placeholder written in this method.
			pst.setDate(index++, DbFun.sqlDate(date));// 交易日期
			int rowCount = pst.executeUpdate();
			//成功日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("转托管").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount,loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("转托管");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("转托管").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class , ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("转托管",ex);
		}finally {
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		// Always returns null; callers learn of failure only through the LogedException.
		return null;
	}
	
}
