/*
 * Forwards each IClearHJJYSGEMSTradeService call to a single ClearHjjysGEMSTrade created with the
 * service. Only the model, the business list and the log wrapper can be set here. The three
 * clearing methods pass their result string and any exception through unchanged, and all of them
 * act on the same model state.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearHJJYSGEMSTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearHjjysGEMSTrade;

import java.util.List;

public class ClearHJJYSGEMSTradeService implements IClearHJJYSGEMSTradeService {

	private ClearHjjysGEMSTrade clearHjjysGEMSTrade = new ClearHjjysGEMSTrade();

	@Override
	public void setModel(BaseModel model) {
		clearHjjysGEMSTrade.setModel(model);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearHjjysGEMSTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearHjjysGEMSTrade.doClearTrade();
	}

	/**
	 * Uses the same model instance as doClearTrade, so settings made before either call apply to
	 * both.
	 */
	@Override
	public String doClearTradeForKHYQCC() throws Exception {
		return clearHjjysGEMSTrade.doClearTradeForKHYQCC();
	}

	@Override
	public String doClearTradeForKHJQCC() throws Exception {
		return clearHjjysGEMSTrade.doClearTradeForKHJQCC();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearHjjysGEMSTrade.setLogWraper(logWraper);
	}

}
