/*
 * Collects the open-fund trade types that clearing must process for the inherited date and
 * cfgCode, and stores them in lstBusiness. The three off-exchange confirmation types are held back
 * and appended after all other types.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osopenfunds;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * 开放式基金
 */
public class OsOpenFunds extends BaseClrProcess{

	@Override
	public void init() throws Exception {}

	public void check() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {
			
			// 场外确认类业务放在最后处理
			ArrayList<String> cwQrList = new ArrayList<String>();
			
			// Replaced on each call, so types from an earlier check do not remain.
			lstBusiness = new ArrayList<String>();
			buf.append("SELECT DISTINCT C_DT_TYPE FROM R_D_OS_TRADE ");
			buf.append(" WHERE D_TRADE = ? ");
			buf.append(" AND C_CFG_CODE = ? ");
			buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
	
			pst = conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(date));
			pst.setString(2, cfgCode);
			rs = pst.executeQuery();
	      
			while (rs.next()) {
		      String tdString = rs.getString("C_DT_TYPE");
	
			  if (! StringUtil.IsNullOrEmptyT(tdString)) {
				  
				  // The three confirmation types CWSS_RGQR, CWSS_SGQR and CWSS_SHQR go to
				  // cwQrList. Every other non-empty type goes straight into lstBusiness in the
				  // order the rows are read.
				  if (! "CWSS_RGQR".equals(tdString) && ! "CWSS_SGQR".equals(tdString) && ! "CWSS_SHQR".equals(tdString)) {
					  
					  lstBusiness.add(tdString);
					  
				  } else {
					  
					  cwQrList.add(tdString);
				  }
			  }
			}
			
			// For example, rows of A, CWSS_SGQR and B give the list A, B, CWSS_SGQR.
			if (! cwQrList.isEmpty()) {
				
				lstBusiness.addAll(cwQrList);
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
