/*
 * Fills the shared lstBusiness list that decides which business items run for the current date.
 * init builds the SqlBuilder that check needs, and initSecInfo builds the separate one that
 * checkSecInfo needs, so each check must follow its own init. check collects the distinct quote
 * modes recorded for the day across parameter portfolios. checkSecInfo yields cfgCode itself when
 * market data exists for it that day, and an empty list otherwise. Both methods replace
 * lstBusiness with a new list on each call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradeyfx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeyfx.config.TradeYfxEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsTradeYfx extends BaseClrProcess {
	/**
	 * Builder over the R_D_OS_TRADE table, created in init and read by check.
	 */
	private SqlBuilder sqlBuilder = null;
	/**
	 * Builder over the R_D_OS_MKT table, null until initSecInfo runs.
	 */
	private SqlBuilder secInfosqlBuilder = null;

	@Override
	public void init() throws Exception {
		sqlBuilder = new SqlBuilder(TradeYfxEnum.R_D_OS_TRADE, this);
	}

	public void initSecInfo() throws Exception {
		secInfosqlBuilder = new SqlBuilder(TradeYfxEnum.R_D_OS_MKT, this);
	}

	/**
	 * 检查业务项是否需要执行
	 */
	public void checkSecInfo() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			lstBusiness = new ArrayList<String>();
			// Because cfgCode is both the selected column and a filter, the query returns at most
			// one row. An empty result leaves lstBusiness empty.
			buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
			buf.append(secInfosqlBuilder.getTabName());
			buf.append(" WHERE D_MKT = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				lstBusiness.add(rs.getString("C_CFG_CODE"));
			}
		} catch (Exception ex) {
			// Errors here are rethrown unchanged with no error-table entry, unlike in check.
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
	/**
	 * 检查业务项是否需要执行
	 */
	public void check() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			lstBusiness = new ArrayList<String>();

			// Each distinct C_DV_QUT_MOD value for the date becomes one business item. A null mode
			// is added to the list as null.
			buf.append("SELECT DISTINCT C_DV_QUT_MOD FROM ");
			buf.append(sqlBuilder.getTabName());
			buf.append(" WHERE D_DATE = ? ");
			buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			rs = pst.executeQuery();
			while (rs.next()) {
				lstBusiness.add(rs.getString("C_DV_QUT_MOD"));
			}
		} catch (Exception ex) {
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

}
