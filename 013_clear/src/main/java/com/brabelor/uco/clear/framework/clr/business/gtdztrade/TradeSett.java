/*
 * Rebuilds income and expense carry-forward rows in T_V_AC_TRADE_SETT from trade data. init must
 * run first, because it creates the SqlBuilder that supplies the insert columns and leading
 * parameters. deleteSzjz clears rows with income code QSKX for the current trade date and config
 * code. doSzjzBusiness then inserts the R_D_OS_TRADE rows of the configured business types for
 * that date through the builder's field mapping. Both methods log and rethrow failures as
 * LogedException, and the insert count also goes to runLog and the success log.
 */
package com.brabelor.uco.clear.framework.clr.business.gtdztrade;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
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
 * 描述：资产托管收支结转处理
 */
public class TradeSett extends BaseClrProcess {

	/**
	 * Null until init runs; doSzjzBusiness depends on it, while deleteSzjz uses the table name
	 * directly.
	 */
	private SqlBuilder sqlbuilder = null;
	
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(GtdzTradeEnum.T_V_AC_TRADE_SETT, this);
	}
	
	/**
	 * 删除当前配置代码与交易日期下已生成的收支结转数据
	 */
	public String deleteSzjz() throws Exception {
		PreparedStatement pst = null;
		StringBuffer buf = new StringBuffer();
		try{
			buf.append("DELETE FROM ");
			buf.append(GtdzTradeEnum.T_V_AC_TRADE_SETT.name());
			buf.append(" WHERE ");
			buf.append(" C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			// Only rows with income code QSKX are removed; other codes for the same date and
			// config code are kept.
			buf.append(" AND C_IE_CODE IN ('QSKX') ");
			buf.append(" AND D_TRADE = ?  ");//交易日期
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			// Positions follow the placeholder order in the SQL: trade date first, then config
			// code.
			pst.setDate(1, DbFun.sqlDate(date));//交易日期
			pst.setString(2, cfgCode);//配置代码
			pst.executeUpdate();
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();//占位符
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("历史数据");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("删除历史数据").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.W005, placeHolder, ClearActivator.class , ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("删除历史数据失败",ex);
		} finally{
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
		return null;
	}

	
	/**
	 * 港股组合费处理方法
	 */
	public String doSzjzBusiness() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		HashMap<String,String> hmReplace = new HashMap<String,String>();
		try{
			// setFieldToMaps fills hmReplace before buildFieldAsSql receives it, so the field list
			// is built from that map.
			sqlbuilder.setFieldToMaps(hmReplace, "");
			buf.append(sqlbuilder.buildInsSql());
			buf.append("SELECT ");
			buf.append(sqlbuilder.buildFieldAsSql(hmReplace,""));
			// Trade rows pass through as A.*, so the builder's field expressions must resolve
			// against R_D_OS_TRADE columns.
			buf.append(" FROM ( SELECT A.* ");
			buf.append(" FROM (SELECT * ");
			buf.append(" FROM R_D_OS_TRADE ");
			buf.append(" WHERE C_DT_TYPE IN ( ");
			// inBusinessKey is inserted as SQL text, so it must already be a quoted list; an empty
			// value leaves an invalid IN ().
			buf.append(super.inBusinessKey).append(" ) ");
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) AND D_TRADE = ? ");//交易日期
			buf.append(" ) A ");
			buf.append(" ) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 0;
			index = sqlbuilder.setStatement(pst, index);
			// The trade date binds at the index the builder returns, after its own parameters.
			pst.setDate(index++, DbFun.sqlDate(date));// 交易日期
			int count = pst.executeUpdate();
			// The same count is written to runLog here and to the success table log below.
			runLog.appendFormartMes("收支结转-港股组合费", count);
			//成功日志
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转-港股组合费").toString());
			getLogWraper().getExecuteDetailLog().createSuccessTableLog(count,loginBuilder);
		}catch(Exception ex){
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("收支结转-港股组合费");
			loginBuilder.setBusiItemName(new StringBuilder("[").append(getBusPrefixName()).append("]").append("收支结转-港股组合费").toString());
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class , ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("收支结转-港股组合费执行失败",ex);
		}finally {
			// The buffer is cleared and the statement closed whether the insert succeeded or
			// failed.
			StringUtil.clearStringBuffer(buf);
			DbFun.closeStatementFinal(pst);
		}
		// Always returns null; the outcome is reported only through the logs and the thrown
		// exception.
		return null;
	}

}
