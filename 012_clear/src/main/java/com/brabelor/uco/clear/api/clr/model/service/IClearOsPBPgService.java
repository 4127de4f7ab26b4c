/*
 * Declares init, setters for dates, log id, business list, run log, connection and log wrapper,
 * and doClearTrade as the single run method, which returns a String or throws any Exception. No
 * market setter or BaseModel input is declared.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearOsPBPgService {

	public void init(String clearType, Date clearDate, String mkt, String userCode);

	public void setDate(Date beginDate, Date endDate);

	public void setRunningLogId(String runningLogId, String logType);

	public void setLstBusiness(List<String> lstBusiness);

	public void setRunLog(RunningLog runingLog);

	public void setConnection(Connection conn);

	/**
	 * 执行清算
	 * 
	 * @return
	 * @throws Exception 
	 */
	public String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper clearLogWraper);
}
