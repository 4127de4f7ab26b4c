/*
 * Holds several clearing entry points that work on the same model state. Each one builds an
 * OsZqtInfo process and runs one of its check variants (check, checkSzjz, checkZxgtfy or
 * checkSzjzywqs) to settle lstBusiness. If items remain, it hands that list and the mapping from
 * loadClearMapFile to a ClearTradeExecutor. doSzjzClearTrade and doMryjbcClearTrade add ZqtINfo
 * passes between the check and the execution, using a fresh instance for each pass. Empty results
 * end as warnings through the log wrapper, except in doZxgtfyClearTrade, which reports through
 * runLog.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.zqtinfo.ZqtINfo;
import com.brabelor.uco.clear.framework.clr.model.process.oszqtinfo.OsZqtInfo;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

public class ClearOsZqtInfo extends BaseClearTradeModel {

    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        clrProcess = new OsZqtInfo();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.setLstBusiness(lstBusiness);
        ((OsZqtInfo) clrProcess).check();
        // The list left by OsZqtInfo.check replaces the field before the size test.
        lstBusiness = clrProcess.getLstBusiness();
        // An empty list only marks the record Warn and there is no early return, so control still
        // reaches the executor below with that list.
        if (lstBusiness.size() == 0) {
            getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
        }
        try {
            //如果列表有数据，则进行清算
            ClearTradeExecutor executor = new ClearTradeExecutor();//实例化业务执行类
            executor.init(lstBusiness, this.loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(this.getLogWraper());
            executor.execute();
        } catch (Exception ex) {
            // The failure rule matches the other entry points: a LogedException passes through,
            // and anything else gets an E006 error row and is wrapped in a new LogedException.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("清算业务");
            loginBuilder.setBusiItemName("执行清算业务");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("清算业务执行失败!", ex);
        }
        return null;
    }

    @Override
    public String getClearMapSource() throws Exception {
        // Supplies ClearMapForZqt.xml, resolved against this class's package.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForZqt.xml"));
    }

    /**
     * Runs checkSzjz, then three ZqtINfo passes, each on its own newly created and initialised
     * instance and each given the current list size; only after these does the executor clear the
     * list.
     */
    public String doSzjzClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        clrProcess = new OsZqtInfo();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.setLstBusiness(lstBusiness);
        ((OsZqtInfo) clrProcess).checkSzjz();
        lstBusiness = clrProcess.getLstBusiness();
        // An empty check result writes a warning row that has only a business item name and no
        // SelfInfoType code, sets the record to Warn, and stops before any ZqtINfo pass.
        if (lstBusiness == null || lstBusiness.size() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("无清算数据");
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            return null;
        }
        // Every pass gets model, init and logger again because a new ZqtINfo is built each time
        // rather than reused.
        ZqtINfo pro = new ZqtINfo();
        pro.setModel(this);
        pro.init();
        pro.setLogWraper(this.getLogWraper());
        pro.doSzjzProcessHtzq(lstBusiness.size());
        pro = new ZqtINfo();
        pro.setModel(this);
        pro.init();
        pro.setLogWraper(this.getLogWraper());
        pro.doZjzjtqProcess(lstBusiness.size());
        pro = new ZqtINfo();
        pro.setModel(this);
        pro.init();
        pro.setLogWraper(this.getLogWraper());
        pro.doZjhbProcess(lstBusiness.size());
        // The list size is tested again after the three passes. When it is empty, a record still
        // at Success is moved to Doing and any other state becomes Warn; for example, Success goes
        // to Doing and Doing goes to Warn. Either way the method returns without executing.
        if (lstBusiness.size() == 0) {
            if (!BEN_RECORD.DoingType.Success.equals(this.getLogWraper().getRecord().getC_Doing_Type())) {
                getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            } else {
                getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Doing);
            }
            return null;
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
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("清算业务执行失败!", ex);
        }
        return null;
    }

    /**
     * Uses the same checkSzjz gate as doSzjzClearTrade, but its single ZqtINfo pass returns a
     * count. That count, not the list size, decides whether clearing continues.
     */
    public String doMryjbcClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        int count = 0;
        //数据检查
        clrProcess = new OsZqtInfo();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(lstBusiness);
        ((OsZqtInfo) clrProcess).checkSzjz();
        lstBusiness = clrProcess.getLstBusiness();
        // The empty check result writes only a W004 warning row; unlike most empty paths in this
        // class, the record's doing type is left as it was.
        if (lstBusiness == null || lstBusiness.size() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            return null;
        }
        //每日业绩报酬提取
        ZqtINfo pro = new ZqtINfo();
        pro.setModel(this);
        // In this method the logger is set on the ZqtINfo before init, which is the reverse of the
        // order used in doSzjzClearTrade.
        pro.setLogWraper(this.getLogWraper());
        pro.init();
        count = pro.doMryjbctQProcess();
        // With a zero count the branch depends on the record. A record that is not at Success gets
        // a W006 warning row whose detail is the placeholder text. A record at Success is set to
        // Doing. Both cases return without clearing.
        if (count == 0) {
            if (!BEN_RECORD.DoingType.Success.equals(this.getLogWraper().getRecord().getC_Doing_Type())) {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("无每日业绩报酬提取信息");
                loginBuilder.setBusiItemName("每日业绩报酬提取信息");
                loginBuilder.buildSelfInfo(SelfInfoType.W006, placeHolder, ClearActivator.class);
                this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);// 日志等级为警告
            } else {
                getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Doing);
            }
            return null;
        }
        try {
            //如果列表有数据，则进行清算
            ClearTradeExecutor executor = new ClearTradeExecutor();//实例化业务执行类
            // The executor is given lstBusiness, not the count returned by the pass; the count
            // only gates whether this point is reached.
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
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("清算业务执行失败!", ex);
        }
        return null;
    }

    /**
     * Reports only through runLog. Neither the process nor the executor is given the log wrapper,
     * and executor exceptions propagate as thrown, with no E006 row and no LogedException
     * wrapping.
     */
    public String doZxgtfyClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;

        //数据检查
        clrProcess = new OsZqtInfo();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(lstBusiness);
        ((OsZqtInfo) clrProcess).checkZxgtfy();
        lstBusiness = clrProcess.getLstBusiness();

        if (lstBusiness == null || lstBusiness.size() == 0) {
            // On an empty result the run log record is set to Warn with a message text, one more
            // message is appended, and the method returns.
            this.runLog.getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            this.runLog.getRecord().setC_Mes_Text("无清算数据，清算结束  ");
            this.runLog.appendMes("清算无数据");
            return null;
        }
        // Two progress messages are appended to runLog before the executor starts.
        this.runLog.appendMes("数据检查完成");
        this.runLog.appendMes("开始数据清算");
        //如果列表有数据，则进行清算
        ClearTradeExecutor executor = new ClearTradeExecutor();//实例化业务执行类
        executor.init(lstBusiness, this.loadClearMapFile());
        executor.setModel(this);
        executor.execute();

        return null;
    }

    /**
     * Runs the checkSzjzywqs gate and then executes directly. It has no catch, so executor
     * failures reach the caller without an E006 row from this method. Both the process and the
     * executor are still given the log wrapper.
     */
    public String doSzjzywqsClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;

        //数据检查
        clrProcess = new OsZqtInfo();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        clrProcess.setLstBusiness(lstBusiness);
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsZqtInfo) clrProcess).checkSzjzywqs();
        lstBusiness = clrProcess.getLstBusiness();
        // An empty result writes a W004 warning row but leaves the record's doing type unchanged.
        if (lstBusiness == null || lstBusiness.size() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("清算无数据");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);
            return null;
        }
        ClearTradeExecutor executor = new ClearTradeExecutor();//实例化业务执行类
        executor.init(lstBusiness, this.loadClearMapFile());
        executor.setModel(this);
        executor.setLogWraper(this.getLogWraper());
        executor.execute();
        return null;
    }
}
