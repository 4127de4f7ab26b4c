/*
 * Declares a job with four run methods, doClearTrade, doClearTradeDetail, doClearTradePCF and
 * doClearTradeSCD, which share the state set through init and setters. getMkt reads the market
 * back. The interface does not say which run methods a caller needs or in what order.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearOsETFService {

	public void init(String clearType, Date clearDate, String mkt, String userCode);

	public void setDate(Date beginDate, Date endDate);

	public void setRunningLogId(String runningLogId, String logType);

	public void setLstBusiness(List<String> lstBusiness);

	public void setRunLog(RunningLog runingLog);
	
	public void setMkt(String mkt);
	
	public String getMkt();

	public void setConnection(Connection conn);

	/**
	 * 执行清算交易数据
	 * 
	 * @return
	 * @throws Exception 
	 */
	public String doClearTrade() throws Exception;
	
	/**
	 * Carries no doc comment; like the other run methods, it returns a String and may throw any
	 * Exception.
	 */
	public String doClearTradeDetail() throws Exception;
	
	/**
	 * 执行清算持仓数据
	 * 
	 * @return
	 * @throws Exception 
	 */
	public String doClearTradePCF() throws Exception;

	/**
	 * 执行sh ssc清算
	 * 
	 * @return
	 * @throws Exception 
	 */
	public String doClearTradeSCD() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
