/*
 * Declares a clearing job that takes a BaseModel and a log wrapper along with init and setters. It
 * runs through doClearTrade and exposes a BaseClearTradeModel through getClearOsHq. It declares no
 * setMkt.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearOsHqService {

	/**
	 * 获得清算汇兑模型
	 *
	 * @return
	 */
	public BaseClearTradeModel getClearOsHq();

	/**
	 * The order is appId, clearDate, tradeType, scdm; three of these are Strings passed by
	 * position, so swapping them compiles without warning.
	 */
	public void init(String appId, Date clearDate, String tradeType, String scdm);
	
	public void setModel(BaseModel model);

	public void setDate(Date dateFrom, Date dateTo);

	public void setRunningLogId(String runningLogId, String jobType);

	public void setRunLog(RunningLog runningLog);

	public void setLstBusiness(List<String> lstBusiness);

	public String doClearTrade() throws Exception;

	public void setConnection(Connection connection);

	public void setLogWraper(ClearLogWraper clearLogWraper);
}
