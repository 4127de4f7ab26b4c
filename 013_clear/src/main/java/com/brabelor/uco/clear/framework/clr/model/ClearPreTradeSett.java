/*
 * Runs a pre-trade settlement clearing pass as a fixed chain of steps that all share this model
 * and its log wrapper. A check step may replace lstBusiness. Trade sequence generation and trade
 * summing follow. Then parameter building runs, and the resulting business list is executed
 * against the clear map. Last, cash data is deleted and bail is adjusted. Only parameter building
 * and execution turn failures into a logged E006 error plus a LogedException; exceptions from
 * every other step propagate unchanged.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.accash.AcCash;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradeyfx.OsTradeYfx;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearPreTradeSett extends BaseClearTradeModel {

    // 获取清算MAP映像文件
    @Override
    public String getClearMapSource() throws Exception {

        // Resolves the clear map XML by file name relative to this class.
        return super.getSource(this.getClass(), "ClearMapYfx.xml");
    }

    @Override
    public String doClearTrade() throws Exception {

        BaseClrProcess clrProcess = null;
        // 业务检查
        OsTradeYfx tradeYfx = new OsTradeYfx();
        tradeYfx.setModel(this);
        tradeYfx.init();
        tradeYfx.setLogWraper(this.getLogWraper());
        tradeYfx.setLstBusiness(this.lstBusiness);
        tradeYfx.check();
        // The checked list replaces the model's list, so the executor later receives what the
        // check returned rather than the original input.
        this.lstBusiness = tradeYfx.getLstBusiness();

        // 生成交易序号
        clrProcess = new OsTradeSequence();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSequence) clrProcess).gengelTradeSequence();

        // 交易汇总
        clrProcess = new OsTradeSum();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSum) clrProcess).doTradeSum();

        // Parameter building runs before execution, and its failure stops the pass before any
        // business is executed.
        try {
            // 参数构造
            clrProcess = new ParamBuilder();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((ParamBuilder) clrProcess).builder();
        } catch (Exception ex) {
            // A LogedException is rethrown as is, skipping the error-table entry below. Any other
            // exception is logged once under the step name and then wrapped.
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
            // 业务执行
            ClearTradeExecutor executor = new ClearTradeExecutor();
            // The executor takes the current lstBusiness together with the map that
            // loadClearMapFile() reads.
            executor.init(this.lstBusiness, this.loadClearMapFile());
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

        // This is reached only if execution did not throw. deleteData runs before yfxAdjustBail,
        // and neither call is wrapped, so their exceptions reach the caller raw.
        AcCash cash = new AcCash();
        cash.setModel(this);
        cash.init();
        cash.setLogWraper(this.getLogWraper());
        cash.deleteData();
        cash.yfxAdjustBail();
        // Every successful path returns null; failures surface only as exceptions.
        return null;
    }

}
