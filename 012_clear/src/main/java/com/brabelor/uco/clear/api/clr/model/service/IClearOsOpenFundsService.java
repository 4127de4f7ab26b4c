/*
 * Declares a clearing job set up through init, a BaseModel and setters for a date range,
 * running-log ids, run log, business list, JDBC connection and log wrapper, and run by
 * doClearTrade.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 清算服务
 */
public interface IClearOsOpenFundsService {
	public void init(String portCode, Date checkDate, String usercode, String configCode);

	public void setModel(BaseModel baseModel);

	public void setDate(Date beginDate, Date endDate);

	/**
	 * Its second argument is named portCode, the same name as the first argument of init.
	 */
	public void setRunningLogId(String runningLogId, String portCode);

	public void setRunLog(RunningLog runLog);

	public void setLstBusiness(List<String> lstBusiness);

	public String doClearTrade() throws Exception;

	public void setConnection(Connection connection);

	public void setLogWraper(ClearLogWraper clearLogWraper);
}
