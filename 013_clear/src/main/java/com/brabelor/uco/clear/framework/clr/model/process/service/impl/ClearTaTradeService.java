/*
 * Fronts one ClearTaTrade model. doTaFxbcBusiness passes it lists of SelRiskPayBean and
 * FundTransferTrade, port codes and a trade date, and returns its string. Unlike the sibling
 * wrappers, setModel does not forward at once: the BaseModel is held here and pushed into the
 * model at the start of each doTaFxbcBusiness call.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearTaTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearTaTrade;
import com.brabelor.uco.support.comm.pojo.FundTransferTrade;

import dataservice.comm.pojo.SelRiskPayBean;

import java.util.Date;
import java.util.List;

public class ClearTaTradeService implements IClearTaTradeService {
	
	private ClearTaTrade clearTaTrade;

	/**
	 * Held until doTaFxbcBusiness runs; if setModel was never called it stays null, and null is
	 * what the model receives.
	 */
	private BaseModel model = null;
	
	public ClearTaTradeService() {
		clearTaTrade = new ClearTaTrade();
	}
	
	@Override
	public BaseClearTradeModel getClearTaTrade() {
		return this.clearTaTrade;
	}

	@Override
	public String doTaFxbcBusiness(List<SelRiskPayBean> lstDatas, List<FundTransferTrade> lstCashs, String portCodes, Date dTrade) throws Exception {
		// Re-applied on every call, so a setModel made between two calls takes effect on the next
		// one.
		clearTaTrade.setModel(this.model);
		return clearTaTrade.doTaFxbcBusiness(lstDatas, lstCashs, portCodes, dTrade);
	}

	@Override
	public void setModel(BaseModel baseModel) {
		this.model = baseModel;
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearTaTrade.setLogWraper(logWraper);
	}
}
