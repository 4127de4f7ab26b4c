/*
 * Delegates every IClearGfjxTradeService call to one ClearGfjxTrade created with the service. init
 * and the setters for dates, run-log ids, run log, market, business list, connection and log
 * wrapper pass their arguments straight to that model. Two clearing entry points exist:
 * doClearTrade returns the model's string result, and doClearTradeforZSZQ returns the model's int
 * result. Both act on the same configured model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearGfjxTradeService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearGfjxTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearGfjxTradeService implements IClearGfjxTradeService {
	private ClearGfjxTrade clearGfjxTrade=new ClearGfjxTrade();
	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		clearGfjxTrade.init(portCode, date, clrCode, cfgCode);
	}
	
	@Override
	public void setDate(Date startDate,Date endDate) {
		clearGfjxTrade.setDate(startDate,endDate);
	}
	
	@Override
	public void setRunningLogId(String executeId, String itemId) {
		clearGfjxTrade.setRunningLogId(executeId, itemId);
	}
	
	@Override
	public void setRunLog(RunningLog runLog) {
		clearGfjxTrade.setRunLog(runLog);
	}
	
	@Override
	public void setMkt(String mkt) {
		clearGfjxTrade.setMkt(mkt);
	}
	
	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearGfjxTrade.setLstBusiness(lstBusiness);
	}
	
	@Override
	public void setConnection(Connection conn) {
		clearGfjxTrade.setConnection(conn);
	}
	
	@Override
	public String doClearTrade() throws Exception {
		return clearGfjxTrade.doClearTrade();
	}
	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		clearGfjxTrade.setLogWraper(logWraper);
	}
	/**
	 * Calls the model's separate int-returning clearing method rather than doClearTrade. It reuses
	 * whatever init and the setters have already placed in the shared model.
	 */
	@Override
	public int doClearTradeforZSZQ() throws Exception {
		return clearGfjxTrade.doClearTradeforZSZQ();
	}

}
