/*
 * Clears by running a single SecEqu pass instead of a ClearTradeExecutor. The pass is given the
 * model and log wrapper, initialised, and run. A total row count of zero turns the run into a
 * warning.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.framework.clr.business.secequ.SecEqu;

import executlog.LogInfoBuilder;

public class ClearPnTrade extends BaseClearTradeModel {
    @Override
    public String doClearTrade() throws Exception {
        SecEqu secEqu = new SecEqu();
        secEqu.setModel(this);
        secEqu.setLogWraper(this.getLogWraper());
        secEqu.init();
        secEqu.doSecEquPorcess();
        //设置警告日志内容
        if (secEqu.getSumRowCount() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("无清算数据");
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
        }
        return null;
    }

    @Override
    public String getClearMapSource() throws Exception {
        // No mapping XML is supplied; doClearTrade never calls loadClearMapFile.
        return null;
    }
}
