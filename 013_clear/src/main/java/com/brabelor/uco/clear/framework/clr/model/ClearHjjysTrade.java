/*
 * Runs the full trade clearing pipeline in a fixed order: application sequence numbers, trade
 * summary, parameter building, fee calculation, commission calculation, executor run against
 * ClearMapForHjjys.xml, then saving the work tables. Each step is a BaseClrProcess that receives
 * this model, is initialised and given the log wrapper, so the steps share state through the
 * model. The commission step is built from the fee step's instance, so fees must be computed
 * first. Only parameter building and the executor run are wrapped in error logging; exceptions
 * from the other steps propagate as thrown and stop the remaining steps.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/*
 * 华交所清算处理模型
 * **/
public class ClearHjjysTrade extends BaseClearTradeModel {

    /**
     * 执行清算业务项处理
     * @throws Exception
     */
    @Override
    public String doClearTrade() throws Exception {

        // One variable is reused for every step; the casts select each step's own entry method.
        BaseClrProcess clrProcess = null;
        /* 1.根据申请编号生成 申请流水号 */
        clrProcess = new OsTradeSequence();
        // Each step here is wired the same way: set the model, call init, attach the log wrapper,
        // then call its entry method.
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSequence) clrProcess).gengelTradeSequence();

        /* 2.组拼交易汇总信息 */
        clrProcess = new OsTradeSum();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSum) clrProcess).doTradeSum();

        /* 构造参数 */
        try {
            clrProcess = new ParamBuilder();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((ParamBuilder) clrProcess).builder();
        } catch (Exception ex) {
            // A LogedException has already been logged, so it is rethrown without adding a second
            // error entry.
            if (ex instanceof LogedException) {
                throw ((LogedException) ex);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("参数构造");
            loginBuilder.setBusiItemName("参数构造");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);// 输出错误异常信息
            // Throwing here stops the fee, commission, executor and save steps from running on
            // unbuilt parameters.
            throw new LogedException("构造参数执行失败!", ex);
        }

        /* 处理费用 */
        OsTradeFee clrProcessFee = new OsTradeFee();
        clrProcessFee.setModel(this);
        clrProcessFee.init();
        clrProcessFee.setLogWraper(this.getLogWraper());
        // Fees are calculated before the commission step because OsTradeComm is constructed from
        // this same fee process.
        clrProcessFee.calcFee();

        /* 处理佣金 */
        clrProcess = new OsTradeComm(clrProcessFee);
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeComm) clrProcess).calcFee();

        /* 执行清算流程execute */
        try {
            ClearTradeExecutor executor = new ClearTradeExecutor();
            // lstBusiness is not assigned anywhere in this method, so the executor runs whatever
            // business items the model already holds.
            executor.init(this.lstBusiness, this.loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(this.getLogWraper());
            executor.execute();
        } catch (Exception ex) {
            if (ex instanceof LogedException) {

                throw ((LogedException) ex);
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("清算业务");
            loginBuilder.setBusiItemName("执行清算业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,
                    ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);// 输出错误异常信息
            // Like the parameter step, the failure is logged once and wrapped, so save never runs
            // after a failed execution.
            throw new LogedException("清算业务执行失败!", ex);

        }

        /* 保存工作表数据 */
        clrProcess = new OsTradeSave();
        clrProcess.setModel(this);
        clrProcess.init();
        // The save step is the only step in this model that is given the run log.
        clrProcess.setRunLog(this.runLog);
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSave) clrProcess).save();
        return null;
    }

    /**
     * 获取该清算模型结构的对应的影射文件的内容字符串
     * @return String 影射文件内容字符串
     * @throws Exception
     */
    @Override
    public String getClearMapSource() throws Exception {

        // This model loads its map through the getSource overload that takes the class and a
        // resource name.
        return getSource(this.getClass(), "ClearMapForHjjys.xml");
    }
}
