/*
 * Feeds a BaseModel, a business list and a log wrapper into one ClearSjsLofcnTrade model and
 * returns the string from its doClearTrade. Every method forwards directly, so the model holds all
 * state. The wrapper takes no connection or dates and adds no ordering or checks of its own.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearSjsLofcnTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearSjsLofcnTrade;

import java.util.List;

public class ClearSjsLofcnTradeService implements IClearSjsLofcnTradeService {
	
	private ClearSjsLofcnTrade	clearSjsLofcnTrade	= new ClearSjsLofcnTrade();

	@Override
	public void setModel(BaseModel model) {
		clearSjsLofcnTrade.setModel(model);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearSjsLofcnTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearSjsLofcnTrade.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearSjsLofcnTrade.setLogWraper(logWraper);
	}

}
