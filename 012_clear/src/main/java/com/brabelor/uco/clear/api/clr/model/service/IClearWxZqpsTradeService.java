/*
 * Declares a service contract: init takes user, business date, market and business code, and
 * setters take the date range, log id with caller, running log, business list, connection, market
 * and BaseModel. doClearTrade returns a String or throws Exception. No log wrapper setter is
 * declared.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.List;

public interface IClearWxZqpsTradeService {
	/**
	 * @param user
	 * @param date
	 * @param mkt
	 * @param busiCode
	 */
	public void init(String user,java.util.Date date,String mkt,String busiCode);
	public void setDate(java.util.Date start,java.util.Date end);
	public void setRunningLogId(String runningLogId,String caller);
	public void setRunLog(RunningLog runLog);
	public void setLstBusiness(List<String> lstBusiness);
	public void setConnection(Connection conn);
	String doClearTrade() throws Exception;
	public void setMkt(String mkt);
	public void setModel(BaseModel model);
}
