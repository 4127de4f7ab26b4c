/*
 * Clears one model with a single check step that decides the business list. When that list has
 * entries, it passes the list and the loaded clearing map to ClearTradeExecutor. The check step
 * receives this model, the run log, the current list and the log wrapper before check runs, and
 * the list it leaves replaces the model's own. Executor failures that are not already
 * LogedException are logged under E006 and rethrown wrapped.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osgzsylqx.OsGzsylqx;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsGzsylqx extends BaseClearTradeModel {
    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        //业务校验
        clrProcess = new OsGzsylqx();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(lstBusiness);
        clrProcess.setLogWraper(getLogWraper());
        ((OsGzsylqx) clrProcess).check();
        lstBusiness = clrProcess.getLstBusiness();
        if (lstBusiness != null && lstBusiness.size() != 0) {
            try {
                ClearTradeExecutor executor = new ClearTradeExecutor();
                executor.init(lstBusiness, loadClearMapFile());
                executor.setModel(this);
                executor.execute();
            } catch (Exception ex) {
                if (ex instanceof LogedException) {
                    throw (LogedException) ex;
                }

                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("清算业务");
                loginBuilder.setBusiItemName("执行清算业务");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("清算业务执行失败!", ex);
            }

        } else {
            // On a null or empty list no warn-table row is written; only the record's doing type
            // changes to Warn, and the method still returns null.
            this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
        }
        return null;
    }

    @Override
    public String getClearMapSource() throws Exception {
        // Uses the getSource overload that takes this class and the resource name, rather than an
        // opened stream.
        return getSource(this.getClass(), "ClearMapForGzsylqx.xml");
    }
}
