/*
 * Forwards every IClearHJJYSTradeService call to one ClearHjjysTrade created with the service.
 * Setting the model, the business list and the log wrapper only stores them in that object, and
 * doClearTrade returns its result string or throws its exception unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearHJJYSTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearHjjysTrade;

import java.util.List;

public class ClearHJJYSTradeService implements IClearHJJYSTradeService{
	private ClearHjjysTrade clearHjjysTrade=new ClearHjjysTrade();

	@Override
	public void setModel(BaseModel model) {
		clearHjjysTrade.setModel(model);
		
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearHjjysTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearHjjysTrade.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearHjjysTrade.setLogWraper(logWraper);
	}

}
