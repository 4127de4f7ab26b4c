/*
 * Forwards every IClearFispTradeService call to one ClearFispTrade built with the service. init,
 * the dates, run-log id, run log, business list, connection, market, BaseModel and log wrapper are
 * passed straight into that model. doClearTrade returns the model's string result unchanged, and
 * exceptions propagate. Because the model is created per instance, each service configures and
 * clears independently.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearFispTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearFispTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearFispTradeService implements IClearFispTradeService {
	/**
	 * The only state this service holds; every method acts on it and nothing resets it between
	 * calls.
	 */
	private ClearFispTrade clearFispTrade=new ClearFispTrade();

	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		clearFispTrade.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		clearFispTrade.setDate(startDate,endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		clearFispTrade.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		clearFispTrade.setRunLog(runLog);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearFispTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		clearFispTrade.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return clearFispTrade.doClearTrade();
	}

	@Override
	public void setMkt(String mkt) {
		clearFispTrade.setMkt(mkt);
	}

	@Override
	public void setModel(BaseModel model){
		clearFispTrade.setModel(model);
	}
	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearFispTrade.setLogWraper(logWraper);
	}
}
