/*
 * Wraps a ClearGtdzTrade behind IClearGtdzTradeService and forwards each call to the one model
 * built in the constructor. Values given through init and the setters are stored only in that
 * model, so they shape what a later doClearTrade on the same service does. The returned string and
 * any exception come straight from the model.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearGtdzTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearGtdzTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearGtdzTradeService implements IClearGtdzTradeService {
	
	/**
	 * Starts as null, but the constructor replaces it before any method can run, so the forwarding
	 * calls below always reach a model.
	 */
	private ClearGtdzTrade clearGtdzTrade=null;
	
	public ClearGtdzTradeService() {
		this.clearGtdzTrade=new ClearGtdzTrade();
	}
	
	@Override
	public BaseClearTradeModel getClearGtdzTrade() {
		return this.clearGtdzTrade;
	}

	@Override
	public void init(String portCode, Date date, String clrCode, String cfgCode) {
		this.clearGtdzTrade.init(portCode, date, clrCode, cfgCode);
	}

	@Override
	public void setDate(Date startDate, Date endDate) {
		this.clearGtdzTrade.setDate(startDate, endDate);
	}

	@Override
	public void setRunningLogId(String executeId, String itemId) {
		this.clearGtdzTrade.setRunningLogId(executeId, itemId);
	}

	@Override
	public void setRunLog(RunningLog runLog) {
		this.clearGtdzTrade.setRunLog(runLog);
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		this.clearGtdzTrade.setLstBusiness(lstBusiness);
	}

	@Override
	public void setConnection(Connection conn) {
		this.clearGtdzTrade.setConnection(conn);
	}

	@Override
	public String doClearTrade() throws Exception {
		return this.clearGtdzTrade.doClearTrade();
	}

	@Override
	public void setMkt(String mkt) {
		this.clearGtdzTrade.setMkt(mkt);
	}

	@Override
	public void setModel(BaseModel baseModel) {
		this.clearGtdzTrade.setModel(baseModel);
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		this.clearGtdzTrade.setLogWraper(logWraper);
	}
	

}
