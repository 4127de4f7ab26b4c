/*
 * Clearing model that first filters trades and checks them to obtain the business items to clear.
 * If none are found it logs a warning and stops. Otherwise it generates sequence numbers, builds
 * the trade summary and parameters, and inserts prepaid-commission rows straight into
 * R_D_OS_TRADE_FEE. It then calculates fixed fees, runs ClearTradeExecutor against
 * ClearMapForHsfzls.xml, and saves the work tables. The steps share state through this model:
 * lstBusiness, runLog, cfgCode and date. doYfyj issues its insert through the database connection
 * taken from the parameter-building step.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.business.tradeivt.config.TradeIvtEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTrade;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.OsTradeFeeFix;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.OsTradeFilter;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesequence.OsTradeSequence;
import com.brabelor.uco.clear.framework.clr.model.process.ostradesum.OsTradeSum;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * 华商繁押清算模型
 * 
 */
public class ClearHsFzTrade extends BaseClearTradeModel {

    /**
     * 获取该清算模型结构的对应的影射文件的内容字符串
     * 
     * @return String 影射文件内容字符串
     * @throws Exception
     */
    @Override
    public String getClearMapSource() throws Exception {

        // The map is read as a resource relative to this class's package and passed to the
        // base-class getSource.
        return super.getSource(this.getClass().getResourceAsStream("ClearMapForHsfzls.xml"));
    }

    /**
     * 执行清算业务项处理
     * 
     * @throws Exception
     */
    @Override
    public String doClearTrade() throws Exception {

        // One variable is reused for each step; after the parameter block it still refers to the
        // ParamBuilder, whose connection the prepaid-commission insert uses.
        BaseClrProcess clrProcess = null;

        /* 0.交易信息循环过滤 */
        clrProcess = new OsTradeFilter();
        // Filtering runs against the trade inventory table named by TradeIvtEnum.T_D_AC_TRADE_IVT
        // before any check, so the check sees only filtered trades.
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTradeFilter) clrProcess).filter(TradeIvtEnum.T_D_AC_TRADE_IVT.name());

        /* 1.交易检查，获取待清算业务项 */
        clrProcess = new OsTrade();
        clrProcess.setModel(this);
        clrProcess.init();
        // The check step receives the run log and the model's current business items, and may
        // replace them.
        clrProcess.setRunLog(this.runLog);
        clrProcess.setLstBusiness(this.lstBusiness);
        clrProcess.setLogWraper(this.getLogWraper());
        ((OsTrade) clrProcess).check();
        // The model's business items are overwritten with the check result, and every later step,
        // including the executor, uses this list.
        this.lstBusiness = clrProcess.getLstBusiness();
        // Either null or an empty list ends the run here with only a warning entry, and the
        // record's doing type is not changed.
        if (this.lstBusiness == null || this.lstBusiness.size() == 0) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务项检查");
            loginBuilder.buildSelfInfo(SelfInfoType.W004, placeHolder, ClearActivator.class);
            this.getLogWraper().getExecuteDetailLog().createWarnTableLog(loginBuilder);// 输出获取业务项为空异常信息
            // Returning early skips sequence, summary, fees, execution and save.
            return null;
        } else {
            /* 2.根据申请编号生成 申请流水号 */
            clrProcess = new OsTradeSequence();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((OsTradeSequence) clrProcess).gengelTradeSequence();

            /* 3.组拼交易汇总信息 */
            clrProcess = new OsTradeSum();
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((OsTradeSum) clrProcess).doTradeSum();

            /* 4.构造参数 */
            try {
                // Parameters must be built before the prepaid-commission insert, which reads
                // R_D_CLR_PARAM to restrict portfolios.
                clrProcess = new ParamBuilder();
                clrProcess.setModel(this);
                clrProcess.init();
                clrProcess.setLogWraper(this.getLogWraper());
                ((ParamBuilder) clrProcess).builder();
            } catch (Exception ex) {
                // Already-logged failures pass through unchanged so they are not logged twice.
                if (ex instanceof LogedException) {
                    throw ((LogedException) ex);
                }
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("参数构造");
                loginBuilder.setBusiItemName("参数构造");
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class,
                        ex);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);// 输出错误异常信息
                // The wrapped exception ends the run before the prepaid-commission insert and fee
                // steps.
                throw new LogedException("构造参数执行失败!", ex);
            }

            /* 5.预付佣金 */
            doYfyj("FEE_CALC_MX", clrProcess.getConn());

            /* 6.处理费用 */
            this.runLog.appendMes("开始清算费用……");
            // Fixed fees are calculated with OsTradeFeeFix after the prepaid-commission rows are
            // in place, and this model has no separate commission step.
            OsTradeFeeFix clrProcessFee = new OsTradeFeeFix();
            clrProcessFee.setModel(this);
            clrProcessFee.init();
            clrProcessFee.setLogWraper(this.getLogWraper());
            clrProcessFee.calcFee();
            this.runLog.appendMes("费用清算完成");
            /* 7.执行清算流程execute */
            try {
                ClearTradeExecutor executor = new ClearTradeExecutor();
                // The executor runs only the business items the check step returned.
                executor.init(this.lstBusiness, this.loadClearMapFile());
                executor.setModel(this);
                executor.setLogWraper(this.getLogWraper());
                executor.execute();
            } catch (Exception ex) {
                if (ex instanceof LogedException) {

                    // An executor failure that is already logged is rethrown as is; any other
                    // failure is logged below and wrapped.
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
                throw new LogedException("清算业务执行失败!", ex);

            }

            /* 8.保存工作表数据 */
            clrProcess = new OsTradeSave();
            // Saving runs last, after fees and execution have written their results.
            clrProcess.setModel(this);
            clrProcess.init();
            clrProcess.setRunLog(this.runLog);
            clrProcess.setLogWraper(this.getLogWraper());
            ((OsTradeSave) clrProcess).save();
            return null;
        }
    }

    /**
     * 预付佣金：按交易佣金汇总写入费用表
     * 
     * @param calc 费用计算类型
     * @param conn 数据库连接
     */
    private void doYfyj(String calc, Connection conn) throws Exception {

        // Builds one INSERT ... SELECT that writes one prepaid-commission row per grouped trade,
        // using the passed fee-calculation type and the model's configuration code and date.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pre = null;
        try {
            buf.append("INSERT INTO  ");
            buf.append("R_D_OS_TRADE_FEE NOLOGGING  ");
            // Fee code, port, security and channel columns come from the inner query; C_CFG_CODE
            // and D_DATE are bound from the model, not taken from the trade.
            buf.append("  SELECT a.ID_D_AC_TD_IVT,  ");
            buf.append("         a.C_FEE_TYPE_CALC AS C_FEE_TYPE_CALC,  ");
            buf.append("         a.C_TD_NO         AS C_NO,  ");
            buf.append("         a.C_FEE_CODE,  ");
            buf.append("         a.N_FEE,  ");
            buf.append("         a.C_PORT_CODE,  ");
            buf.append("         a.C_SEC_VAR_CODE,  ");
            buf.append("         a.C_MKT_CODE,  ");
            buf.append("         a.C_DT_TYPE,  ");
            buf.append("         a.C_TD_CHAN_CODE,  ");
            buf.append("         a.C_SH_ACC_CODE,  ");
            buf.append("         ?  AS C_CFG_CODE,    ");
            buf.append("         ?  AS D_DATE,  ");
            buf.append("         a.C_SEC_CODE,  ");
            buf.append("         a.C_APP_NO        AS C_APP_NO,  ");
            buf.append("         a.C_DV_PLAT       AS C_DV_PLAT  ");
            buf.append("    FROM (SELECT trade.ID_D_AC_TD_IVT,  ");
            // The inner query binds the calculation type as C_FEE_TYPE_CALC, which the outer
            // select copies through unchanged.
            buf.append("                 ? AS C_FEE_TYPE_CALC,  ");
            buf.append("                 trade.C_PORT_CODE,  ");
            buf.append("                 trade.C_SEC_VAR_CODE,  ");
            buf.append("                 trade.C_MKT_CODE,  ");
            buf.append("                 trade.C_DT_TYPE,  ");
            buf.append("                 trade.C_TD_CHAN_CODE,  ");
            buf.append("                 trade.C_SH_ACC_CODE,  ");
            buf.append("                 trade.C_CFG_CODE,  ");
            buf.append("                 trade.D_TRADE AS D_DATE, ");
            buf.append("                 trade.C_SEC_CODE,  ");
            buf.append("                 comm.c_dv_comm_sett,  ");
            buf.append("                 trade.C_TD_NO,  ");
            buf.append("                 trade.C_APP_NO,  ");
            buf.append("                 trade.C_DV_PLAT,  ");
            // Every row gets the fixed fee code YFL_YJ, which the NOT EXISTS check below also
            // tests.
            buf.append("                 'YFL_YJ' AS C_FEE_CODE, ");
            // For example, a group with N_YJ values 10.5 and 4.5 gets N_FEE 15.0. If its joined
            // settlement is CSF_MRJS, N_FEE is 0. A trade with no matching commission row has a
            // null settlement, so the CASE falls to the sum.
            buf.append("                 case when comm.c_dv_comm_sett='CSF_MRJS' then 0 else SUM(trade.N_YJ) end AS N_FEE  ");
            buf.append("            FROM R_D_OS_TRADE trade  ");
            // With a LEFT JOIN, and the fee-code filter placed in the ON clause, trades with no
            // ZQL_JYYJ commission setting are kept rather than dropped.
            buf.append("            LEFT JOIN R_P_CO_TRADE_COMM comm  ");
            buf.append("            on trade.c_sh_acc_code=comm.c_sh_acc_code  ");
            buf.append("              and trade.c_sec_code=comm.c_sec_code  ");
            buf.append("              and trade.c_sec_var_code=comm.c_sec_var_code  ");
            buf.append("              and trade.c_dv_plat=comm.c_dv_plat  ");
            buf.append("              and trade.c_td_chan_code = comm.c_td_chan_code  ");
            buf.append("              and trade.c_dt_type=comm.c_dt_code  ");
            buf.append("              and trade.c_dv_qut_mod=comm.c_dv_qut_mod  ");
            buf.append("              and comm.C_FEE_CODE='ZQL_JYYJ'  ");
            // Only trades with a non-zero commission, in a portfolio listed in R_D_CLR_PARAM, on
            // the model's date are included.
            buf.append("           WHERE trade.N_YJ != 0  ");
            buf.append("             AND trade.C_PORT_CODE IN (SELECT * FROM R_D_CLR_PARAM)  ");

            buf.append("             AND trade.D_TRADE = ?  ");
            // c_dv_comm_sett is in the GROUP BY so the CASE can test it alongside the SUM.
            buf.append("           GROUP BY trade.ID_D_AC_TD_IVT,    ");
            buf.append("                    trade.C_PORT_CODE,  ");
            buf.append("                    trade.C_SEC_VAR_CODE,    ");
            buf.append("                    trade.C_MKT_CODE,  ");
            buf.append("                    trade.C_DT_TYPE,  ");
            buf.append("                    trade.C_TD_CHAN_CODE,    ");
            buf.append("                    trade.C_SH_ACC_CODE,     ");
            buf.append("                    trade.C_CFG_CODE,  ");
            buf.append("                    trade.D_TRADE,  ");
            buf.append("                    trade.C_SEC_CODE,  ");
            buf.append("                    trade.C_TD_NO,  ");
            buf.append("                    comm.c_dv_comm_sett, ");
            buf.append("                    trade.C_APP_NO,  ");
            buf.append("                    trade.C_DV_PLAT  ");
            buf.append("                    ) A  ");
            // A portfolio that already has a YFL_YJ row on that date gets no new rows, so
            // rerunning the step for the same date does not insert again.
            buf.append("   WHERE NOT EXISTS (SELECT *  ");
            buf.append("            FROM R_D_OS_TRADE_FEE B  ");
            buf.append("           WHERE B.C_PORT_CODE = A.C_PORT_CODE  ");
            buf.append("             AND B.C_FEE_CODE = A.C_FEE_CODE  ");
            buf.append("             AND B.D_DATE = A.D_DATE)  ");

            // Parameter order follows the placeholders in the text: 1 configuration code, 2 output
            // date, 3 calculation type, 4 trade-date filter.
            pre = conn.prepareStatement(buf.toString());
            pre.setString(1, this.cfgCode);
            // The model date is converted to an SQL date for both the output column and the
            // D_TRADE filter.
            pre.setObject(2, YssFun.toSqlDate(this.date));
            pre.setString(3, calc);
            pre.setObject(4, YssFun.toSqlDate(this.date));
            pre.executeUpdate();
            buf.setLength(0);

        } catch (Exception ex) {
            // Every exception here, a LogedException included, is logged as an error and wrapped
            // in a new LogedException.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("交易佣金设置");
            loginBuilder.setBusiItemName("执行交易佣金设置");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);// 输出错误异常信息
            throw new LogedException("交易佣金设置执行失败!", ex);
        } finally {
            // Only the statement is closed; the connection was passed in and stays open for the
            // later steps.
            DbFun.closeStatementFinal(pre);
            StringUtil.clearStringBuffer(buf);
        }

    }
}
