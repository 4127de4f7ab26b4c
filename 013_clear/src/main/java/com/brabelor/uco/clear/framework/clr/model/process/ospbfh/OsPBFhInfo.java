/*
 * Decides which PB dividend business items clearing must run on the inherited date. init() builds
 * a SqlBuilder for the PB dividend table, and check() uses its table name. So init() must run
 * first, or sqlbuilder is still null when check() calls it. check() maps the config codes found
 * for that date to business items in lstBusiness.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ospbfh;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ospbfh.config.PBFhEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * PB分红业务项检查
 */
public class OsPBFhInfo extends BaseClrProcess{
	/**
	 * Set only in init().
	 */
	private SqlBuilder sqlbuilder = null;
	
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(PBFhEnum.T_D_OD_FH_PB, this);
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
			// A row counts when either its dividend date or D_Date equals the clearing date, so
			// the same date is bound to both placeholders. Unlike the open-fund and new-stock
			// checks, there is no config-code or portfolio filter.
			buf.append(" WHERE FDividendDate = ? or D_Date = ?");
	
			pst = conn.prepareStatement(buf.toString());
			
			int index = 1;
			pst.setDate(index ++, DbFun.sqlDate(date));
			pst.setDate(index ++, DbFun.sqlDate(date));
			
			rs = pst.executeQuery();
	      
			while (rs.next()) {
				// This local variable hides the inherited cfgCode field inside the loop.
				String cfgCode = rs.getString("C_CFG_CODE");
				
				// INFI_ZX_FH_PB becomes PB_FH and INFI_ZX_FH_PBYFD is added unchanged. Any other
				// code, including null, is ignored. DISTINCT keeps each item to at most one entry.
				if ("INFI_ZX_FH_PB".equals(cfgCode)) {
					lstBusiness.add("PB_FH");
				} else if ("INFI_ZX_FH_PBYFD".equals(cfgCode)) {
					lstBusiness.add("INFI_ZX_FH_PBYFD");
				}
			}
			
		}catch(Exception ex){
			// Failures write an E006 entry to the execution detail log, then are rethrown wrapped
			// in LogedException with the original as cause.
			LogInfoBuilder loginBuilder = new LogInfoBuilder();
			InfoPlaceHolder placeHolder = new InfoPlaceHolder();
			
			placeHolder.setFunCodeId(FunEnum.assetclear);
			placeHolder.setAnything("检查业务项");
			loginBuilder.setBusiItemName("检查当前执行业务项");
			loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
			getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
			
			throw new LogedException("检查业务项执行失败!", ex);
		}finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
