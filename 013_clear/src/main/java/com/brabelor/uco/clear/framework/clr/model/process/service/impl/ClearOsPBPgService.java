/*
 * Passes each IClearOsPBPgService call unchanged to one ClearOsPBPg model. The setters and
 * doClearTrade all reach that instance, and the model is never returned, so callers can drive it
 * only through these methods.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsPBPgService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsPBPg;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsPBPgService implements IClearOsPBPgService {

    /**
     * One model per service, set at construction and never replaced.
     */
    private ClearOsPBPg clearOsPBPg = new ClearOsPBPg();

    @Override
    public void init(String portCode, Date checkDate, String usercode, String configCode) {
        this.clearOsPBPg.init(portCode, checkDate, usercode, configCode);
    }

    @Override
    public void setDate(Date beginDate, Date endDate) {
        this.clearOsPBPg.setDate(beginDate, endDate);
    }

    @Override
    public void setRunningLogId(String runningLogId, String portCode) {
        this.clearOsPBPg.setRunningLogId(runningLogId, portCode);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearOsPBPg.setLstBusiness(lstBusiness);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        this.clearOsPBPg.setRunLog(runLog);
    }

    @Override
    public void setConnection(Connection connection) {
        this.clearOsPBPg.setConnection(connection);
    }

    @Override
    public String doClearTrade() throws Exception {
        return this.clearOsPBPg.doClearTrade();
    }

    @Override
    public void setLogWraper(ClearLogWraper clearLogWraper) {
        this.clearOsPBPg.setLogWraper(clearLogWraper);
    }
}
