/*
 * Builds a one-entry business list from getCfgCode and runs ClearTradeExecutor over it with the
 * map from ClearMapForIndexHq.xml. The executor gets the log wrapper and this model before
 * execute. Failures that are not already LogedException are logged under E006 and rethrown as
 * LogedException with the original as cause.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.ArrayList;

public class ClearOsIndexMp extends BaseClearTradeModel {
    @Override
    public String doClearTrade() throws Exception {

        // Each call starts a new list holding only the config code, so nothing the caller put in
        // lstBusiness before this call is used.
        lstBusiness = new ArrayList<String>();
        lstBusiness.add( getCfgCode());
        if (lstBusiness != null && lstBusiness.size() != 0) {
            try {
                ClearTradeExecutor executor = new ClearTradeExecutor();
                executor.init(lstBusiness, loadClearMapFile());
                executor.setLogWraper(getLogWraper());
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
            // This branch writes a W004 warn-table row and also sets the run record's doing type
            // to Warn.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
        }
        return null;
    }

    @Override
    public String getClearMapSource() throws Exception {
        // getResourceAsStream looks the name up relative to this class's package.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForIndexHq.xml"));
    }
}
