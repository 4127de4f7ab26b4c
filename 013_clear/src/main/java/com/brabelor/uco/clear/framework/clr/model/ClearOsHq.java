/*
 * Builds a one-entry business list from getClrCode and hands it, with the map loaded from
 * ClearMapForHq.xml, to ClearTradeExecutor. No check step runs first. Executor failures other than
 * LogedException are written to the error table under E006 and then rethrown as LogedException
 * with the original as cause.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.ArrayList;

public class ClearOsHq extends BaseClearTradeModel {
    @Override
    public String doClearTrade() throws Exception {
        // The list is replaced on every call instead of being taken from the model, so any earlier
        // contents are dropped; it holds exactly one element, which is null if getClrCode returns
        // null.
        lstBusiness = new ArrayList<>();
        lstBusiness.add(getClrCode());
        if (lstBusiness != null && lstBusiness.size() != 0) {

            try {
                ClearTradeExecutor executor = new ClearTradeExecutor();
                executor.init(lstBusiness, loadClearMapFile());
                executor.setModel(this);
                executor.setLogWraper(getLogWraper());
                executor.execute();
            } catch (Exception ex) {
                // Rethrowing a LogedException as it is keeps an error that was already logged from
                // being recorded a second time.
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
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
        }
        return null;
    }

    @Override
    public String getClearMapSource() throws Exception {
        // The map resource name is resolved relative to this class's package.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForHq.xml"));
    }
}
