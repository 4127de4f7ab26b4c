/*
 * Adapts one ClearOsGzhgTrade model to IClearOsGzhgTradeService by passing every interface call,
 * arguments unchanged, to that single model. The setters and doClearTrade all act on the same
 * object, so what init, setDate, setConnection and the rest hand to the model belongs to the
 * instance that later runs the clearing. getClearOsTrade returns that same instance for callers
 * that need model methods the interface lacks.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsGzhgTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsGzhgTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearOsGzhgTradeService implements IClearOsGzhgTradeService {
    /**
     * Created with the service and never reassigned, so every forwarded call on this service
     * reaches one model.
     */
    private ClearOsGzhgTrade clearOsTrade = new ClearOsGzhgTrade();

    /**
     * Returns the live model rather than a copy, so anything done through it affects the object
     * this service forwards to.
     */
    public BaseClearTradeModel getClearOsTrade() {
        return clearOsTrade;
    }

    @Override
    public void init(String portCode, Date checkDate, String usercode, String configCode) {
        clearOsTrade.init(portCode, checkDate, usercode, configCode);
    }

    @Override
    public void setDate(Date beginDate, Date endDate) {
        clearOsTrade.setDate(beginDate, endDate);
    }

    @Override
    public void setRunningLogId(String runningLogId, String portCode) {
        clearOsTrade.setRunningLogId(runningLogId, portCode);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        clearOsTrade.setRunLog(runLog);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        clearOsTrade.setLstBusiness(lstBusiness);
    }

    @Override
    public void setConnection(Connection connection) {
        clearOsTrade.setConnection(connection);
    }

    @Override
    public String doClearTrade() throws Exception {
        return clearOsTrade.doClearTrade();
    }

    @Override
    public void setMkt(String mkt) {
        this.clearOsTrade.setMkt(mkt);
    }

    @Override
    public void setModel(BaseModel baseModel) {
        this.clearOsTrade.setModel(baseModel);
    }

    @Override
    public void setLogWraper(ClearLogWraper clearLogWraper){
        this.clearOsTrade.setLogWraper(clearLogWraper);
    }
}
