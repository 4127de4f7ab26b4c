/*
 * Declares a clearing job set up through init and setters for a date range, running-log ids,
 * business list, run log, market, JDBC connection and log wrapper; doClearTrade runs it and getMkt
 * reads back the market.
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
public interface IClearSecBaseService {
	public void init(String portCode, Date cDate, String clrId, String CfgCode);

	public void setDate(Date date, Date date2);

	public void setRunningLogId(String taskId, String clearCode);

	public void setLstBusiness(List<String> lstBusiness);

	public void setRunLog(RunningLog log);

	public void setMkt(String mkt);

	public void setConnection(Connection con);

	public String doClearTrade() throws Exception;

	public String getMkt();

	public void setLogWraper(ClearLogWraper logWraper);
}
