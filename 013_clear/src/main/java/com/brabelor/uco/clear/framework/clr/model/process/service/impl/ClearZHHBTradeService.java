/*
 * Wraps one ClearZHHBTrade model behind the IClearZHHBTradeService interface and passes every call
 * straight to it. Callers set up the model through init, setDate and the setters, then run one of
 * three clearing methods. Each clearing method returns the model's String result unchanged. All
 * state lives in the model, so configuration reaches it only through these calls and must come
 * before the clearing call that depends on it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearZHHBTradeService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearZHHBTrade;

import java.sql.Connection;
import java.util.List;

public class ClearZHHBTradeService implements IClearZHHBTradeService {

	/**
	 * Built together with the service, so each factory-made service holds its own model and
	 * instance state is never shared between services.
	 */
	private ClearZHHBTrade clearZHHBTrade = new ClearZHHBTrade();
	
	public void init(String portCode, java.util.Date startDate,
			String clrItem, String mktValueCury) {
		// The four values go to the model's init in the same order, with no checks or defaults
		// added here.
		clearZHHBTrade.init(portCode, startDate, clrItem, mktValueCury);

	}


	public void setDate(java.util.Date dBeginDate, java.util.Date dEndDate) {
		clearZHHBTrade.setDate(dBeginDate, dEndDate);
	}

	@Override
	public void setRunningLogId(String runningLogCode, String clrCode) {
		clearZHHBTrade.setRunningLogId(runningLogCode, clrCode);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearZHHBTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setRunLog(RunningLog mRunLog) {
		clearZHHBTrade.setRunLog(mRunLog);
	}

	@Override
	public void setMkt(String mktCode) {
		clearZHHBTrade.setMkt(mktCode);
	}


	@Override
	public void setConnection(Connection connection) {
		clearZHHBTrade.setConnection(connection);
	}


	@Override
	public String doClearTrade() throws Exception {
		// Exceptions from the model reach the caller as they are; nothing here catches, logs or
		// retries.
		return clearZHHBTrade.doClearTrade();
	}


	@Override
	public String doGtGpzyhgCelarTrade() throws Exception {
		// Runs a separate clearing routine on the same configured model, so it sees whatever the
		// setters stored before.
		return clearZHHBTrade.doGtGpzyhgCelarTrade();
	}


	@Override
	public String doGtGpzyhgWgCzSjCelarTrade() throws Exception {
		// Like the other clearing methods, this one adds no handling of its own around the model
		// call.
		return clearZHHBTrade.doGtGpzyhgWgCzSjCelarTrade();
	}


	@Override
	public void setLogWraper(ClearLogWraper clearLogWraper) {
		clearZHHBTrade.setLogWraper(clearLogWraper);
	}

}
