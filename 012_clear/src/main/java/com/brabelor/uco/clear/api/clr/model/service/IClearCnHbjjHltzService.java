/*
 * The same members as the Cjyl-style service: init, setters for dates, run log, market, business
 * list, connection and log wrapper, then doClearTrade, which returns a String. It takes no
 * BaseModel.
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
public interface IClearCnHbjjHltzService {
	public void init(String portCode, Date date, String clrCode, String cfgCode);

	public void setDate(Date startDate, Date endDate);

	public void setRunningLogId(String executeId, String itemId);

	public void setRunLog(RunningLog runLog);

	public void setMkt(String mkt);

	public void setLstBusiness(List<String> lstBusiness);

	public void setConnection(Connection conn);

	/**
	 * The single result-returning method; failures are thrown as Exception.
	 */
	public String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
