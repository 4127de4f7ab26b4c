/*
 * Forwards every IClearOsPBFhService call to one ClearOsPBFh model with the arguments unchanged.
 * All the setters and doClearTrade reach that same instance, and the model is not exposed, so this
 * interface is the only way callers drive it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsPBFhService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsPBFh;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsPBFhService implements IClearOsPBFhService {

    /**
     * Created with the service and never reassigned; each service owns its own model.
     */
    private ClearOsPBFh clearOsPBFh = new ClearOsPBFh();

    @Override
    public void init(String portCode, Date checkDate, String usercode, String configCode) {
        this.clearOsPBFh.init(portCode, checkDate, usercode, configCode);
    }

    @Override
    public void setDate(Date beginDate, Date endDate) {
        this.clearOsPBFh.setDate(beginDate, endDate);
    }

    @Override
    public void setRunningLogId(String runningLogId, String portCode) {
        this.clearOsPBFh.setRunningLogId(runningLogId, portCode);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearOsPBFh.setLstBusiness(lstBusiness);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        this.clearOsPBFh.setRunLog(runLog);
    }

    @Override
    public void setConnection(Connection connection) {
        this.clearOsPBFh.setConnection(connection);
    }

    @Override
    public String doClearTrade() throws Exception {
        return this.clearOsPBFh.doClearTrade();
    }

    @Override
    public void setLogWraper(ClearLogWraper clearLogWraper) {
        this.clearOsPBFh.setLogWraper(clearLogWraper);
    }
}
