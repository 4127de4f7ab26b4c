/*
 * Forwards every IClearZSCWSSTradeService call to one ClearZSCWSSTrade model that is created with
 * the service. Configuration flows through init, setDate and the setters into that model, and then
 * doClearTrade runs the clearing step and returns the model's String result as is. The service
 * adds no validation or state of its own, so each call's behaviour is entirely the model's.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearZSCWSSTradeService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearZSCWSSTrade;

import java.sql.Connection;
import java.util.List;

public class ClearZSCWSSTradeService implements IClearZSCWSSTradeService {

	/**
	 * Each service instance owns its own model, so values set through one service never reach
	 * another.
	 */
	private ClearZSCWSSTrade clearModel = new ClearZSCWSSTrade();
	public void init(String portCode, java.util.Date startDate,
            String clrItem, String mktValueCury) {
		clearModel.init(portCode, startDate, clrItem, mktValueCury);
		
	}

	public void setDate(java.util.Date dBeginDate, java.util.Date dEndDate) {
		clearModel.setDate(dBeginDate, dEndDate);
		
	}

	public void setRunningLogId(String runningLogCode, String clrCode) {
		clearModel.setRunningLogId(runningLogCode, clrCode);
		
	}

	public void setRunLog(RunningLog mRunLog) {
		clearModel.setRunLog(mRunLog);
		
	}

	@Override
	public void setMkt(String mkt) {
		clearModel.setMkt(mkt);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearModel.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection connection) {
		clearModel.setConnection(connection);
		
	}

	@Override
	public String doClearTrade() throws Exception {
		// Exceptions from the model propagate unchanged. The return value is whatever String the
		// model produces.
		return clearModel.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper clearLogWraper) {
		clearModel.setLogWraper(clearLogWraper);
	}

}
