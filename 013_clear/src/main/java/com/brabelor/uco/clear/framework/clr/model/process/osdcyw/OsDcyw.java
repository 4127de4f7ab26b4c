/*
 * Collects business items for the run. check starts a new lstBusiness and runs one prepared query
 * that joins t_p_ab_port on fund code and keeps only rows for the config code and for ports listed
 * in R_D_CLR_PARAM. It adds each non-empty value read from the rows. The statement, result set and
 * buffer are released in finally, whether the query succeeds or fails.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osdcyw;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsDcyw extends BaseClrProcess {

	@Override
	public void init() throws Exception {
	}

	public void check() throws Exception {
		StringBuffer buf = new StringBuffer();
		PreparedStatement pst = null;
		ResultSet rs =null;
		try {
			lstBusiness = new ArrayList<String>();
			buf.append("");
			buf.append("  join t_p_ab_port B ");
			buf.append(" on t.FUNDCODE = b.c_ass_code ");
			buf.append("");
			buf.append(" AND t.C_CFG_CODE = ? ");
			buf.append(" AND b.C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
			pst = this.conn.prepareStatement(buf.toString());
			pst.setDate(1, DbFun.sqlDate(this.date));
			pst.setString(2, this.cfgCode);
			rs = pst.executeQuery();
			while(rs.next()){
				String tdString = rs.getString("");
				if(!StringUtil.IsNullOrEmptyT(tdString)){
					lstBusiness.add(tdString);
				}
			}
		} catch (Exception ex) {
			throw ex;
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			StringUtil.clearStringBuffer(buf);
		}
	}
}
