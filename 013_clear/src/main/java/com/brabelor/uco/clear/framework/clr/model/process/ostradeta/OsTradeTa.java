/*
 * Builds the list of business items to run for the current configuration code and date, using
 * conn, cfgCode, date and lstBusiness inherited from BaseClrProcess. init must run before check
 * except when cfgCode is INFI_YHJZQFX, because every other branch takes its table name from the
 * SqlBuilder that init creates over the _R stock-share table. check replaces lstBusiness with
 * data-source codes. checkSMTA instead adopts a caller's list and appends trade types to it, so
 * both results end up in the same inherited field.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradeta;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeta.config.TradeTaTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 库存份额-初始化\检查
 *
 */
public class OsTradeTa extends BaseClrProcess {
	/**
	 * Builder over the stock-share _R table, set by init and read only in the general branch of
	 * check.
	 */
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
    	sqlbuilder = new SqlBuilder(TradeTaTabEnum.R_D_OS_TRADE_TA, this);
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
			// For INFI_YHJZQFX the query returns the literal code ZQJY_FX once if any row for the
			// date and the given portfolios has trade type ZQFX or a blank type. Otherwise the
			// list stays empty.
			if (cfgCode.equals("INFI_YHJZQFX")) {
				buf.append(" SELECT distinct 'ZQJY_FX' as C_DS_CODE FROM ");
				buf.append(" T_D_OD_YHJZQFX ");
				buf.append(" WHERE D_TRADE = ? ");
				// The portfolio codes are bound as one array parameter and unnested with TABLE(?).
				buf.append(" AND C_PORT_CODE IN(SELECT * FROM TABLE(?)) ");
				buf.append(" and (C_TRADE_TYPE = 'ZQFX' OR TRIM(C_TRADE_TYPE) IS NULL) ");
				pst = conn.prepareStatement(buf.toString());
				pst.setDate(1, DbFun.sqlDate(date));
				pst.setArray(2, getPortArray());
			} else {
				// Other codes read the distinct data-source codes stored for this cfgCode, limited
				// to portfolios in R_D_CLR_PARAM. No date filter applies in this branch.
				buf.append("SELECT DISTINCT C_DS_CODE FROM ");
				buf.append(sqlbuilder.getTabName());
				buf.append(" WHERE ");
				buf.append(" C_CFG_CODE = ? ");
				buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
				pst = conn.prepareStatement(buf.toString());
				pst.setString(1, cfgCode);
			}
			rs = pst.executeQuery();
			while (rs.next()) {
				lstBusiness.add(rs.getString("C_DS_CODE"));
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
	/**
	 * 将当日非空的交易类型追加到业务项列表
	 */
	public void checkSMTA(List<String> lstBusiness) throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// The caller's list becomes the shared field, so additions below are visible both to
			// the caller and through lstBusiness.
			this.lstBusiness=lstBusiness;
			buf.append("SELECT DISTINCT C_TD_TYPE FROM R_D_AC_TRADE_ZJZJ WHERE D_SETT = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst = conn.prepareStatement(buf.toString());
			int index = 1;
			pst.setDate(index++, DbFun.sqlDate(date));
			pst.setString(index++, cfgCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				// Only a value that is exactly one space is skipped. Entries already in the list
				// are not checked, so a trade type may appear twice.
				if(!rs.getString("C_TD_TYPE").equals(" ")) {
					lstBusiness.add(rs.getString("C_TD_TYPE"));
				}
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
