/*
 * Clears items in three stages that share lstBusiness and the log wrapper. An OsZqzhInfo check
 * settles the list, a ParamBuilder pass builds parameters, and a ClearTradeExecutor clears the
 * list with the mapping from loadClearMapFile. An empty check result ends with a W006 warning. A
 * failure in either of the later stages writes an E006 row and is rethrown as LogedException with
 * a message specific to that stage.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.oszqzhinfo.OsZqzhInfo;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 证券转换清算
 */
public class ClearOsZqzhInfo extends BaseClearTradeModel {
    @Override
    public String getClearMapSource() throws Exception {
        // Supplies ClearMapForZqzh.xml, resolved against this class's package.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForZqzh.xml"));
    }

    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        clrProcess = new OsZqzhInfo();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(this.runLog);//设置清算执行日志
        clrProcess.setLstBusiness(this.lstBusiness);//设置业务数据
        clrProcess.setLogWraper(this.getLogWraper());//设置logWraper
        //数据检查
        ((OsZqzhInfo) clrProcess).check();
        // The executor later runs on whatever list check left in the process.
        this.lstBusiness = clrProcess.getLstBusiness();
        // The doing type is set to Warn before the warning row is written, and the placeholder
        // text becomes the detail of that row.
        if (lstBusiness == null || lstBusiness.size() == 0) {
            this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("无证券转换数据信息");
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);// 日志等级为警告
            return null;
        }
        //构造参数
        try {
            // The clrProcess variable is reused for ParamBuilder. It gets model, init and logger
            // but no list or run log, and it runs only after check has produced items.
            clrProcess = new ParamBuilder();//实例化参数构建类
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((ParamBuilder) clrProcess).builder();
        } catch (Exception ex) {
            // Parameter and clearing failures are handled alike and differ only in the placeholder
            // text and the LogedException message, so the message shows which stage failed.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("参数构造");
            loginBuilder.setBusiItemName("参数构造");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("构造参数执行失败!", ex);
        }

        try {
            //如果列表有数据，则进行清算
            ClearTradeExecutor executor = new ClearTradeExecutor();//实例化业务执行类
            executor.init(lstBusiness, this.loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(this.getLogWraper());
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
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);

            throw new LogedException("清算业务执行失败!", ex);
        }
        return null;
    }
}
