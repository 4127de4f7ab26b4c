/*
 * Wraps one ClearGzqqTrade model behind IClearGzqqTradeService and forwards each call to it with
 * the arguments unchanged. The setters and doClearTrade share that one instance, so what the
 * setters pass in and what doClearTrade runs on are the same object. The model is never handed
 * out, so callers reach it only through these methods.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearGzqqTradeService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearGzqqTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsGzqqService implements IClearGzqqTradeService {
    /**
     * Built with the service and never replaced, so each service from ClearOsGzqqFactory brings
     * its own model and shares no state with the others.
     */
    private ClearGzqqTrade clearOsTrade = new ClearGzqqTrade();


    @Override
    public void init(String portCode, Date checkDate, String usercode, String configCode) {
        this.clearOsTrade.init(portCode, checkDate, usercode, configCode);
    }

    @Override
    public void setDate(Date beginDate, Date endDate) {
        this.clearOsTrade.setDate(beginDate, endDate);
    }

    @Override
    public void setRunningLogId(String runningLogId, String portCode) {
        this.clearOsTrade.setRunningLogId(runningLogId, portCode);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        this.clearOsTrade.setRunLog(runLog);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearOsTrade.setLstBusiness(lstBusiness);
    }

    @Override
    public void setConnection(Connection connection) {
        this.clearOsTrade.setConnection(connection);
    }

    @Override
    public String doClearTrade() throws Exception {
        return this.clearOsTrade.doClearTrade();
    }

    @Override
    public void setMkt(String mkt) {
        this.clearOsTrade.setMkt(mkt);
    }

    @Override
    public void setLogWraper(ClearLogWraper clearLogWraper) {
        this.clearOsTrade.setLogWraper(clearLogWraper);
    }
}
