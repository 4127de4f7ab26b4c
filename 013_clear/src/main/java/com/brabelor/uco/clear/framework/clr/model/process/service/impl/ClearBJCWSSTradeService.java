/*
 * Delegates every IClearBJCWSSTradeService call to one ClearBJCWSSTrade built when the service is
 * constructed. init, the date, run-log, business-list, connection and market setters, and setModel
 * hand their arguments straight to that model. doClearTrade returns the model's string unchanged,
 * and exceptions pass through to the caller. No log-wrapper setter is offered, and the service
 * keeps no state apart from the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearBJCWSSTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.ClearBJCWSSTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearBJCWSSTradeService implements IClearBJCWSSTradeService {
	/**
	 * A single model per service instance, so configuration set through one setter is visible to
	 * every later call on the same instance.
	 */
	private ClearBJCWSSTrade clearBJCWSSTrade = new ClearBJCWSSTrade();

	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		clearBJCWSSTrade.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		clearBJCWSSTrade.setDate(startDate,endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		clearBJCWSSTrade.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		clearBJCWSSTrade.setRunLog(runLog);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearBJCWSSTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		clearBJCWSSTrade.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearBJCWSSTrade.doClearTrade();
	}

	@Override
	public void setMkt(String mkt) {
		clearBJCWSSTrade.setMkt(mkt);
	}

	@Override
	public void setModel(BaseModel model){
		clearBJCWSSTrade.setModel(model);
	}
}
