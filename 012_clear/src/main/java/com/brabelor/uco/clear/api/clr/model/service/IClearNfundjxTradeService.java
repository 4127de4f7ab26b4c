/*
 * Declares a clearing job set up by init and setters and run by doClearTrade; it takes no
 * BaseModel. The market arrives twice, as init's third parameter and through setMkt. The interface
 * does not say which value an implementation keeps.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearNfundjxTradeService {

	public void init(String clearType, Date clearDate, String mkt, String userCode);

	public void setDate(Date beginDate, Date endDate);

	public void setRunningLogId(String runningLogId, String logType);

	public void setRunLog(RunningLog runingLog);

	public void setMkt(String mkt);
	
	public void setLstBusiness(List<String> lstBusiness);

	public void setConnection(Connection conn);

	public String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
