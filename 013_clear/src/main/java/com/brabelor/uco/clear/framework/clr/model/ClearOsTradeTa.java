/*
 * Clears one batch of business items in two stages that share lstBusiness and the log wrapper.
 * First, an OsTradeTa check pass settles the list. Then a ClearTradeExecutor clears that list
 * using the mapping from loadClearMapFile. An empty list ends the run as a warning, and a failure
 * in the executor is logged as an error row and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeta.OsTradeTa;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * <p>Description:穿透证券交易数据 </p>
 *
 */
public class ClearOsTradeTa extends BaseClearTradeModel {

    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;

        //数据检查
        clrProcess = new OsTradeTa();
        // setModel is called before init, and the logger, run log and current list are all handed
        // to the process before check runs.
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(lstBusiness);
        ((OsTradeTa) clrProcess).check();
        // check may leave a different list in the process, so the field is reassigned and
        // everything below works on the list check returned.
        lstBusiness = clrProcess.getLstBusiness();
        // Null and empty are treated alike: a W004 warning row is written, the record's doing type
        // becomes Warn, and the method returns without clearing.
        if (lstBusiness == null || lstBusiness.size() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);// 日志等级为自定义异常，设为警告
            getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            return null;
        }

        try {
            //如果列表有数据，则进行清算
            ClearTradeExecutor executor = new ClearTradeExecutor();//实例化业务执行类
            executor.init(lstBusiness, this.loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(this.getLogWraper());
            executor.execute();
        } catch (Exception ex) {
            // A LogedException is passed up unchanged, skipping the E006 error row written below
            // for every other failure.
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

    @Override
    public String getClearMapSource() throws Exception {
        // A bare name given to getResourceAsStream resolves ClearMap.xml against this class's
        // package.
        return super.getSource(this.getClass().getResourceAsStream("ClearMap.xml"));
    }
}
