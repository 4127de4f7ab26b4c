/*
 * Adapts a ClearGgtTrade to IClearGgtTradeService by holding one instance and passing every call
 * straight through to it. The service keeps no state of its own, so init and the setters store
 * their values only in that model. The three clearing methods, doClearTrade, doClearTradeEn and
 * doClearTradeSett, all run against that same configured object and return its result string or
 * throw its exception unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearGgtTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearGgtTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearGgtTradeService implements IClearGgtTradeService{
	/**
	 * Created with the service, so each service instance owns exactly one model for its whole
	 * life.
	 */
	private ClearGgtTrade clearGgtTrade=new ClearGgtTrade();
	/**
	 * Returns the live model rather than a copy, so changes made through it affect later calls on
	 * this service.
	 */
	public BaseClearTradeModel getClearGgtTrade() {
		return clearGgtTrade;
	}
	public void init(String portCode, Date date, String clrCode,
			String cfgCode) {
		clearGgtTrade.init(portCode, date, clrCode, cfgCode);
	}
	public void setDate(Date startDate, Date endDate) {
		clearGgtTrade.setDate(startDate, endDate);
	}
	public void setRunningLogId(String executeId, String itemId) {
		clearGgtTrade.setRunningLogId(executeId, itemId);
	}
	public void setRunLog(RunningLog runLog) {
		clearGgtTrade.setRunLog(runLog);
	}
	public void setLstBusiness(List<String> lstBusiness) {
		clearGgtTrade.setLstBusiness(lstBusiness);
	}
	public void setConnection(Connection conn) {
		clearGgtTrade.setConnection(conn);
	}
	public String doClearTrade() throws Exception {
		return clearGgtTrade.doClearTrade();
	}
	@Override
	public String doClearTradeEn() throws Exception {
		return clearGgtTrade.doClearTradeEn();
	}
	@Override
	public String doClearTradeSett() throws Exception {
		return clearGgtTrade.doClearTradeSett();
	}
	public void setMkt(String mkt) {
		clearGgtTrade.setMkt(mkt);
	}
	public void setModel(BaseModel model) {
		clearGgtTrade.setModel(model);
	}
	public void setLogWraper(ClearLogWraper logWraper) {
		clearGgtTrade.setLogWraper(logWraper);
	}

}
