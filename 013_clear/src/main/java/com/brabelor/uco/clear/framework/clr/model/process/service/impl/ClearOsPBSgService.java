/*
 * Sends each IClearOsPBSgService call unchanged to one ClearOsPBSg model. The setters and
 * doClearTrade act on that shared instance, and because the model is not exposed, callers reach it
 * only through this interface.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsPBSgService;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsPBSg;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsPBSgService implements IClearOsPBSgService {
    /**
     * Created with the service and never reassigned, so services from the factory share no model.
     */
    private ClearOsPBSg clearOsPBSg = new ClearOsPBSg();

    @Override
    public void init(String portCode, Date checkDate, String usercode, String configCode) {
        this.clearOsPBSg.init(portCode, checkDate, usercode, configCode);
    }

    @Override
    public void setDate(Date beginDate, Date endDate) {
        this.clearOsPBSg.setDate(beginDate, endDate);
    }

    @Override
    public void setRunningLogId(String runningLogId, String portCode) {
        this.clearOsPBSg.setRunningLogId(runningLogId, portCode);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearOsPBSg.setLstBusiness(lstBusiness);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        this.clearOsPBSg.setRunLog(runLog);
    }

    @Override
    public void setConnection(Connection connection) {
        this.clearOsPBSg.setConnection(connection);
    }

    @Override
    public String doClearTrade() throws Exception {
        return this.clearOsPBSg.doClearTrade();
    }

    @Override
    public void setLogWraper(ClearLogWraper clearLogWraper) {
        this.clearOsPBSg.setLogWraper(clearLogWraper);
    }
}
