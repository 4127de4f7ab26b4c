/*
 * Forwards every IClearZdqqTradeService call to a single ClearZdqqTrade model owned by the
 * service. setModel and setLstBusiness store configuration on that model before doClearTrade runs
 * it, and the result and any exception come back unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearZdqqTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearZdqqTrade;

import java.util.List;

public class ClearZdqqTradeService implements IClearZdqqTradeService {
	/**
	 * One model per service instance, so configuration set on one service stays separate from
	 * others.
	 */
	private ClearZdqqTrade clearZdqqTrade = new ClearZdqqTrade();
	@Override
	public void setModel(BaseModel model) {
		clearZdqqTrade.setModel(model);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearZdqqTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public String doClearTrade() throws Exception {
		// The String result and any exception come straight from the model.
		return clearZdqqTrade.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper clearLogWraper) {
		clearZdqqTrade.setLogWraper(clearLogWraper);
	}

}
