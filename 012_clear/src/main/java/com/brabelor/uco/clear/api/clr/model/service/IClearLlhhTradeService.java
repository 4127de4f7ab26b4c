/*
 * Declares a clearing job set up by init and setters, including a BaseModel and a log wrapper, and
 * run by doClearTrade, which returns a String or throws.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearLlhhTradeService {

	/**
	 * The third parameter, mkt, is the only market input in this contract, because no setMkt is
	 * declared.
	 */
	public void init(String clearType, Date clearDate, String mkt, String userCode);

	public void setDate(Date beginDate, Date endDate);

	public void setRunningLogId(String runningLogId, String logType);

	public void setLstBusiness(List<String> lstBusiness);

	public void setRunLog(RunningLog runingLog);

	public void setConnection(Connection conn);
	
	public void setModel(BaseModel model);

	public String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
