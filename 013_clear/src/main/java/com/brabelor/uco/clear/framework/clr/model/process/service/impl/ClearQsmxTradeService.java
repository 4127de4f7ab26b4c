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
	 * The field name does not match its type; it holds the ClearQsmxTrade model all methods here
	 * forward to.
	 */
	private ClearQsmxTrade clearZdTrade = new ClearQsmxTrade();

	@Override
	public void setModel(BaseModel baseModel) {
		clearZdTrade.setModel(baseModel);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearZdTrade.setLstBusiness(lstBusiness);
	}

	/**
	 * Uses the BaseModel and business list previously set on this instance.
	 */
	@Override
	public String doClearTrade() throws Exception {
		return clearZdTrade.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearZdTrade.setLogWraper(logWraper);
	}
}
