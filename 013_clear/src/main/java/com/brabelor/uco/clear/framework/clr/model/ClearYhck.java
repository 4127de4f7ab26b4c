/*
 * Runs a fixed sequence of clearing stages with no business check and no try blocks, so an
 * exception from any stage goes straight to the caller. doClearTrade builds trade sequence data,
 * then summary data, then parameters, and then runs the QDII trade and QDII fee processing in that
 * order, each stage working on this model. doClearYhck is a separate entry point that runs only
 * TradeDep.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.tradedep.TradeDep;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.TradeIvt;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.TradeIvtFee;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

public class ClearYhck extends BaseClearTradeModel {

    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        //生成交易时序数据
        clrProcess = new OsTradeSequence();
        clrProcess.setModel(this);
        clrProcess.init();
        ((OsTradeSequence) clrProcess).gengelTradeSequence();
        //生成交易汇总数据
        clrProcess = new OsTradeSum();
        clrProcess.setModel(this);
        clrProcess.init();
        ((OsTradeSum) clrProcess).doTradeSum();
        //构造参数
        clrProcess = new ParamBuilder();
        clrProcess.setModel(this);
        clrProcess.init();
        ((ParamBuilder) clrProcess).builder();

        //QDII交易
        TradeIvt tradeIvt = new TradeIvt();
        // The QDII steps come after ParamBuilder, so they run after the sequence, summary and
        // parameter stages above. Unlike those three stages, they also receive runLog.
        tradeIvt.setModel(this);
        tradeIvt.init();
        tradeIvt.setRunLog(runLog);
        tradeIvt.doQDIIProcess();
        //QDII交易费用
        TradeIvtFee tradeFee = new TradeIvtFee();
        tradeFee.setModel(this);
        tradeFee.init();
        tradeFee.setRunLog(runLog);
        tradeFee.doQdiiFeeDataProcess();

        return null;
    }

    /**
     * This is not called from doClearTrade, so a caller must invoke it on its own.
     */
    public String doClearYhck() throws Exception {
        //清算业务
        TradeDep tradeDep = new TradeDep();
        tradeDep.setModel(this);
        tradeDep.init();
        tradeDep.setRunLog(runLog);
        tradeDep.setLogWraper(getLogWraper());
        tradeDep.doClearExcuter();
        return null;
    }

    @Override
    public String getClearMapSource() throws Exception {
        return this.getSource(this.getClass(), "ClearMap.xml");
    }
}
