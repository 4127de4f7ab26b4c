/*
 * Decides whether the PB rights-issue business item must run on the inherited date. init() builds
 * a SqlBuilder for the PB rights-issue table and must be called before check(), which reads its
 * table name. check() adds PB_PG to lstBusiness when a matching config code is found.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ospbpg;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ospbpg.config.PBPgEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * PB供股业务项检查
 */
public class OsPBPgInfo extends BaseClrProcess {
	/**
	 * Null until init() assigns it.
	 */
	private SqlBuilder sqlbuilder = null;

	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(PBPgEnum.T_D_OD_PG_PB, this);
	}

	public void check() throws Exception {
		StringBuffer buf = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {

			lstBusiness = new ArrayList<String>();
			buf = new StringBuffer();
			buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
			buf.append(sqlbuilder.getTabName());
			// A row qualifies when either its ex-right date or D_Date equals the clearing date.
			// The same value is bound to both parameters. No config-code or portfolio filter
			// applies.
			buf.append(" WHERE FExRightDate = ? or D_Date = ?");

			pst = conn.prepareStatement(buf.toString());

			pst.setDate(1, DbFun.sqlDate(date));
			pst.setDate(2, DbFun.sqlDate(date));

			rs = pst.executeQuery();

			while (rs.next()) {
				String cfgCode = rs.getString("C_CFG_CODE");

				// Only INFI_ZX_PG_PB maps to an item. Since the query is DISTINCT, PB_PG is added
				// at most once, and the list stays empty when the code is absent.
				if ("INFI_ZX_PG_PB".equals(cfgCode)) {
					lstBusiness.add("PB_PG");
				}
			}
			
		} catch (Exception ex) {
			// Errors are logged as E006 to the execution detail log before being wrapped in
			// LogedException.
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
