/*
 * Declares a job with two run methods, doClearTrade and doClearFundchg, which share one
 * configuration made through init and setters. getMkt reads the market back.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IClearOsBBHService {
	
	public void init(String clearType, Date clearDate, String mkt, String userCode);
	
	public void setDate(Date beginDate, Date endDate);
	
	public void setRunningLogId(String runningLogId, String logType);
	
	public void setLstBusiness(List<String> lstBusiness);
	
	public void setRunLog(RunningLog runingLog);
	
	public void setMkt(String mkt);
	
	/**
	 * Pairs with setMkt; the interface does not say whether it also reflects init's mkt argument.
	 */
	public String getMkt();
	
	public void setConnection(Connection conn);
	
	/**
	 * 执行清算交易数据
	 * 
	 * @return
	 * @throws Exception 
	 */
	public String doClearTrade() throws Exception;
	
	public String doClearFundchg() throws Exception;
	

	public void setLogWraper(ClearLogWraper logWraper);
}
