/*
 * Clears one day's trades for a business model whose business codes are the distinct C_DT_CODE
 * values in T_D_OD_AC_TRADE_DS for that date. doClearTrade runs check to fill the inherited
 * lstBusiness, builds parameters with ParamBuilder, runs ClearTradeExecutor over those codes with
 * the mapping from ClearMap.xml, and saves results with OsTradeSave. Every stage writes to the
 * shared log wrapper. A failure in the parameter or execution stage is logged as an E006 error row
 * and rethrown as LogedException, and an empty code list ends the run early with a warning status.
 */
package com.brabelor.uco.clear.framework.clr.model;

import com.brabelor.framework.api.common.co.BEN_RECORD;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearWxZqpsTradeService;
import com.brabelor.uco.clear.api.control.execute.BaseClearTradeModel;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.execute.impl.ClearTradeExecutor;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.OsTradeSave;
import com.brabelor.uco.clear.framework.clr.model.process.parambuilder.ParamBuilder;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ClearWxZqpsTrade extends BaseClearTradeModel implements IClearWxZqpsTradeService {

    /**
     * Returns null on every path; the outcome is reported through the log wrapper record and
     * runLog, not through the return value.
     */
    @Override
    public String doClearTrade() throws Exception {
        BaseClrProcess clrProcess = null;
        //业务判断
        check();
        // With no business codes for the date there is nothing to clear, so the later stages are
        // skipped entirely.
        if (lstBusiness == null || lstBusiness.size() == 0) {
            // A Fail status already set on the record is kept, and any other status becomes Warn,
            // so an empty day never hides an earlier failure.
            if (this.getLogWraper().getRecord().getC_Doing_Type() != BEN_RECORD.DoingType.Fail) {
                this.getLogWraper().getRecord().setC_Doing_Type(BEN_RECORD.DoingType.Warn);
            }
            return null;
        }
        //参数构造
        try {
            clrProcess = new ParamBuilder();
            clrProcess.setModel(this);
            clrProcess.setLogWraper(this.getLogWraper());
            clrProcess.init();
            clrProcess.setLogWraper(this.getLogWraper());
            ((ParamBuilder) clrProcess).builder();
        } catch (Exception ex) {
            // An exception that is already a LogedException has been logged further down, so it is
            // rethrown as is to avoid a second error row.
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
            // The executor receives the codes collected by check and the mapping text loaded
            // through getClearMapSource.
            executor.init(lstBusiness, this.loadClearMapFile());
            executor.setLogWraper(this.getLogWraper());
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
        //保存结果
        clrProcess = new OsTradeSave();
        clrProcess.setModel(this);
        clrProcess.init();
        clrProcess.setLogWraper(this.getLogWraper());
        clrProcess.setRunLog(runLog);
        ((OsTradeSave) clrProcess).save();
        runLog.appendMes("交易清算结束");
        return null;
    }


    /**
     * 获取清算映射文件内容
     */
    @Override
    public String getClearMapSource() throws Exception {
        // Supplies the mapping read from ClearMap.xml, located relative to this class.
        return getSource(this.getClass(), "ClearMap.xml");
    }

    /**
     * Rebuilds lstBusiness from scratch on each call, using the inherited connection and date. Any
     * failure is logged as an E006 row under the business check item and rethrown as
     * LogedException.
     */
    public void check() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            lstBusiness = new ArrayList<>();
            buf.append("SELECT DISTINCT C_DT_CODE FROM ");
            buf.append(" T_D_OD_AC_TRADE_DS ");
            buf.append(" WHERE D_TRADE = ? ");
            // Only trades whose portfolio appears in R_D_CLR_PARAM count, so portfolios without
            // clearing parameters contribute no codes.
            buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            while (rs.next()) {
                // A code of a single space is skipped, and DISTINCT in the query already keeps
                // each other code to one entry.
                if (!rs.getString("C_DT_CODE").equals(" ")) {
                    lstBusiness.add(rs.getString("C_DT_CODE"));
                }
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            loginBuilder.setBusiItemName("业务检查");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("业务检查失败!", ex);
        } finally {
            // This runs on both success and failure, so the result set and statement are released
            // even when the query throws.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
