/*
 * Checks the model's business list with an OsHsjycx process and, if anything is left, clears it
 * through a ClearTradeExecutor configured from ClearMapForHsjycx.xml. There is no write-back stage
 * after execute. An empty list produces only a warning row, while clearing errors produce an error
 * row and a LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.oshsjycx.OsHsjycx;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsForHsjycxTrade extends BaseClearTradeModel {


    @Override
    public String getClearMapSource() throws Exception {
        // getResourceAsStream resolves the resource name against this class's package.
        return super.getSource(getClass().getResourceAsStream("ClearMapForHsjycx.xml"));
    }

    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        // 加载业务
        clrProcess = new OsHsjycx();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(lstBusiness);
        clrProcess.setLogWraper(getLogWraper());

        ((OsHsjycx) clrProcess).check();

        // The executor gets the list left after check, not the one the model held on entry.
        this.lstBusiness = clrProcess.getLstBusiness();

        if (lstBusiness == null || lstBusiness.size() == 0) {
            // 没有业务直接退出
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);

            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder,
               ClearActivator.class);
            // Only the warning row is written; the run record's doing type is left unchanged, and
            // null is returned.
            getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            return null;
        }

        try {
            ClearTradeExecutor executor = new ClearTradeExecutor();
            executor.init(lstBusiness, loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(getLogWraper());
            executor.execute();
        } catch (Exception ex) {
            // A LogedException is rethrown untouched; other exceptions are logged as E006 and
            // wrapped in a new LogedException that carries the cause.
            if (ex instanceof LogedException)
                throw (LogedException) ex;

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();

            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("清算业务");
            loginBuilder.setBusiItemName("执行清算业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("清算业务执行失败!", ex);

        }

        // Success also returns null, the same as the empty-list path, so the return value does not
        // tell the caller which path ran.
        return null;
    }
}
