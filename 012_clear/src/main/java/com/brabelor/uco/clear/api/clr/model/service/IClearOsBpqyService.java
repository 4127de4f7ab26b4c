/*
 * Declares a clearing job set up through init (portfolio code, asset date, storage code, market
 * config) and setters for a date range, running-log ids, business list, run log, connection and
 * log wrapper; doClearTrade runs it.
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
public interface IClearOsBpqyService {
	public void init(String portCode, Date assetDate, String storageCode, String mktConfig);

	public void setDate(Date dataBegin, Date dataEnd);

	public void setRunningLogId(String runningLogCode, String clearPart);

	public void setLstBusiness(List<String> lstBusinessData);

	public void setRunLog(RunningLog log);

	public void setConnection(Connection con);

	public String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
