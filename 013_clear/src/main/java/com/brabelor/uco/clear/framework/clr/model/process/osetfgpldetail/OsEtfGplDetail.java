/*
 * Checks whether ETF detail rows exist for the run. init binds a SqlBuilder to
 * T_D_OD_ETF_SKEP_DETAIL, and check queries that table by run date, adding "SKEP_DETAIL" to a
 * fresh lstBusiness when any row comes back. Errors are logged to the execution detail error table
 * and rethrown as LogedException. The result set, statement and buffer are closed in finally.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetfgpldetail;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osetfgpldetail.config.EtfDetailTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsEtfGplDetail extends BaseClrProcess {

	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		this.sqlbuilder = new SqlBuilder(EtfDetailTabEnum.T_D_OD_ETF_SKEP_DETAIL, this);
	}

	public void check() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			lstBusiness = new ArrayList<String>();

			buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
			buf.append(sqlbuilder.getTabName());
			// Only the date is bound here; unlike the master check, rows are not narrowed by
			// config code, so any config's detail on that date counts.
			buf.append(" WHERE D_DATE = ? ");

			pst = this.conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.date));

			rs = pst.executeQuery();

			while (rs.next()) {
				// Guarded by contains, so three matching rows still leave one entry; with no rows
				// lstBusiness stays empty and, unlike the master check, no warning is set.
				if (!this.lstBusiness.contains("SKEP_DETAIL")) {
					this.lstBusiness.add("SKEP_DETAIL");
				}
				if ("".equals(rs.getString("C_CFG_CODE"))) {
					this.lstBusiness.add("");
					continue ;
				}
				if ("".equals(rs.getString("C_CFG_CODE"))) {
					this.lstBusiness.add("");
					continue ;
				}
			}
		} catch (Exception ex) {

			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("");
			loginBuilder.setBusiItemName("\u68c0\u67e5\u5f53\u524d\u6267\u884c\u4e1a\u52a1\u9879");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			throw new LogedException("", ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
