/*
 * Checks whether PB security information exists for the inherited date and, if so, puts the PBSEC
 * business item into lstBusiness. init() must run before check(), because check() takes its table
 * name from the SqlBuilder that init() creates.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ospbsec;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ospbsec.config.PbSecEnum;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * PB证券信息
 */
public class OsPbSec extends BaseClrProcess{
	private SqlBuilder sqlbuilder = null;
	
	@Override
	public void init() throws Exception {
		sqlbuilder = new SqlBuilder(PbSecEnum.T_D_OD_SEC, this);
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
			// Filters on D_DATE alone, with no config-code or portfolio condition.
			buf.append(" WHERE D_DATE = ? ");
	
			pst = conn.prepareStatement(buf.toString());
	
			pst.setDate(1, DbFun.sqlDate(date));
			
			rs = pst.executeQuery();
	      
			while (rs.next()) {
		      String cfgCode = rs.getString("C_CFG_CODE");
	
			  // Only the INFI_JC_Security_PB code yields an item. Other codes leave the list
			  // empty, and DISTINCT means PBSEC is added at most once.
			  if ("INFI_JC_Security_PB".equals(cfgCode)) {
				  lstBusiness.add("PBSEC");
			  }
			}
			
		}catch (Exception ex) {
			// Errors are rethrown unchanged, with no log entry, unlike the PB dividend and
			// rights-issue checks.
			throw ex;
		}finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}

}
