/*
 * Exposes one ClearOsHq model through IClearOsHqService, forwarding setModel, init, the setters
 * and doClearTrade to it unchanged. Since every call lands on that single instance, the values the
 * setters pass reach the same object whose doClearTrade produces the result. getClearOsHq returns
 * the instance itself, typed as BaseClearTradeModel, so callers can use it directly alongside the
 * interface methods.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsHqService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsHq;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsHqService implements IClearOsHqService {
    /**
     * Created once with the service and never replaced; every method below acts on it.
     */
    private ClearOsHq clearOsHq = new ClearOsHq();

    /**
     * Returns the same object the service forwards to, not a copy, so changes made through it are
     * seen by later service calls.
     */
    public BaseClearTradeModel getClearOsHq() {
        return clearOsHq;
    }

    @Override
    public void setModel(BaseModel baseModel) {
        this.clearOsHq.setModel(baseModel);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        clearOsHq.setLstBusiness(lstBusiness);
    }

    @Override
    public String doClearTrade() throws Exception {
        return clearOsHq.doClearTrade();
    }

    @Override
    public void init(String portCode, Date checkDate, String usercode, String configCode) {
        this.clearOsHq.init(portCode, checkDate, usercode, configCode);
    }

    @Override
    public void setDate(Date beginDate, Date endDate) {
        this.clearOsHq.setDate(beginDate, endDate);
    }

    @Override
    public void setRunningLogId(String runningLogId, String portCode) {
        this.clearOsHq.setRunningLogId(runningLogId, portCode);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        this.clearOsHq.setRunLog(runLog);
    }

    @Override
    public void setConnection(Connection connection) {
        this.clearOsHq.setConnection(connection);
    }

    @Override
    public void setLogWraper(ClearLogWraper clearLogWraper) {
        this.clearOsHq.setLogWraper(clearLogWraper);
    }
}
