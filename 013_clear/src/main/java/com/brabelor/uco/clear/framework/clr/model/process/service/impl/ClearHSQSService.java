/*
 * Exposes a ClearHsqsTrade through IClearHSQSService by forwarding each call to one instance made
 * when the service is created. The service has no other fields, so the init values, date range,
 * run-log ids, connection, market, model and log wrapper set here are all stored in that model.
 * They are what the model works with when doClearTrade runs, and its result string or exception
 * comes back unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.uco.clear.api.clr.model.service.IClearHSQSService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearHsqsTrade;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

public class ClearHSQSService implements IClearHSQSService{
    
    /**
     * There is one model per service instance, so all callers of a single service share its
     * settings.
     */
    private ClearHsqsTrade clearHsqsTrade = new ClearHsqsTrade();

    @Override
    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        this.clearHsqsTrade.init(portCode, date, clrCode, cfgCode);
    }

    @Override
    public void setDate(Date startDate, Date endDate) {
        this.clearHsqsTrade.setDate(startDate,endDate);
    }

    @Override
    public void setRunningLogId(String executeId, String itemId) {
        this.clearHsqsTrade.setRunningLogId(executeId,itemId);
    }

    @Override
    public void setRunLog(RunningLog runLog) {
        this.clearHsqsTrade.setRunLog(runLog);
    }

    @Override
    public void setLstBusiness(List<String> lstBusiness) {
        this.clearHsqsTrade.setLstBusiness(lstBusiness);
    }

    @Override
    public void setConnection(Connection conn) {
        // The connection is only passed on; this class neither opens nor closes it.
        this.clearHsqsTrade.setConnection(conn);        
    }

    @Override
    public String doClearTrade() throws Exception {
        return this.clearHsqsTrade.doClearTrade();
    }

    @Override
    public void setMkt(String mkt) {
        this.clearHsqsTrade.setMkt(mkt);
    }

    @Override
    public void setModel(BaseModel baseModel) {
        this.clearHsqsTrade.setModel(baseModel);
    }

    @Override
    public void setLogWraper(ClearLogWraper logWraper) {
        this.clearHsqsTrade.setLogWraper(logWraper);
    }

}
