/*
 * Clears a day's trades for the YHJZQHG business type. doClearTrade builds sequence data with
 * OsTradeSequence for YHJZQHG and four named fields. It then fills R_D_OS_TRADE_SUM from
 * R_D_OD_SEQTRADE through its own doTradeSum, builds parameters through SettCaService, runs
 * ClearTradeExecutor with ClearMapForYhjzqhg.xml, and saves with OsTradeSave. Failures in the
 * summary, parameter and execution stages are logged as E006 rows and rethrown as LogedException.
 * Sequence and save failures propagate without a row from this class.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.config.TradeSumEnum;
import com.brabelor.uco.clear.framework.param.settca.SettCaService;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

public class ClearYhjzqhg extends BaseClearTradeModel {

    /**
     * No business check fills lstBusiness here, so the executor gets whatever value the field
     * holds from the base model.
     */
    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        //生成交易时序数据
        clrProcess = new OsTradeSequence();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeSequence) clrProcess).gengelTradeSequence("YHJZQHG", new String[]{"C_TD_NO", "D_SETT_FACT", "C_DV_TYPE_SUB", "C_DESC"});
        //生成交易汇总数据
        doTradeSum();

        //构造参数
        try {
            // Parameter construction here goes through SettCaService.buildDataToTempTable instead
            // of ParamBuilder. A failure that was not already logged gets one E006 row.
            SettCaService settCaService = new SettCaService();
            settCaService.buildDataToTempTable(this);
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
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("构造参数执行失败!", ex);
        }
        try {
            //清算业务
            ClearTradeExecutor executor = new ClearTradeExecutor();
            executor.init(lstBusiness, this.loadClearMapFile());
            executor.setModel(this);
            executor.setLogWraper(this.getLogWraper());
            executor.execute();
        } catch (Exception ex) {
            // An already-logged exception is rethrown unchanged, so the error is recorded only
            // once.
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


        //保存结果
        clrProcess = new OsTradeSave();
        // The save step gets runLog, but unlike the sequence stage it is given no log wrapper
        // here.
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setRunLog(runLog);
        ((OsTradeSave) clrProcess).save();

        runLog.appendMes("交易清算结束");
        return null;
    }

    @Override
    public String getClearMapSource() throws Exception {
        return this.getSource(this.getClass(), "ClearMapForYhjzqhg.xml");
    }


    /**
     * Copies every row of R_D_OD_SEQTRADE into R_D_OS_TRADE_SUM in one INSERT ... SELECT with no
     * WHERE clause, then records the inserted row count as a success row. Any failure, including
     * one that is already a LogedException, is written as an E006 row and wrapped in a new
     * LogedException. Returns null.
     */
    public String doTradeSum() throws Exception {

        HashMap<String, String> hmRepFields = new HashMap<>();

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            OsTradeSum clrProcess = new OsTradeSum();
            clrProcess.setModel(this);
            // The OsTradeSum instance only gives the SqlBuilder its model context, since neither
            // its init nor its doTradeSum is run.
            SqlBuilder tradeSumSqlBuilder = new SqlBuilder(TradeSumEnum.R_D_OS_TRADE_SUM, clrProcess);
            // hmRepFields is filled for YHJZQHG and then passed to buildFieldAsSql.
            tradeSumSqlBuilder.setFieldToMaps(hmRepFields, "YHJZQHG");
            tradeSumSqlBuilder.buildFieldAsSql(hmRepFields, "");
            buf.append(" INSERT INTO /*+APPEND*/ R_D_OS_TRADE_SUM NOLOGGING ");
            buf.append(" (ID_D_AC_TD_IVT,ID_D_OS_TRADE,D_TRADE,C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE, ");
            buf.append(" C_DC_CODE,C_MKT_CODE,C_TD_TYPE,C_TD_CHAN_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
            buf.append(" C_DV_INVEST_CLS,C_AUX_SIGN,C_PORT_CODE,C_SH_ACC_CODE,C_SEC_VAR_CODE,D_SETT, ");
            buf.append(" C_DC_CODE_SETT,C_CFG_CODE,D_DATE,C_DV_PLAT) ");
            // Each inserted row takes a fresh ID_D_OS_TRADE from SEQU_D_OS_TRADE_SUM, so ids stay
            // unique even when source rows repeat.
            buf.append(" SELECT ID_D_AC_TD_IVT,SEQU_D_OS_TRADE_SUM.nextval AS ID_D_OS_TRADE, ");
            buf.append(" D_TRADE,C_DT_TYPE,C_SEC_MKT_CODE,C_SEC_CODE, ");
            buf.append(" C_DC_CODE,C_MKT_CODE,C_TD_TYPE,C_TD_CHAN_CODE,C_DTA_CODE,C_DV_ISSUE_MODE, ");
            buf.append(" C_DV_INVEST_CLS,C_AUX_SIGN,C_PORT_CODE,C_SH_ACC_CODE,C_SEC_VAR_CODE,D_SETT, ");
            // C_CFG_CODE is the statement's only ? placeholder, so the same bound value goes on
            // every inserted row.
            buf.append(" C_DC_CODE_SETT,? AS C_CFG_CODE,D_DATE,C_DV_PLAT FROM R_D_OD_SEQTRADE ");
            pst = conn.prepareStatement(buf.toString());

            int index = 0;
            // setStatement is the only binding call before execution, and it starts at index 0.
            tradeSumSqlBuilder.setStatement(pst, index);

            // For example, 12 rows in R_D_OD_SEQTRADE give a rowCount of 12, which goes into the
            // success row.
            int rowCount = pst.executeUpdate();

            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("汇总数据");
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("汇总数据");
            loginBuilder.setBusiItemName("汇总数据");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("汇总数据执行失败", ex);
        } finally {
            // This runs on success and failure alike. No result set is opened here, so only the
            // statement is closed.
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }

        return null;
    }
}
