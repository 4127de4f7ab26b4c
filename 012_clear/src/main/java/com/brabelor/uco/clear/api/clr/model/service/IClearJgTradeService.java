/*
 * Declares a clearing job set up through init and setters for log id, run log, dates, business
 * list, connection, model and market. It is started by doClearTrade, which returns a String or
 * throws. Unlike its siblings it offers no model getter and no log-wrapper setter.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearJgTradeService {

	/**
	 * 设置日志id
	 *
	 * @param runningLogId
	 * @param jobType
	 */
	public void setRunningLogId(String runningLogId, String jobType);

	public void init(String appId, Date clearDate, String tradeType, String scdm);

	public void setDate(Date dateFrom, Date dateTo);

	public void setRunLog(RunningLog runningLog);

	public void setLstBusiness(List<String> lstBusiness);

	public void setConnection(Connection connection);

	public String doClearTrade() throws Exception;
	
	/**设置模型**/
	public void setModel(BaseModel model);

	public void setMkt(String mkt);
}
