/*
 * Clears linked payment instructions. check first reads the distinct business types tagged on the
 * R_D_OS_TRADE rows for the day and this interface, for portfolios listed in R_D_CLR_PARAM, and
 * these become the business items. With none, a warning is logged and nothing runs; otherwise
 * ClearTradeExecutor runs them with the map from ClearMapForLdfkzl.xml. Failures are logged once
 * as E006 and rethrown as LogedException, and doClearTrade always returns null.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 联动发款指令清算模型：资金追加提取、收支结转、资金汇划三类打标识的结果（R_D_OS_TRADE 的业务类型）
 * 为业务项，按 ClearMapForLdfkzl.xml 执行清算；没有业务项时记警示。
 */
public class ClearLdfkzlTrade extends BaseClearTradeModel {
	@Override
	public String doClearTrade() throws Exception {
		// check replaces lstBusiness on every run, so items set through setLstBusiness are dropped
		// here.
		check();
		if (lstBusiness == null || lstBusiness.size() == 0) {
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			loginBuilder.setBusiItemName("业务项检查");
			// anything is never set, so W004 fills in an empty string and the warning text is
			// empty; only the item name 业务项检查 identifies it.
			loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
			getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
			// Returning here skips the executor, so a day with no tagged trades ends as a warning,
			// not an error.
			return null;
		}
		try {
			ClearTradeExecutor executor = new ClearTradeExecutor();
			executor.init(lstBusiness, loadClearMapFile());
			executor.setModel(this);
			executor.setLogWraper(getLogWraper());
			executor.execute();
		} catch (Exception ex) {
			// Already-logged failures pass through unchanged, so each failure has one error entry.
			if (ex instanceof LogedException) {
				throw (LogedException) ex;
			}
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("清算业务");
			loginBuilder.setBusiItemName("执行联动发款指令清算业务");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("联动发款指令清算业务执行失败!", ex);
		}
		return null;
	}

	/**
	 * 业务项：当日本接口、本次清算组合打标识得到的业务类型
	 */
	private void check() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// The new list is assigned before the query, so after a failure lstBusiness is empty.
			lstBusiness = new ArrayList<String>();
			buf.append("SELECT DISTINCT C_DT_TYPE FROM R_D_OS_TRADE ");
			buf.append(" WHERE D_TRADE = ? AND C_CFG_CODE = ? ");
			// Restricts the types to portfolios listed in R_D_CLR_PARAM.
			buf.append(" AND C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.date));
			pst.setString(2, this.cfgCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				String type = rs.getString("C_DT_TYPE");
				// Null or blank types are skipped. DISTINCT already removes repeats, but values
				// that differ only in surrounding spaces stay separate and are added untrimmed.
				if (type != null && type.trim().length() > 0) {
					lstBusiness.add(type);
				}
			}
		} catch (Exception ex) {
			// The failure is logged here and thrown as LogedException; it escapes doClearTrade
			// unchanged because check runs before that method's try.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查业务项");
			loginBuilder.setBusiItemName("检查当前执行业务项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("检查业务项执行失败!", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

	@Override
	public String getClearMapSource() throws Exception {
		// Resolved relative to this class's package; a missing resource gives getSource a null
		// stream.
		return super.getSource(this.getClass().getResourceAsStream("ClearMapForLdfkzl.xml"));
	}
}
