/*
 * Clears a day's trades for a model whose business codes are decided by OsXxSec rather than by a
 * query of its own. doClearTrade hands the current lstBusiness to OsXxSec.check and takes back the
 * list it leaves. If any codes remain, it runs ClearTradeExecutor with the mapping from
 * ClearMapForXx.xml. There is no separate save stage.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearXxTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.osxxsec.OsXxSec;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearXxTrade extends BaseClearTradeModel implements IClearXxTradeService {

    @Override
    public String doClearTrade() throws Exception {

        BaseClrProcess clrProcess = null;
        //提取数据
        clrProcess = new OsXxSec();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(getLogWraper());
        // OsXxSec works on the list passed in here, and the result is read back afterwards, so
        // lstBusiness after this point holds whatever the check kept or replaced.
        clrProcess.setLstBusiness(lstBusiness);//业务检查的lstBusiness
        ((OsXxSec) clrProcess).check();
        this.lstBusiness = clrProcess.getLstBusiness();
        // With no codes left, a W004 warning row is written and the status is set to Warn
        // unconditionally, overwriting any earlier status.
        if (lstBusiness == null || lstBusiness.size() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            return null;
        }
        try {
            ClearTradeExecutor executor = new ClearTradeExecutor();
            executor.init(lstBusiness, this.loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(this.getLogWraper());
            executor.execute();
        } catch (Exception ex) {
            // An already-logged exception passes through unchanged, while any other gets one E006
            // row and is wrapped in a LogedException.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("清算业务");
            loginBuilder.setBusiItemName("执行清算业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("清算业务执行失败!", ex);
        }
        return null;
    }

    @Override
    public String getClearMapSource() throws Exception {
        // The mapping file is opened as a resource relative to this class's package.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForXx.xml"));
    }

}
