/*
 * Declares a clearing job set up through init and setters for log id, run log, dates, business
 * list, connection, market, model and log wrapper. It runs through doClearTrade and exposes a
 * BaseClearTradeModel through getClearOsTrade. The interface enforces no call order.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearOsGzhgTradeService {

	/**
	 * 设置日志id
	 *
	 * @param runningLogId
	 * @param jobType
	 */
	public void setRunningLogId(String runningLogId, String jobType);

	/**
	 * 获得清算模型
	 *
	 * @return
	 */
	public BaseClearTradeModel getClearOsTrade();

	/**
	 * Here the third parameter is named tradeType, and setMkt supplies the market separately.
	 */
	public void init(String appId, Date clearDate, String tradeType, String scdm);

	public void setDate(Date dateFrom, Date dateTo);

	public void setRunLog(RunningLog runningLog);

	public void setLstBusiness(List<String> lstBusiness);

	public void setConnection(Connection connection);

	public String doClearTrade() throws Exception;

	public void setMkt(String mkt);
	
	/**设置模型**/
	public void setModel(BaseModel model);

	public void setLogWraper(ClearLogWraper clearLogWraper);
}
