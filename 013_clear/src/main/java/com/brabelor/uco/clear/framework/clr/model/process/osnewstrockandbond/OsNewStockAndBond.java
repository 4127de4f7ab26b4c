/*
 * Collects the business codes that the clearing check must run for new stock and bond records on
 * the clearing date. check() reads distinct codes for the inherited date and cfgCode and stores
 * them in the inherited lstBusiness list.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osnewstrockandbond;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 清算检查需要处理的 新股新券
 */
public class OsNewStockAndBond extends BaseClrProcess {

	@Override
	public void init() throws Exception {
		
	}

	public void check() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {
			
			// A fresh list on each call keeps codes from an earlier check from carrying over.
			lstBusiness = new ArrayList<String>();
			buf.append("SELECT DISTINCT a.C_dt_CODE FROM t_d_od_xgxzls a ");
			buf.append(" join t_p_ab_port b");
			// The join maps each record's portfolio code to a portfolio through its asset code, so
			// the filter below can apply to the joined portfolio.
			buf.append(" on a.c_port_code = b.c_ass_code");
			buf.append(" WHERE a.D_TRADE = ? ");
			buf.append(" AND a.C_CFG_CODE = ? ");
			// Only portfolios listed in R_D_CLR_PARAM count.
			buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
	
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			rs = pst.executeQuery();
			
	      while (rs.next()) {
	
				String tdString = rs.getString("C_DT_CODE");
				
				// Null or empty codes are skipped, so they never reach lstBusiness.
				if (! StringUtil.IsNullOrEmptyT(tdString)) {
					
					lstBusiness.add(tdString);
				}
	      }
			
		}catch (Exception ex) {
			throw ex;
		}finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
