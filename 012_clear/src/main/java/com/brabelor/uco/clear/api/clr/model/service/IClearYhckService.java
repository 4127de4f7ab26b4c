/*
 * Declares a service contract whose init and setters take the user, business date, market,
 * business code, data date range, log id with caller, running log, JDBC connection, business list
 * and log wrapper. It has no market or model setter. Its entry point is doClearYhck rather than
 * doClearTrade, returning a String or throwing Exception.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.List;

public interface IClearYhckService {
    /**
     * 
     * @param user
     * @param date
     * @param mkt
     * @param busiCode
     */
    public void init(String user,java.util.Date date,String mkt,String busiCode);
    /**
     * 数据时间范围
     * @param start
     * @param end
     */
    public void setDate(java.util.Date start,java.util.Date end);
    public void setRunningLogId(String runningLogId,String caller);
    public void setRunLog(RunningLog runLog);
    public void setConnection(Connection conn);
    public void setLstBusiness(List<String> lstBusiness);
    /**
     * 开始执行数据的转换 可以在这个里面调用执行各种业务的转换
     * 
     * @throws Exception
     */
    public String doClearYhck() throws Exception;
    

	public void setLogWraper(ClearLogWraper logWraper);
}
