/*
 * Forwards every IClearSecBaseService call to one ClearSecBase model built in the constructor. The
 * setters hand port, date, log, market, business, connection and logger context to the model, and
 * doClearTrade runs it and returns its string. getMkt reads the market back from the model, so it
 * returns whatever the model holds at that moment; the service keeps no copy of its own.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearSecBaseService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearSecBase;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearSecBaseService  implements IClearSecBaseService{

	/**
	 * Starts null, but the constructor replaces it at once, so every method can call through it
	 * without a null check.
	 */
	private ClearSecBase clearSecBase = null;
	
	public ClearSecBaseService()
	{
		clearSecBase = new ClearSecBase();
	}
	@Override
	public void init(String portCode, Date cDate, String clrId, String CfgCode) {
		this.clearSecBase.init(portCode, cDate, clrId, CfgCode); 
	}

	@Override
	public void setDate(Date date, Date date2) {
		this.clearSecBase.setDate(date, date2); 
	}

	@Override
	public void setRunningLogId(String taskId, String clearCode) {
		this.clearSecBase.setRunningLogId(taskId, clearCode); 
	}

	@Override
	public void setLstBusiness(List<String> lstBusiness) {
		this.clearSecBase.setLstBusiness(lstBusiness); 
	}

	@Override
	public void setRunLog(RunningLog log) {
		this.clearSecBase.setRunLog(log); 
	}

	@Override
	public void setMkt(String mkt) {
		this.clearSecBase.setMkt(mkt); 
	}

	@Override
	public void setConnection(Connection con) {
		this.clearSecBase.setConnection(con); 
	}

	@Override
	public String doClearTrade() throws Exception {
		return this.clearSecBase.doClearTrade(); 
	}

	@Override
	public String getMkt() {
		return this.clearSecBase.getMkt(); 
	}

	@Override
	public void setLogWraper(ClearLogWraper logWraper) {
		this.clearSecBase.setLogWraper(logWraper); 
	}

}
