/*
 * Declares a clearing job set up through init and setters for a date range, running-log ids, run
 * log, market, business list, JDBC connection and log wrapper, then run by doClearTrade, which may
 * throw.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * 清算服务
 */
public interface IClearjymbdrService {
	/**
	 * The fourth argument is named mktValueCury here, unlike the cfgCode or configCode of several
	 * other services in this package.
	 */
	public void init(String portCode, Date startDate, String clrItem, String mktValueCury);

	public void setDate(Date dBeginDate, Date dEndDate);

	public void setRunningLogId(String runningLogCode, String clrCode);

	public void setRunLog(RunningLog mRunLog);

	public void setMkt(String mktCode);

	public void setLstBusiness(List<String> lstBusiness);

	public void setConnection(Connection connection);

	public String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper clearLogWraper);
}
