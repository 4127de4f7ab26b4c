/*
 * Wraps one ClearZrtTradeIvt model and forwards every IClearZrtTradeService call to it. The model
 * can be configured through init, setDate and the connection, log and market setters, or through
 * setModel, and doClearTrade then runs it. getClearOsTrade hands out the model itself, so callers
 * can work on the same instance the service uses.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearZrtTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearZrtTradeIvt;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearZrtTradeService implements IClearZrtTradeService {

	/**
	 * Created with the service and never replaced, so getClearOsTrade always returns this same
	 * object.
	 */
	private ClearZrtTradeIvt clearModel = new ClearZrtTradeIvt();

	/**
	 * Returns the live model rather than a copy, typed as the BaseClearTradeModel supertype.
	 * Changes made through it affect later calls on this service.
	 */
	public BaseClearTradeModel getClearOsTrade() {
		return clearModel;
	}

	@Override
	public void init(String portCode, Date startDate, String clrItem, String mktValueCury) {
		clearModel.init(portCode, startDate, clrItem, mktValueCury);
	}

	@Override
	public void setDate(Date dBeginDate, Date dEndDate) {
		clearModel.setDate(dBeginDate, dEndDate);
	}

	@Override
	public void setRunningLogId(String runningLogCode, String clrCode) {
		clearModel.setRunningLogId(runningLogCode, clrCode);
	}

	@Override
	public void setRunLog(RunningLog mRunLog) {
		clearModel.setRunLog(mRunLog);
	}

	@Override
	public void setConnection(Connection connection) {
		clearModel.setConnection(connection);
	}

	@Override
	public void setMkt(String mktCode) {
		clearModel.setMkt(mktCode);
	}

	@Override
	public void setModel(BaseModel model) {
		
		clearModel.setModel(model);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		clearModel.setLstBusiness(lstBusiness);
	}

	@Override
	public String doClearTrade() throws Exception {
		// Exceptions from the model pass through; the String result is returned as is.
		return clearModel.doClearTrade();
	}

	@Override
	public void setLogWraper(ClearLogWraper clearLogWraper) {
		clearModel.setLogWraper(clearLogWraper);
	}

}
