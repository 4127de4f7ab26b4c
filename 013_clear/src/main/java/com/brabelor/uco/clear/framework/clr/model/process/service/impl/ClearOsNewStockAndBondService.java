/*
 * Fronts one ClearOsNewStockAndBond model for IClearOsNewStockAndBondService, sending init,
 * setModel, the date, log, business-list and connection setters and doClearTrade to it unchanged.
 * All of these act on that one object, so the values passed in go to the instance that runs
 * doClearTrade. getClearStockAndBond returns that same instance for direct use by callers.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsNewStockAndBondService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.framework.clr.model.ClearOsNewStockAndBond;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsNewStockAndBondService implements IClearOsNewStockAndBondService {
    /**
     * Created with the service and never reassigned, so the service and getClearStockAndBond
     * always refer to one model.
     */
    private ClearOsNewStockAndBond clearOsNewStockAndBond = new ClearOsNewStockAndBond();

    /**
     * Returns the live model rather than a copy; changes made through the returned reference
     * affect later forwarded calls.
     */
    public BaseClearTradeModel getClearStockAndBond() {
        return clearOsNewStockAndBond;
    }

    @Override
    public void init(String portCode, Date checkDate, String usercode, String configCode) {
        clearOsNewStockAndBond.init(portCode, checkDate, usercode, configCode);
    }

    @Override
    public void setModel(BaseModel baseModel) {
        this.clearOsNewStockAndBond.setModel(baseModel);
    }

    @Override
    public void setDate(Date beginDate, Date endDate) {
        this.clearOsNewStockAndBond.setDate(beginDate, endDate);
    }

    @Override
    public void setRunningLogId(String runningLogId, String portCode) {
        this.clearOsNewStockAndBond.setRunningLogId(runningLogId, portCode);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        this.clearOsNewStockAndBond.setRunLog(runLog);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearOsNewStockAndBond.setLstBusiness(lstBusiness);
    }

    @Override
    public String doClearTrade() throws Exception {
        return this.clearOsNewStockAndBond.doClearTrade();
    }

    @Override
    public void setConnection(Connection connection) {
        this.clearOsNewStockAndBond.setConnection(connection);
    }
}
