/*
 * Holds a ClearJZTaTrade built in the constructor and exposes it through getClearTaTrade. Of the
 * other two methods, only setLogWraper passes its value on to that model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearJZTaTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearJZTaTrade;

public class ClearJZTaTradeService implements IClearJZTaTradeService{
	private ClearJZTaTrade clearTaTrade;
	private BaseModel model = null;
	public ClearJZTaTradeService(){
		clearTaTrade = new ClearJZTaTrade();
	}
	
	@Override
	public BaseClearTradeModel getClearTaTrade() {
		return clearTaTrade;
	}

	// Only kept on this service; the trade model does not receive it
	@Override
	public void setModel(BaseModel baseModel) {
		this.model = baseModel;
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		this.clearTaTrade.setLogWraper(logWraper);
	}

}
