/*
 * Exposes one ClearPnTrade model through IClearPnTradeService by forwarding each call to it.
 * Unlike the date-driven services beside it, it takes its run context as a BaseModel through
 * setModel rather than through init and setDate. It also takes a connection, a business list and a
 * log wrapper, and doClearTrade then returns the model's result string.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearPnTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearPnTrade;

import java.sql.Connection;
import java.util.List;

public class ClearPnTradeService implements IClearPnTradeService {

	private ClearPnTrade clearModel = new ClearPnTrade();

	@Override
	public void setConnection(Connection conn) {
		clearModel.setConnection(conn);
	}

	@Override
	public void setModel(BaseModel baseModel) {
		clearModel.setModel(baseModel);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearModel.setLstBusiness(lstBusiness);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearModel.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearModel.setLogWraper(logWraper);
	}

}
