/*
 * Declares a service contract whose init and setters take the user, business date, market,
 * business code, date range, log id with caller, running log, business list, connection, BaseModel
 * and log wrapper. It has two String-returning entry points.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.List;

public interface IClearWxIpoTradeService {
	public void init(String user,java.util.Date date,String mkt,String busiCode);
	public void setDate(java.util.Date start,java.util.Date end);
	public void setRunningLogId(String runningLogId,String caller);
	public void setRunLog(RunningLog runLog);
	public void setLstBusiness(List<String> lstBusiness);
	public void setConnection(Connection conn);
	String doClearTrade() throws Exception;
	public void setMkt(String mkt);
	public void setModel(BaseModel model);
    

	/**
	 * A second entry point beside doClearTrade, with the same String result and Exception.
	 */
	public String doWxipoClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
