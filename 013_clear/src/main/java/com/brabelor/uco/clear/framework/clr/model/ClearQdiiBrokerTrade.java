/*
 * Clears QDII broker trades in order: filter, check, execute against the clear map, then save. The
 * model's lstBusiness links the check step to the executor. When the check leaves no business, the
 * method logs a W004 warning, marks the record as Warn and returns without executing or saving.
 * Only the execution step converts failures into a logged E006 error and a LogedException; the
 * other steps let exceptions propagate.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearQdiiBrokerTrade extends BaseClearTradeModel {

    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
       // 业务过滤
        clrProcess = new OsTradeFilter();
        clrProcess.setModel(this);
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.init();
        ((OsTradeFilter) clrProcess).filter(TradeIvtEnum.T_D_AC_TRADE_IVT.name());

        // 业务检查
        clrProcess = new OsTrade();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.setRunLog(this.runLog);
        clrProcess.setLstBusiness(this.lstBusiness);
        ((OsTrade) clrProcess).check();
        // The checked list replaces the model's list, so the empty test and the executor both see
        // the check's output.
        this.lstBusiness = clrProcess.getLstBusiness();

        // 如果不存在有效数据，记录警告后直接结束
        if (this.lstBusiness == null || this.lstBusiness.size() == 0) {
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
            // 业务执行
            ClearTradeExecutor executor = new ClearTradeExecutor();
            // The executor takes the filtered and checked list together with the map from
            // loadClearMapFile().
            executor.init(this.lstBusiness, this.loadClearMapFile());
            executor.setLogWraper(this.getLogWraper());
            executor.setModel(this);
            executor.execute();

        } catch (Exception ex) {
            // A LogedException is rethrown unchanged. Any other exception gets an error-table
            // entry first and is then wrapped.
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
        // 交易数据保存
        clrProcess = new OsTradeSave();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.setRunLog(this.runLog);

        ((OsTradeSave) clrProcess).save();
        // The end message is written only on the full path through save.
        this.runLog.appendMes("交易清算结束");
        return null;
    }

    // 获取交易清算的配置文件
    @Override
    public String getClearMapSource() throws Exception {

        // getResourceAsStream looks up the file relative to this class's package and returns null
        // if it is absent.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForQdiiBrokerTrade.xml"));
    }

}
