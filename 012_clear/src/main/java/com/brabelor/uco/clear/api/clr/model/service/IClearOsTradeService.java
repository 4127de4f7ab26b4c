/*
 * Declares a service contract whose init and setters take the user, business date, market,
 * business code, data date range, log id with caller, running log, business list, model, log
 * wrapper and JDBC connection. Its single entry point, doClearTrade, runs the conversion and
 * returns a String or throws Exception.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;

import java.sql.Connection;
import java.util.List;

public interface IClearOsTradeService {
    /**
     * Exposes a BaseClearTradeModel; setModel takes a BaseModel, a different declared type.
     */
    public BaseClearTradeModel getClearOsTrade();

    /**
     * 
     * @param user
     * @param date
     * @param mkt
     * @param busiCode
     */
    public void init(String user, java.util.Date date, String mkt, String busiCode);

    /**
     * 数据时间范围
     * 
     * @param start
     * @param end
     */
    public void setDate(java.util.Date start, java.util.Date end);

    public void setRunningLogId(String runningLogId, String caller);

    public void setRunLog(RunningLog runLog);

    public void setLstBusiness(List<String> lstBusiness);

    public void setConnection(Connection conn);

    /**
     * 开始执行交易数据的转换 可以在这个里面调用执行各种业务的转换
     * 
     * @throws Exception
     */
    String doClearTrade() throws Exception;

    public void setMkt(String mkt);

    /**
     * 设置model，即 BaseModel model
     * 
     * @param model
     */
    public void setModel(BaseModel model);

    /**
     * The log wrapper is a separate handle from the RunningLog passed to setRunLog.
     */
    public void setLogWraper(ClearLogWraper logWraper);

}
