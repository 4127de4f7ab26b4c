/*
 * Forwards each IClearOsOpenFundsService call, including setModel, the setters, the log wrapper
 * and doClearTrade, to one ClearOsOpenFunds model with the arguments unchanged. Because the
 * service adds no state or logic of its own, its behaviour is whatever that model does with the
 * values it receives. getClearOpenFunds returns the same instance, so callers can reach the model
 * directly as well as through the interface.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsOpenFundsService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsOpenFunds;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsOpenFundsService implements IClearOsOpenFundsService {

    /**
     * The single model behind this service, created at construction and never replaced.
     */
    private ClearOsOpenFunds clearOsOpenFunds = new ClearOsOpenFunds();

    /**
     * Returns the model the service forwards to, not a copy, so anything done through it is seen
     * by later service calls.
     */
    public BaseClearTradeModel getClearOpenFunds() {
        return clearOsOpenFunds;
    }

    @Override
    public void init(String portCode, Date checkDate, String usercode, String configCode) {
        clearOsOpenFunds.init(portCode, checkDate, usercode, configCode);
    }

    @Override
    public void setModel(BaseModel baseModel) {
        this.clearOsOpenFunds.setModel(baseModel);
    }

    @Override
    public void setDate(Date beginDate, Date endDate) {
        this.clearOsOpenFunds.setDate(beginDate, endDate);
    }

    @Override
    public void setRunningLogId(String runningLogId, String portCode) {
        this.clearOsOpenFunds.setRunningLogId(runningLogId, portCode);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        this.clearOsOpenFunds.setRunLog(runLog);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearOsOpenFunds.setLstBusiness(lstBusiness);
    }

    @Override
    public String doClearTrade() throws Exception {
        return this.clearOsOpenFunds.doClearTrade();
    }

    @Override
    public void setConnection(Connection connection) {
        this.clearOsOpenFunds.setConnection(connection);
    }

    @Override
    public void setLogWraper(ClearLogWraper clearLogWraper) {
        this.clearOsOpenFunds.setLogWraper(clearLogWraper);
    }
}
