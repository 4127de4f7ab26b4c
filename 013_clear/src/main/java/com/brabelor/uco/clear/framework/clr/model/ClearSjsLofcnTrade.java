/*
 * Runs one clearing pass for the LOF exchange business as a fixed chain of process steps:
 * trade-sequence generation, trade summing, parameter building, a check that filters the business
 * list, then a ClearTradeExecutor. Each step is given this model and its log wrapper, so the steps
 * share state through the model, above all lstBusiness, which the check step replaces. The
 * executor is driven by that list and by a clearing map from the ClearMapForSjsLofcn.xml resource.
 * Parameter-building and execution failures are written to the error table and rethrown as
 * LogedException. An empty business list ends the run with a warning.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ossjslofcn.OsSjsLofcn;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * @desc: 证金LOF场内业务 清算执行
 */
public class ClearSjsLofcnTrade extends BaseClearTradeModel
{
     public ClearSjsLofcnTrade()
    {
        
    }

    @Override
    public String getClearMapSource() throws Exception
    {
            // The resource name is relative, so the XML is looked up in this class's package on
            // the classpath.
            return super.getSource(this.getClass().getResourceAsStream("ClearMapForSjsLofcn.xml"));
    }

    @Override
    public String doClearTrade() throws Exception
    {
        // One variable is reused for every step, and each step-specific method needs a cast to the
        // concrete class.
        BaseClrProcess clrProcess = null;
        //==================按流水生成类让证金现金与证金wm业务处理==============
        clrProcess = new OsTradeSequence();//==保存按流水生成类====
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSequence)clrProcess).gengelTradeSequence();
        //===================end==========================================
        //==================汇总业务================
        clrProcess=new OsTradeSum();//===汇总成交金额
        clrProcess.setModel(this);
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSum)clrProcess).doTradeSum();
        //=================end===================
        try
        {
            // Only this step and the executor are wrapped; an exception from the sequence or
            // summing step above propagates unlogged.
            clrProcess=new ParamBuilder();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((ParamBuilder)clrProcess).builder();
        }
        catch(Exception ex)
        {
            // A LogedException is passed on unchanged with no second error-table entry; any other
            // exception is logged with code E006 and wrapped.
            if(ex instanceof LogedException)
            {
                throw (LogedException)ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("参数构造");
            loginBuilder.setBusiItemName("参数构造");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            //============构造参数出现异常,抛出-==================
            throw new LogedException("构造参数执行失败!",ex);
        }
        //=================数据加工===========
        clrProcess=new OsSjsLofcn();
        clrProcess.setModel(this);
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        // The check receives the current list and may hand back a different one, which is read
        // back below and replaces the model's list.
        clrProcess.setLstBusiness(this.lstBusiness);
        ((OsSjsLofcn)clrProcess).check();
        this.lstBusiness=clrProcess.getLstBusiness();
        // Null and empty are treated alike: the run logs warning W004 and returns before any
        // executor is built.
        if(this.lstBusiness==null||this.lstBusiness.size()==0)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
           //==========没有业务====
            this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            return null;
        }
       //======构造清算执行器
        try
        {
            ClearTradeExecutor executor=new ClearTradeExecutor();
            // The executor gets the filtered list and the map from the inherited loadClearMapFile.
            executor.init(this.lstBusiness, loadClearMapFile());
            executor.setLogWraper(this.getLogWraper());
            executor.setModel(this);
            executor.setLogWraper(this.getLogWraper());
            executor.execute();
        }
        catch(Exception ex)
        {
            // Same rule as for parameter building, but under the item name for clearing execution.
            if(ex instanceof LogedException)
            {
                throw (LogedException)ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("清算业务");
            loginBuilder.setBusiItemName("执行清算业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            //============清算出现异常==================
            throw new LogedException("清算业务执行失败!",ex);
        }
        // Success returns null, the same as the no-business path, so the String result carries
        // nothing here.
        return null;
    }
}
