/*
 * Passes the IClearZdYtbkTradeService calls through to one ClearZdYtbkTrade model held by the
 * service. Callers supply a BaseModel and a business list first, then call doClearTrade, whose
 * String result and exceptions come straight from the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearZdYtbkTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearZdYtbkTrade;

import java.util.List;

public class ClearZdYtbkTradeService implements IClearZdYtbkTradeService{
	/**
	 * The field is named clearZdTrade but holds a ClearZdYtbkTrade. It is created per service
	 * instance.
	 */
	private ClearZdYtbkTrade clearZdTrade = new ClearZdYtbkTrade();
	@Override
	public void setModel(BaseModel model) {
		
		clearZdTrade.setModel(model);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		
		clearZdTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public String doClearTrade() throws Exception {
		
		return clearZdTrade.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper clearLogWraper) {
		
		clearZdTrade.setLogWraper(clearLogWraper);
	}
}
