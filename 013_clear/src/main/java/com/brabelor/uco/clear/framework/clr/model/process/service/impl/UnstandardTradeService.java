/*
 * Delegates every IUnstandardTradeService call to one ClearUnstandardTrade model built in the
 * constructor. Setup can come through init, setDate and the setters, or through setModel. The
 * caller then runs doClearTrade or one of the three doFb routines. Each returns the model's String
 * result and lets exceptions through, and all of them act on the same configured model instance.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IUnstandardTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearUnstandardTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class UnstandardTradeService implements IUnstandardTradeService{
	
	/**
	 * Declared null and assigned in the constructor, so it is never null once construction
	 * finishes.
	 */
	private ClearUnstandardTrade bocimTrade = null;
	
	/**
	 * Creating the model here gives each service instance its own model.
	 */
	public UnstandardTradeService(){
		this.bocimTrade = new ClearUnstandardTrade();
	}
	
	@Override
	public void init(String portCode, Date startDate, String clrItem, String mktValueCury) {
		this.bocimTrade.init(portCode, startDate, clrItem, mktValueCury);
	}

	@Override
	public void setDate(Date dBeginDate, Date dEndDate) {
		this.bocimTrade.setDate(dBeginDate, dEndDate);
	}

	@Override
	public void setRunningLogId(String runningLogCode, String clrCode) {
		this.bocimTrade.setRunningLogId(runningLogCode, clrCode);
	}

	@Override
	public void setRunLog(RunningLog mRunLog) {
		this.bocimTrade.setRunLog(mRunLog);
	}

	@Override
	public void setMkt(String mktCode) {
		this.bocimTrade.setMkt(mktCode);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		this.bocimTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection connection) {
		this.bocimTrade.setConnection(connection);
	}

	@Override
	public String doClearTrade() throws Exception {
		return this.bocimTrade.doClearTrade();
	}

	public void setModel(BaseModel model)
	{
		this.bocimTrade.setModel(model);
	}

	@Override
	public void setLogWraper(ClearLogWraper clearLogWraper) {
		this.bocimTrade.setLogWraper( clearLogWraper);
	}

	@Override
	public String doFbYyfyClearTrade() throws Exception {
		// Runs on the same model as doClearTrade, so it uses the configuration already stored by
		// the setters.
		return this.bocimTrade.doFbYyfyClearTrade();
	}

	@Override
	public String doFbJysjClearTrade() throws Exception {
		// Passes exceptions through unchanged; the result is the model's String.
		return this.bocimTrade.doFbJysjClearTrade();
	}

	@Override
	public String doFbZqsjClearTrade() throws Exception {
		// Like the other doFb calls, it adds nothing around the model call.
		return this.bocimTrade.doFbZqsjClearTrade();
	}
}
