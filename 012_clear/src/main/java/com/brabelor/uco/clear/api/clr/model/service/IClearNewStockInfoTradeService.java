/*
 * Declares a run contract with no init, no date range and no log id. Supply a model, a business
 * list, a connection and a log wrapper, then call doClearTrade.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.List;

public interface IClearNewStockInfoTradeService {

	public void setModel(BaseModel baseModel);

	public void setLstBusiness(List<String> lstbusiness);

	public void setConnection(Connection conn);

	public String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
