/*
 * Checks the business list with a dedicated step. If entries remain, it builds parameters and runs
 * ClearTradeExecutor over them; otherwise it marks runLog's record as a warning with a no-data
 * message. No step here is given the log wrapper and nothing is caught, so any failure goes
 * straight to the caller without an error-table row from this class.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osnewstrockandbond.OsNewStockAndBond;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

public class ClearOsNewStockAndBond extends BaseClearTradeModel {
    @Override
    public String getClearMapSource() throws Exception {
        return getSource(this.getClass(), "ClearMapForNewStockAndBond.xml");
    }

    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        //业务校验
        clrProcess = new OsNewStockAndBond();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(lstBusiness);
        ((OsNewStockAndBond) clrProcess).check();
        //参数构造
        lstBusiness = clrProcess.getLstBusiness();
        if (lstBusiness != null && lstBusiness.size() != 0) {
            clrProcess = new ParamBuilder();
            clrProcess.setModel(this);
            clrProcess.init();
            ((ParamBuilder) clrProcess).builder();
            //清算
            ClearTradeExecutor executor = new ClearTradeExecutor();
            executor.init(lstBusiness, loadClearMapFile());
            executor.setModel(this);
            executor.execute();
            // The closing message is appended only after execute returns normally.
            runLog.appendMes("交易清算结束");
        } else {
            // Both the doing type and the message are set on runLog's record, not on the log
            // wrapper's.
            runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            runLog.getRecord().setC_Mes_Text("无清算数据");
        }
        return null;
    }
}
