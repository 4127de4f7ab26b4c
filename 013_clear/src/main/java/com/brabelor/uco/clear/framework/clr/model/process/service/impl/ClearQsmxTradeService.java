/*
 * Passes a BaseModel context, a business list and a log wrapper into one ClearQsmxTrade model,
 * then runs its doClearTrade and returns the resulting string. Unlike several sibling services, it
 * offers no init, setDate or setConnection. The BaseModel, business list and log wrapper are the
 * only inputs this wrapper passes on.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.uco.clear.api.clr.model.service.IClearQsmxTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearQsmxTrade;

import java.util.List;

/**
 * 清算明细交易服务处理 
 */
public class ClearQsmxTradeService implements IClearQsmxTradeService {

	/**
	 * The ClearQsmxTrade model all methods here forward to.
	 */
	private ClearQsmxTrade clearQsmxTrade = new ClearQsmxTrade();

	@Override
	public void setModel(BaseModel baseModel) {
		clearQsmxTrade.setModel(baseModel);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearQsmxTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearQsmxTrade.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearQsmxTrade.setLogWraper(logWraper);
	}
}
