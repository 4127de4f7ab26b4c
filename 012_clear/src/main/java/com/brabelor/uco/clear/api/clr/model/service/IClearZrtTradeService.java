/*
 * Declares a service contract whose init and setters take the user, business date, market,
 * business code, data date range, log id with caller, running log, business list, JDBC connection,
 * market, BaseModel and log wrapper. The single entry point, doClearTrade, returns a String or
 * throws Exception.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.List;

public interface IClearZrtTradeService {
    /**
     * Exposes a BaseClearTradeModel, a different declared type from the BaseModel accepted by
     * setModel, so the two are not a plain getter-setter pair.
     */
    public BaseClearTradeModel getClearOsTrade();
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
    public void setLstBusiness(List<String> lstBusiness);
    public void setConnection(Connection conn);
    /**
     * 开始执行交易数据的转换
     * 可以在这个里面调用执行各种业务的转换
     * @throws Exception
     */
    String doClearTrade() throws Exception;
    public void setMkt(String mkt);
    /**
     * 设置model，即 BaseModel model
     * @param model
     */
    public void setModel(BaseModel model);

	public void setLogWraper(ClearLogWraper clearLogWraper);
}
