/*
 * Runs the non-standard asset clearing and its settlement variants against this model. Each public
 * entry point runs the same preparation chain first: OsTrade checks which business codes are
 * present and replaces the shared lstBusiness, then OsTradeSequence, OsTradeSum and ParamBuilder
 * run in that order. After that chain, a fixed series of business steps (TradeIvt, TradeIvtFee,
 * TradeEn, ZqtINfo, TradeSale, TradeDep and, in doClearTrade only, Dataenclosure) runs in turn.
 * Every step object is bound to this model, initialised and given the shared log wrapper before
 * its work method is called. When the business list is empty, a W004 warning is logged and the
 * business steps are skipped.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.dataenclosure.Dataenclosure;
import com.brabelor.uco.clear.framework.clr.business.operatcost.operatCostData;
import com.brabelor.uco.clear.framework.clr.business.tradedep.TradeDep;
import com.brabelor.uco.clear.framework.clr.business.tradeen.TradeEn;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.TradeIvt;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.TradeIvtFee;
import com.brabelor.uco.clear.framework.clr.business.tradesale.TradeSale;
import com.brabelor.uco.clear.framework.clr.business.zqtinfo.ZqtINfo;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

/**
 * 非标清算信息计算
 */
public class ClearUnstandardTrade extends BaseClearTradeModel {

    public ClearUnstandardTrade() {
        super();
    }

    /**
     * No method in this class loads a clearing map; each step is called directly in code, so
     * returning null here affects nothing below.
     */
    @Override
    public String getClearMapSource() throws Exception {
        return null;
    }

    /**
     * 资产中心清算——非标
     */
    public String doClearTrade() throws Exception {
        // The single ostTrade variable is reused for each preparation step; the casts below reach
        // methods that the declared BaseClrProcess type does not expose.
        BaseClrProcess ostTrade = null;
        ostTrade = new OsTrade();
        // Every step in this file follows the same order: setModel(this), then init(), then the
        // run log, business list or log wrapper, then the work call.
        ostTrade.setModel(this);
        ostTrade.init();
        ostTrade.setRunLog(runLog);
        // The current business list goes into OsTrade so that check() can act on it; the result is
        // read back two lines below.
        ostTrade.setLstBusiness(lstBusiness);
        ((OsTrade) ostTrade).setLogWraper(getLogWraper());
        ((OsTrade) ostTrade).check();
        // From here on, lstBusiness is whatever list OsTrade holds after check(), and all later
        // steps see this list through the model.
        lstBusiness = ostTrade.getLstBusiness();
        // A null or empty list skips every clearing step and only logs a W004 warning;
        // yyffClearOper at the end still runs in both cases.
        if (lstBusiness != null && lstBusiness.size() != 0) {
            //过滤指令顺序
            ostTrade = new OsTradeSequence();
            ostTrade.setModel(this);
            ostTrade.init();
            ((OsTradeSequence) ostTrade).setLogWraper(getLogWraper());
            ((OsTradeSequence) ostTrade).gengelTradeSequence();
            ostTrade = new OsTradeSum();
            ostTrade.setModel(this);
            ostTrade.init();
            ((OsTradeSum) ostTrade).setLogWraper(getLogWraper());
            ((OsTradeSum) ostTrade).doTradeSum();

            // Only parameter building is guarded here: a LogedException passes through unchanged,
            // and any other exception gets an E006 error-table entry and is wrapped. Either way
            // the caller receives a LogedException.
            try {
                ostTrade = new ParamBuilder();
                ostTrade.setModel(this);
                ostTrade.init();
                ((ParamBuilder) ostTrade).setLogWraper(getLogWraper());
                ((ParamBuilder) ostTrade).builder();
            } catch (Exception e) {
                if (e instanceof LogedException) {
                    throw (LogedException) e;
                }
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("参数构造");
                loginBuilder.setBusiItemName("参数构造");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, e);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("构造参数执行失败!", e);
            }

            //计算投资行情信息  清算
            TradeIvt ivt = new TradeIvt();
            // TradeIvt is the only business step here that is handed lstBusiness directly; the
            // others reach it only through the model.
            ivt.setModel(this);
            ivt.init();
            ivt.setLstBusiness(lstBusiness);
            ivt.setBusPrefixName("基本证券交易");
            // Comma-separated business codes; this path includes JJJY_DF, while doFbJysjClearTrade
            // passes only the buy and sell codes.
            ivt.setKey("JJJY_BUY,JJJY_SELL,JJJY_DF");
            ivt.setLogWraper(getLogWraper());
            // This ivt instance is kept and used again for the stock-pledged repo clearing just
            // before the second attachment call.
            ivt.doUnstandardProcess();

            //计算投资手续费信息  清算
            TradeIvtFee ivtFee = new TradeIvtFee();
            ivtFee.setModel(this);
            ivtFee.init();
            ivtFee.setBusPrefixName("理财交易");
            ivtFee.setLogWraper(getLogWraper());
            // The trade process runs before the average-info process on the same fee object.
            ivtFee.doUnstandardTradeProcess();
            ivtFee.doUnstandardAvtInfoProcess();

            //计算对价派息信息  清算
            TradeEn en = new TradeEn();
            en.setModel(this);
            en.init();
            en.setBusPrefixName("对价派息业务");
            en.setLogWraper(getLogWraper());
            en.doUnstandardTradeBusiness();

            //计算红利投资业务业务  清算
            TradeEn enHltz = new TradeEn();
            // This is a second, separate TradeEn with its own prefix, used only for the
            // dividend-investment variant.
            enHltz.setModel(this);
            enHltz.init();
            enHltz.setBusPrefixName("红利投资业务");
            enHltz.setLogWraper(getLogWraper());
            enHltz.doUnstandardTradeHLTZBusiness();

            //计算收支结转信息
            ZqtINfo cashTransferProcess = new ZqtINfo();
            cashTransferProcess.setModel(this);
            cashTransferProcess.init();
            cashTransferProcess.setBusPrefixName("收支结转业务");
            cashTransferProcess.setLogWraper(getLogWraper());
            cashTransferProcess.doUnstandardTradeProcess();
            //计算开放申赎业务  清算
            TradeSale sale = new TradeSale();
            sale.setModel(this);
            sale.init();
            sale.setBusPrefixName("开放申赎业务");
            sale.setLogWraper(getLogWraper());
            sale.doFbKfss();

            //计算资金存放业务  清算
            TradeDep dep = new TradeDep();
            dep.setModel(this);
            dep.init();
            dep.setBusPrefixName("资金存放业务");
            dep.setLogWraper(getLogWraper());
            // The count returned by the deposit clearing is the input to the first attachment call
            // below.
            int count = dep.doUnstandardProcess();

            //计算生成附件数据
            Dataenclosure d = new Dataenclosure();
            // One Dataenclosure instance serves both attachment calls; only the count and the tag
            // ("saving" or "gpZyPurchaseTrade") differ.
            d.setModel(this);
            d.init();
            d.setBusPrefixName("附件管理");
            d.setLogWraper(getLogWraper());
            d.doDataenclosureProcess(count,"saving");
            //计算股票质押式回购 清算
            count = ivt.doStockPledgedRepoProcess();

            // Here count has been overwritten with the stock-pledged repo result, so the deposit
            // count is no longer available after this point.
            d.doDataenclosureProcess(count,"gpZyPurchaseTrade");
        } else {
            // The no-data path logs only a warning and returns normally, so an empty day is not
            // treated as a failure.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            // no trade data .
        }
        // Operating-cost clearing runs whether or not any trade business was found.
        yyffClearOper();
        // Every entry point in this class returns null; results are reported through the logs and
        // the step objects.
        return null;
    }


    /**
     * 1、计算经营分成
     * 2、计算资产中心运营费
     */
    private void yyffClearOper() throws Exception {
        //运营费分配资产中心的清算
        operatCostData clearOpt = new operatCostData();
        // Profit-sharing data is inserted before the operating-fee data, on the same initialised
        // object.
        clearOpt.setModel(this);
        clearOpt.init();
        clearOpt.setLogWraper(getLogWraper());
        //计算经营分成
        clearOpt.insertClearIEData();
        //计算资产中心运营费
        clearOpt.insertClearYYData();

    }

    /**
     * 非标结算-交易业务清算
     */
    public String doFbJysjClearTrade() throws Exception{
        // This path has the same preparation chain as doClearTrade, but it sets no business
        // prefixes, calls the doFbjysjBusiness variants and skips attachments and operating costs.
        BaseClrProcess ostTrade = null;
        ostTrade = new OsTrade();
        ostTrade.setModel(this);
        ostTrade.init();
        ostTrade.setRunLog(runLog);
        ostTrade.setLstBusiness(lstBusiness);
        ((OsTrade) ostTrade).setLogWraper(getLogWraper());
        ((OsTrade) ostTrade).check();
        lstBusiness = ostTrade.getLstBusiness();
        if (lstBusiness != null && lstBusiness.size() != 0) {
            //过滤指令顺序
            ostTrade = new OsTradeSequence();
            ostTrade.setModel(this);
            ostTrade.init();
            ((OsTradeSequence) ostTrade).setLogWraper(getLogWraper());
            ((OsTradeSequence) ostTrade).gengelTradeSequence();
            ostTrade = new OsTradeSum();
            ostTrade.setModel(this);
            ostTrade.init();
            ((OsTradeSum) ostTrade).setLogWraper(getLogWraper());
            ((OsTradeSum) ostTrade).doTradeSum();

            // Unlike doClearTrade, a ParamBuilder failure here is not logged or wrapped; it
            // propagates to the caller as thrown.
            ostTrade = new ParamBuilder();
            ostTrade.setModel(this);
            ostTrade.init();
            ((ParamBuilder) ostTrade).setLogWraper(getLogWraper());
            //构造参数
            ((ParamBuilder) ostTrade).builder();

            //计算投资行情信息  清算
            TradeIvt ivt = new TradeIvt();
            ivt.setModel(this);
            ivt.init();
            ivt.setLstBusiness(lstBusiness);
            // Only the buy and sell codes are passed; JJJY_DF is not included in this path.
            ivt.setKey("JJJY_BUY,JJJY_SELL");
            ivt.setLogWraper(getLogWraper());
            ivt.doFbjysjBusiness();

            //计算投资手续费信息  清算
            TradeIvtFee ivtFee = new TradeIvtFee();
            ivtFee.setModel(this);
            ivtFee.init();
            ivtFee.setLogWraper(getLogWraper());
            ivtFee.doFbjysjBusiness();

            //计算对价派息信息  清算
            TradeEn en = new TradeEn();
            en.setModel(this);
            en.init();
            en.setLogWraper(getLogWraper());
            en.doFbjysjBusiness();

            //计算收支结转信息
            ZqtINfo cashTransferProcess = new ZqtINfo();
            cashTransferProcess.setModel(this);
            cashTransferProcess.init();
            cashTransferProcess.setLogWraper(getLogWraper());
            cashTransferProcess.doFbjysjBusiness();

            //计算资金存放业务  清算
            TradeDep dep = new TradeDep();
            // In this path the deposit step runs before the subscription and redemption step,
            // which is the reverse of their order in doClearTrade.
            dep.setModel(this);
            dep.init();
            dep.setLogWraper(getLogWraper());
            dep.doFbjysjBusiness();

            //计算开放申赎业务  清算
            TradeSale sale = new TradeSale();
            sale.setModel(this);
            sale.init();
            sale.setLogWraper(getLogWraper());
            sale.doFbjysjBusiness();
        }
        else {
            // An empty business list ends this path with a warning; no operating-cost step follows
            // here.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            // no trade data .
        }

        return null;
    }
    /**
     * 非标结算-运营费用清算
     */
    public String doFbYyfyClearTrade() throws Exception {
        //运营费分配
        operatCostData clearOpt = new operatCostData();
        // This entry point does no business check at all; its three inserts run even on a day with
        // no trades.
        clearOpt.setModel(this);
        clearOpt.init();
        clearOpt.setLogWraper(getLogWraper());
        //计算经营分成
        clearOpt.insertFbClearIEData();
        //计算资产中心运营费
        clearOpt.insertFbClearYYData();
        // The third insert runs only after the profit-sharing and operating-fee inserts have
        // completed.
        clearOpt.insertFbClearDtData();
        return null;
    }

    /**
     * 非标结算-证券结算
     */
    public String doFbZqsjClearTrade() throws Exception{
        // Settlement for securities uses the same preparation chain, then runs only the TradeIvt
        // and TradeIvtFee zqsj variants.
        BaseClrProcess ostTrade = null;
        ostTrade = new OsTrade();
        ostTrade.setModel(this);
        ostTrade.init();
        ostTrade.setRunLog(runLog);
        ostTrade.setLstBusiness(lstBusiness);
        ((OsTrade) ostTrade).setLogWraper(getLogWraper());
        ((OsTrade) ostTrade).check();
        lstBusiness = ostTrade.getLstBusiness();
        if (lstBusiness != null && lstBusiness.size() != 0) {
            //过滤指令顺序
            ostTrade = new OsTradeSequence();
            ostTrade.setModel(this);
            ostTrade.init();
            ((OsTradeSequence) ostTrade).setLogWraper(getLogWraper());
            ((OsTradeSequence) ostTrade).gengelTradeSequence();
            ostTrade = new OsTradeSum();
            ostTrade.setModel(this);
            ostTrade.init();
            ((OsTradeSum) ostTrade).setLogWraper(getLogWraper());
            ((OsTradeSum) ostTrade).doTradeSum();

            // As in doFbJysjClearTrade, ParamBuilder exceptions are not wrapped here.
            ostTrade = new ParamBuilder();
            ostTrade.setModel(this);
            ostTrade.init();
            ((ParamBuilder) ostTrade).setLogWraper(getLogWraper());
            //构造参数
            ((ParamBuilder) ostTrade).builder();

            //计算投资行情信息  清算
            TradeIvt ivt = new TradeIvt();
            ivt.setModel(this);
            ivt.init();
            ivt.setLstBusiness(lstBusiness);
            ivt.setLogWraper(getLogWraper());
            ivt.doFbzqsjBusiness();

            //计算投资手续费信息  清算
            TradeIvtFee ivtFee = new TradeIvtFee();
            ivtFee.setModel(this);
            ivtFee.init();
            ivtFee.setLogWraper(getLogWraper());
            ivtFee.doFbzqsjBusiness();
        }
        else {
            // The empty-list path only logs a warning and returns null.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            // no trade data .
        }

        return null;
    }


}
