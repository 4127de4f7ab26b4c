/*
 * Delegates to one ClearZdTrade model and is configured through setModel and the business list
 * instead of init or a connection. Callers set these first, then run doClearTrade or
 * doQqjsmxClearTrade, which return the model's String results unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearZdTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearZdTrade;

import java.util.List;

public class ClearZdTradeService implements IClearZdTradeService {

	/**
	 * Created per service instance, so separate services never share model state.
	 */
	private ClearZdTrade clearZdTrade = new ClearZdTrade();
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
		
		// Exceptions pass through unchanged to the caller.
		return clearZdTrade.doClearTrade();
	}

	@Override
	public String doQqjsmxClearTrade() throws Exception {
		
		// A second clearing routine on the same model instance, so it sees the same model and
		// business list.
		return clearZdTrade.doQqjsmxClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper clearLogWraper) {
		
		clearZdTrade.setLogWraper(clearLogWraper);
	}

}
