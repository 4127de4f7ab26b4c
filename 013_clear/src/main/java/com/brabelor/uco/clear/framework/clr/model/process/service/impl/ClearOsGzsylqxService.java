/*
 * Puts one ClearOsGzsylqx model behind IClearOsGzsylqxService and forwards every setter, init and
 * doClearTrade to it unchanged. All calls share that model, so configuration passed in through the
 * setters goes to the same instance whose doClearTrade runs. getMkt reads the market back from the
 * model instead of keeping a copy here.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsGzsylqxService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsGzsylqx;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsGzsylqxService implements IClearOsGzsylqxService {
    /**
     * The one model this service controls, created with the service and never reassigned.
     */
    private ClearOsGzsylqx clearModel = new ClearOsGzsylqx();

    @Override
    public void init(String portCode, Date checkDate, String usercode, String configCode) {
        clearModel.init(portCode, checkDate, usercode, configCode);
    }

    @Override
    public void setDate(Date beginDate, Date endDate) {
        clearModel.setDate(beginDate, endDate);
    }

    @Override
    public void setRunningLogId(String runningLogId, String portCode) {
        clearModel.setRunningLogId(runningLogId, portCode);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        clearModel.setLstBusiness(lstBusiness);
    }

    @Override
    public void setConnection(Connection connection) {
        clearModel.setConnection(connection);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        clearModel.setRunLog(runLog);
    }

    @Override
    public void setMkt(String mkt) {
        clearModel.setMkt(mkt);
    }

    @Override
    public String doClearTrade() throws Exception {
        return clearModel.doClearTrade();
    }

    @Override
    public String getMkt() {
        return clearModel.getMkt();
    }

    @Override
    public void setLogWraper(ClearLogWraper clearLogWraper) {
        this.clearModel.setLogWraper(clearLogWraper);
    }
}
