/*
 * Contract for a clearing service set up through setters: a model, dates, run-log ids, a
 * RunningLog and ClearLogWraper, a market, a string list and a JDBC Connection. Four methods run
 * clearing work, each returning a String and declaring Exception.
 */
package com.brabelor.uco.clear.api.clr.model.service;

import com.brabelor.uco.clear.api.log.ClearLogWraper;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.control.execute.BaseModel;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public interface IUnstandardTradeService {
    public void setModel(BaseModel model);

    public void init(String logId, Date date, String type, String mkt);

    /**
     * Takes a date range, whereas init takes one Date.
     */
    public void setDate(Date startDate, Date endDate);

    public void setRunningLogId(String runningId, String scheduleTaskId);

    public void setRunLog(RunningLog runLog);

    public void setMkt(String mkt);

    public void setLstBusiness(List<String> lstBusiness);

    void setConnection(Connection connection);

    public String doClearTrade() throws Exception;

	public void setLogWraper(ClearLogWraper clearLogWraper);

	public String doFbYyfyClearTrade() throws Exception;

	public String doFbJysjClearTrade() throws Exception;

	public String doFbZqsjClearTrade() throws Exception;
}
