/*
 * Runs a multi-step clearing pass for one model. It first runs a filter step and a check step, and
 * the check step decides the business list. Only when that list has entries does it go on to trade
 * sequencing, summing, parameter building, fee and multiplier calculation, ClearTradeExecutor with
 * the loaded map, and a final save. Every step gets this model through setModel before init, which
 * is how the steps share data. Failures in parameter building and execution are written to the
 * error table and rethrown, while an empty list only logs a warning.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeComm;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsGzhgTrade extends BaseClearTradeModel {
    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        //业务校验
        clrProcess = new OsTradeFilter();
        // The filter gets the model and the name of the T_D_AC_TRADE_IVT entry, but it does not
        // get the business list.
        clrProcess.setModel(this);
        clrProcess.init();
        ((OsTradeFilter) clrProcess).filter(TradeIvtEnum.T_D_AC_TRADE_IVT.name());

        //业务校验
        clrProcess = new OsTrade();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        // The current list goes into the check step and is read back afterwards, replacing the
        // model's own list, so whatever check leaves decides whether any later step runs.
        clrProcess.setLstBusiness(lstBusiness);
        clrProcess.setLogWraper(getLogWraper());
        ((OsTrade) clrProcess).check();
        lstBusiness = clrProcess.getLstBusiness();
        // A null list and an empty list both skip every step below, so nothing is sequenced,
        // cleared or saved.
        if (lstBusiness != null && lstBusiness.size() != 0 ) {
            //交易序号
            clrProcess = new OsTradeSequence();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(getLogWraper());
            ((OsTradeSequence) clrProcess).gengelTradeSequence();
            //交易和交易顺序表关联
            clrProcess = new OsTradeSum();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(getLogWraper());
            ((OsTradeSum) clrProcess).doTradeSum();

            // A LogedException passes through untouched, so an error that was already logged is
            // not written twice; any other failure becomes an E006 error row and is then rethrown
            // as LogedException with the original as its cause.
            try {
                //参数构造
                clrProcess = new ParamBuilder();
                clrProcess.setModel(this);
                clrProcess.init();
                clrProcess.setLogWraper(getLogWraper());
                ((ParamBuilder) clrProcess).builder();
            } catch (Exception ex) {
                if (ex instanceof LogedException) {
                    throw (LogedException) ex;
                }
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("参数构造");
                loginBuilder.setBusiItemName("参数构造");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("构造参数执行失败!", ex);
            }

            //交易费算
            OsTradeFee clrProcessFee;
            // The fee step has its own typed variable because the multiplier step below is built
            // from this same instance after calcFee has run.
            clrProcessFee = new OsTradeFee();
            clrProcessFee.setModel(this);
            clrProcessFee.init();
            clrProcess.setLogWraper(getLogWraper());
            clrProcessFee.calcFee();

            //交易清算乘数
            clrProcess = new OsTradeComm(clrProcessFee);
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(getLogWraper());
            ((OsTradeComm) clrProcess).calcFee();

            try {
                // The executor works on the list as check left it, together with the map from
                // loadClearMapFile; its failures follow the parameter-building pattern but under
                // E004.
                ClearTradeExecutor executor = new ClearTradeExecutor();
                executor.init(lstBusiness, loadClearMapFile());
                executor.setModel(this);
                executor.setLogWraper(getLogWraper());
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
                loginBuilder.buildSelfInfo(SelfInfoType.E004, placeHolder, ClearActivator.class, ex);
                getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("清算业务执行失败!", ex);
            }

            // Saving happens only when every step above has finished without throwing.
            clrProcess = new OsTradeSave();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setRunLog(runLog);
            clrProcess.setLogWraper(getLogWraper());
            ((OsTradeSave) clrProcess).save();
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
        // getResourceAsStream resolves ClearMapForZy.xml relative to this class's package, and the
        // stream goes to the inherited getSource.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForZy.xml"));
    }
}
