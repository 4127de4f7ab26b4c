/*
 * Checks the business list with a dedicated step and then always runs ClearTradeExecutor over
 * whatever list the check left, using the map from ClearMapForPBFh.xml. An empty list does not
 * stop execution; it first marks the run record as Warn and writes a W006 warning. Executor
 * failures that are not already LogedException are logged under E006 and rethrown wrapped.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ospbfh.OsPBFhInfo;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsPBFh extends BaseClearTradeModel {
    @Override
    public String getClearMapSource() throws Exception {
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForPBFh.xml"));
    }


    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        //业务校验
        clrProcess = new OsPBFhInfo();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        // The list given to the check step is read back afterwards and replaces the model's own.
        clrProcess.setLstBusiness(lstBusiness);
        clrProcess.setLogWraper(getLogWraper());
        ((OsPBFhInfo) clrProcess).check();
        lstBusiness = clrProcess.getLstBusiness();
        // This branch sets the record's doing type and writes a W006 warn row with its own
        // placeholder text, then falls through to execution instead of returning.
        if(lstBusiness.size() ==0 ){
            getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("无彭博分红权益信息");
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
            getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
        }

        // Execution is reached for an empty list too, in which case the executor is initialised
        // with zero business entries.
        try {
            ClearTradeExecutor executor = new ClearTradeExecutor();
            executor.init(lstBusiness, loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(getLogWraper());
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
        return null;
    }
}
