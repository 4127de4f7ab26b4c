/*
 * Runs clearing steps for one model in a fixed order. A check step decides the business list, and
 * only when that list has entries do trade sequencing, summing, trade-relation insertion,
 * parameter building, ClearTradeExecutor and a final save run. Every step receives this model
 * through setModel before init, which is how they share data, and each step object is used once.
 * Nothing is caught here, so an exception in any step stops the rest and reaches the caller.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osopenfunds.OsOpenFunds;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostraderela.OsTradeRela;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

public class ClearOsOpenFunds extends BaseClearTradeModel {


    public String getClearMapSource() throws Exception {
        return getSource(this.getClass(), "ClearMapForOpenFunds.xml");
    }


    /**
     * Returns null whichever branch runs, so failures reach the caller only as exceptions.
     */
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        //业务校验
        clrProcess = new OsOpenFunds();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLogWraper(getLogWraper());
        clrProcess.setLstBusiness(lstBusiness);
        ((OsOpenFunds) clrProcess).check();
        // The list read back after check replaces the model's own and decides which branch runs.
        lstBusiness = clrProcess.getLstBusiness();
        if (lstBusiness != null && lstBusiness.size() != 0) {
            //交易序号
            clrProcess = new OsTradeSequence();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(getLogWraper());
            ((OsTradeSequence) clrProcess).gengelTradeSequence();
            //交易和交易顺序表关联
            clrProcess = new OsTradeSum();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(getLogWraper());
            ((OsTradeSum) clrProcess).doTradeSum();
            //台帐外部函数关系关联
            clrProcess = new OsTradeRela();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(getLogWraper());
            ((OsTradeRela) clrProcess).insertTradeRela();
            //参数构造
            clrProcess = new ParamBuilder();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(getLogWraper());
            ((ParamBuilder) clrProcess).builder();

            //清算
            ClearTradeExecutor executor = new ClearTradeExecutor();
            executor.init(lstBusiness, loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(getLogWraper());
            executor.execute();
            /**
             * 此处插入交易序号表
             */
            clrProcess = new OsTradeSave();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setRunLog(runLog);
            clrProcess.setLogWraper(getLogWraper());
            ((OsTradeSave) clrProcess).save();
        } else {
            // A null or empty list only adds the end-of-clearing message; no warning row is
            // written and the record's doing type is left alone.
            runLog.appendMes("交易清算结束");
        }
        return null;
    }

}
