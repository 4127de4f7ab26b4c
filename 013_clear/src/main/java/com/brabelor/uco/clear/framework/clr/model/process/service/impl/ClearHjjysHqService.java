/*
 * Wraps a ClearHjjysHq behind IClearHjjysHqService, creating it in the constructor and forwarding
 * each method to it. Because the service holds nothing else, init and the setters configure that
 * single model. doClearTrade then returns the model's result string or propagates its exception
 * unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearHjjysHqService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearHjjysHq;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearHjjysHqService implements IClearHjjysHqService {
    /**
     * This is null only until the constructor runs; after that every method forwards to the same
     * instance.
     */
    private ClearHjjysHq clearHjjysHq = null;

    public ClearHjjysHqService() {
        this.clearHjjysHq=new ClearHjjysHq();
    }

    /**
     * Returns the live model, not a copy, so changes made through it affect this service's later
     * calls.
     */
    public BaseClearTradeModel getClearHjjysHq() {
        return this.clearHjjysHq;
    }

    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        this.clearHjjysHq.init(portCode,date,clrCode,cfgCode);
    }

    public void setModel(BaseModel baseModel) {
        this.clearHjjysHq.setModel(baseModel);
    }

    public void setDate(Date startDate, Date endDate) {
        this.clearHjjysHq.setDate(startDate,endDate);
    }

    public void setRunningLogId(String executeId, String itemId) {
        this.clearHjjysHq.setRunningLogId(executeId,itemId);
    }

    public void setRunLog(RunningLog runLog) {
        this.clearHjjysHq.setRunLog(runLog);
    }

    public void setLstBusiness(List<String> lstBusiness) {
        this.clearHjjysHq.setLstBusiness(lstBusiness);
    }

    public String doClearTrade() throws Exception {
        return this.clearHjjysHq.doClearTrade();
    }

    /**
     * Only hands the connection to the model; this class never opens or closes it.
     */
    public void setConnection(Connection conn) {
        this.clearHjjysHq.setConnection(conn);
    }

    public void setLogWraper(ClearLogWraper logWraper) {
        this.clearHjjysHq.setLogWraper(logWraper);
    }
}
