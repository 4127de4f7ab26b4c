/*
 * Implements IClearLlhhTradeService as a pass-through to one ClearLlhhTrade created with the
 * service. The init values, date range, run-log ids, business list, run log, connection, model and
 * log wrapper are stored only in that model, so they are what doClearTrade works with. Its result
 * string or exception reaches the caller unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearLlhhTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearLlhhTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearLlhhTradeService implements IClearLlhhTradeService {

	/**
	 * Built once per service, so each service the factory returns starts with a fresh model.
	 */
	private ClearLlhhTrade clearLlhhTrade = new ClearLlhhTrade();
	
	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		clearLlhhTrade.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		clearLlhhTrade.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		clearLlhhTrade.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearLlhhTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		 clearLlhhTrade.setRunLog(runLog);
	}

	/**
	 * Only passes the connection on; this class does not open or close it.
	 */
	@Override
	public void setConnection(Connection conn) {
		 clearLlhhTrade.setConnection(conn);
	}

	@Override
	public void setModel(BaseModel baseModel) {
		clearLlhhTrade.setModel(baseModel);
	}

	@Override
	public String doClearTrade() throws Exception {		
		return clearLlhhTrade.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		this.clearLlhhTrade.setLogWraper(logWraper);
	}

}
