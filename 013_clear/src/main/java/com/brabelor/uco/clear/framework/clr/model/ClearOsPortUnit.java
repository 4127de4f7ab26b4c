/*
 * Reads every row of R_P_AA_PORT_UNIT into a PortUnit pojo, each one tagged with a constant
 * product-state column. The whole list goes to the port-unit data service through insertAndClear.
 * No clearing map or executor is used. The string the service returns decides which message goes
 * to the run log. The query uses the inherited connection conn, which this class does not close.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.sql.DefaultDBNameResolver;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.support.comm.para.aa.portunit.dao.PortUnitSqlBuilder;
import com.brabelor.uco.support.comm.para.aa.portunit.pojo.PortUnit;

import dataservice.service.IPortUnitDataService;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class ClearOsPortUnit extends BaseClearTradeModel {

	@Override
	public String doClearTrade() throws Exception {
		IPortUnitDataService service = (IPortUnitDataService) YssServiceFactory.getInstance().createService(IPortUnitDataService.class);
		List<BasePojo> pojoList = this.getPojos();
		String rs = service.insertAndClear(pojoList);
		// A blank result after trimming counts as success and logs the number of pojos sent; for
		// example, 12 rows logs a count of 12. Any other text is copied to the run log as is.
		if (rs.trim().length() == 0) {	
			runLog.appendMes("产生" + pojoList.size() + "条定向产品信息");
		} else {
			runLog.appendMes(rs);
		}
		runLog.appendMes("交易清算结束");
		return null;
	}

	/**
	 * Returns null because doClearTrade here never builds a ClearTradeExecutor, so no mapping is
	 * read.
	 */
	@Override
	public String getClearMapSource() throws Exception {
		return null;
	}
	
	public List<BasePojo> getPojos() throws Exception{
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		
		PreparedStatement pst = null;
		ResultSet rs = null;
				
		PortUnitSqlBuilder sqlbuilder = new PortUnitSqlBuilder();	
		ResultSetTools rsTools = new ResultSetTools(new DefaultDBNameResolver(), sqlbuilder);
		try {
			// The literal 'PS4' is selected as C_DV_PROD_STATE so every bean carries that state.
			// The query has no WHERE clause, so the whole table is loaded.
			String sql = " select A.*,'PS4' AS C_DV_PROD_STATE from R_P_AA_PORT_UNIT A  ";
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			while (rs.next()) {
				// rsTools turns the current row into a PortUnit and is set up with
				// PortUnitSqlBuilder and DefaultDBNameResolver.
				BasePojo t = rsTools.ResultToBean(rs, PortUnit.class);
				pojoList.add(t);
			}
			return pojoList;
		} catch (Exception ex) {
			throw ex;
		}finally{
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}
}
