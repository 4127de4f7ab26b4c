/*
 * Runs clearing for TA business. It first builds parameters, then lets OsTradeTa check and replace
 * lstBusiness. Next it runs a ClearTradeExecutor with the clearing map from ClearMapForTa.xml, and
 * last an OsTradeTaSave step. Each wrapped step logs any failure that is not a LogedException with
 * code E006 and rethrows it as LogedException. Unlike the LOF model, parameter building comes
 * before every other step, and an empty list logs a warning without changing the run record.
 * doTaFxbcBusiness is a separate entry point that inserts supplementary-payment rows and
 * fund-transfer rows for the given portfolio codes and date.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.accash.AcCashDao;
import com.brabelor.uco.clear.framework.clr.business.sellriskpay.TaSellRiskPay;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeta.OsTradeTa;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeta.OsTradeTaSave;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.TaParamBuilder;
import com.brabelor.uco.support.comm.pojo.FundTransferTrade;

import dataservice.comm.pojo.SelRiskPayBean;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.util.Date;
import java.util.List;

public class ClearTaTrade extends BaseClearTradeModel
{
    public ClearTaTrade()
    {
        
    }

    /**
     * Always returns null or throws; the early exit on an empty list also returns null.
     */
    @Override
    public String doClearTrade() throws Exception
    {
        try
        {
            // A failure here stops the run before any business is checked or executed.
            TaParamBuilder taParam=new TaParamBuilder();
            taParam.setModel(this);
            taParam.init();
            taParam.setLogWraper(this.getLogWraper());
            taParam.builder();
        }
        catch(Exception ex)
        {
            // A LogedException is rethrown as is, so it is not logged a second time.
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
        //=================1、检查成交金额、业务数据有效性===========
        OsTradeTa tradeTa = new OsTradeTa();//==检查成交金额
        tradeTa.setModel(this);
        tradeTa.init();
        tradeTa.setLogWraper(this.getLogWraper());
        // check works on the model's current list, and its result, read back below, replaces
        // lstBusiness.
        tradeTa.setLstBusiness(this.lstBusiness);
        tradeTa.check();
        this.lstBusiness=tradeTa.getLstBusiness();
        // A null or empty list logs W004 and returns, which also skips the save step.
        if(this.lstBusiness==null||this.lstBusiness.size()==0)
        {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
           //==========没有业务====
            return null;
        }
       //======构造清算执行器
        try
        {
           // The executor is built only for a non-empty list and uses the inherited
           // loadClearMapFile for its map.
           ClearTradeExecutor executor=new ClearTradeExecutor();
           executor.init(this.lstBusiness, loadClearMapFile());
           executor.setModel(this);
           executor.setLogWraper(this.getLogWraper());
           executor.execute();
        }
        catch(Exception ex)
        {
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
        //=======保存其他信息,1、回收返款信息,2、计算回收返款
        try
        {
            // Runs only after a non-empty list was executed without error. Its failures use the
            // same item name as execution failures, so error-table entries for the two read alike.
            OsTradeTaSave clrProcess = new OsTradeTaSave();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            clrProcess.save();
        }
        catch(Exception ex)
        {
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
        return null;
    }


    @Override
    public String getClearMapSource() throws Exception 
    {
        // The resource is resolved relative to this class's package.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForTa.xml"));
    }

    /**
     * 保存开放式资金汇划的处理
     * @param lstDatas 补付数据
     * @param lstCashs 资金汇划数据
     * @param portCodes 组合代码
     * @param dTrade 汇划日期
     * @throws Exception
     */
    public String doTaFxbcBusiness(List<SelRiskPayBean> lstDatas,List<FundTransferTrade> lstCashs,
            String portCodes,
            Date dTrade) throws Exception
    {
        // Each list is handled on its own, so either may be null or empty while the other is still
        // inserted.
        if (lstDatas != null && lstDatas.size()>0)
        {
            TaSellRiskPay taSellRiskPay = new TaSellRiskPay();
            // Here init runs before setModel and setLogWraper, the reverse of the process steps
            // above.
            taSellRiskPay.init();
            taSellRiskPay.setModel(this);
            taSellRiskPay.setLogWraper(this.getLogWraper());
            taSellRiskPay.insertAll(lstDatas,portCodes,dTrade);
        }
        if(lstCashs != null && lstCashs.size()>0)
        {
            AcCashDao acCashDao = new AcCashDao();
            acCashDao.init();
            acCashDao.setModel(this);
            acCashDao.setLogWraper(this.getLogWraper());
            // Both inserts use the same portfolio codes and date; the two fixed codes are passed
            // through to insertAll as given.
            acCashDao.insertAll(lstCashs,portCodes,dTrade,"ZJHH","ZJHH_HB");
        }
        // Returns null whether or not anything was inserted.
        return null;
    }
}
