/*
 * Declares one configured job with seven run methods, from doClearTrade to doClearLtjwfh. All of
 * them take no arguments, return a String, are declared to throw Exception, and share the state
 * set through init and setters, including setMkt. The interface fixes no order among the run
 * methods.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearOsQyInfoService {

	public void init(String clearType, Date clearDate, String mkt, String userCode);

	public void setDate(Date beginDate, Date endDate);

	public void setRunningLogId(String runningLogId, String logType);

	public void setLstBusiness(List<String> lstBusiness);

	public void setRunLog(RunningLog runingLog);

	/**
	 * No getMkt is declared, so the market set here cannot be read back through this type.
	 */
	public void setMkt(String mkt);

	public void setConnection(Connection conn);

	/**
	 * 执行清算持仓数据
	 * 
	 * @return
	 * @throws Exception 
	 */
	public String doClearTrade() throws Exception;

	/**
	 * 执行清算港股通资金主表
	 * 
	 * @return
	 * @throws Exception 
	 */
	public String doClearGgtTzxx() throws Exception;
	
	/**
	 * 执行清算沪深港通资金主表
	 * 
	 * @return
	 * @throws Exception 
	 */
	public String doClearSgtTzxx() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);

	/**
	 * This method and the three after it have no doc comments; their names are the only
	 * description the interface gives.
	 */
	public String doClearFxdmzh() throws Exception;

	public String doClearTsgt() throws Exception;

	public String doClearGpzwmcdr() throws Exception;

	public String doClearLtjwfh() throws Exception;
}
