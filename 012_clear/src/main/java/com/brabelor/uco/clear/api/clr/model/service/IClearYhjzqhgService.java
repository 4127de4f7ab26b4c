/*
 * Declares a service contract in which init and the setters take the user, business date, market,
 * business code, data date range, log id with caller, running log, business list, JDBC connection
 * and log wrapper. doClearTrade runs the conversion and returns a String or throws Exception. No
 * model setter is declared.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;

import java.sql.Connection;
import java.util.List;

public interface IClearYhjzqhgService {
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
    public void setMkt(String mkt);
    public void setLstBusiness(List<String> lstBusiness);
    public void setConnection(Connection conn);
    /**
     * 开始执行交易数据的转换
     * 可以在这个里面调用执行各种业务的转换
     * @throws Exception
     */
    public String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper logWraper);
}
