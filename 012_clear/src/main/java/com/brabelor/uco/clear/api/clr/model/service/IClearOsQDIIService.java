/*
 * Declares one configured job with four run methods, doClearTrade, doClearTradeBw,
 * doClearTradeForOMGEOJS and doClearTradeForJSHGTJY, which share the state set through init and
 * setters. The interface does not say which of them a caller must invoke or in what order.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

/**
 * QDII清算
 * 
 */
public interface IClearOsQDIIService {

	public void init(String clearType, Date clearDate, String mkt, String userCode);

	public void setDate(Date beginDate, Date endDate);

	public void setRunningLogId(String runningLogId, String logType);

	public void setRunLog(RunningLog runingLog);

	public void setConnection(Connection conn);
	
	public void setLstBusiness(List<String> lstBusiness);

	/**
	 * 清算附表
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doClearTrade() throws Exception;

	/**
	 * 清算债券利息
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doClearTradeBw() throws Exception;
	
	/**
	 * Has no doc comment; like the other run methods, it returns a String and may throw any
	 * Exception.
	 */
	public String doClearTradeForOMGEOJS() throws Exception ;
	
	public String doClearTradeForJSHGTJY() throws Exception ;

	public void setLogWraper(ClearLogWraper logWraper);
}
