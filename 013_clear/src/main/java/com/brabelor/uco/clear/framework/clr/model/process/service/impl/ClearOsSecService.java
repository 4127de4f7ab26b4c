/*
 * Forwards setup and clearing calls to one ClearOsSec model and adds two pre-clearing checks that
 * count source rows for a date and config code. The setters and init pass their values to that
 * model; doInsSecBase, doClearTrade, doClearQH and the other do methods run on it and return its
 * string result. The checks take their own table name and connection and query directly. They
 * record a success or error entry through the log wrapper read back from the model, which
 * setLogWraper in this class hands to it.
 */
package com.brabelor.uco.clear.framework.clr.model.process.service.impl;

import com.brabelor.framework.api.busoperservice.RunningLog;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.clr.model.service.IClearOsSecService;
import com.brabelor.uco.clear.api.control.execute.BaseModel;
import com.brabelor.uco.clear.api.log.ClearLogWraper;
import com.brabelor.uco.clear.framework.clr.model.ClearOsSec;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

/**
 * 清算领域服务
 */
public class ClearOsSecService implements IClearOsSecService {
    private Logger logger = LogManager.getLogger(this.getClass());


    /**
     * The single model behind this service; setModel, setMkt and the other setters all act on it,
     * and getMkt reads the market back from it.
     */
    private ClearOsSec clearSec = new ClearOsSec();


    /**
     * 初始化清算方法
     *
     * @param portCode 组合代码
     * @param date
     * @param clrCode
     * @param cfgCode
     */
    public void init(String portCode, Date date, String clrCode, String cfgCode) {
        clearSec.init(portCode, date, clrCode, cfgCode);
    }

    /**
     * 设置日期
     *
     * @param startDate
     * @param endDate
     */
    public void setDate(Date startDate, Date endDate) {
        clearSec.setDate(startDate, endDate);
    }

    /**
     * 设置运行日志id
     *
     * @param executeId 运行日志id
     * @param itemId    日志项id
     */
    public void setRunningLogId(String executeId, String itemId) {
        clearSec.setRunningLogId(executeId, itemId);
    }

    /**
     * 设置业务代码
     *
     * @param lstBusiness 业务代码集合
     */
    public void setLstBusiness(List<String> lstBusiness) {
        clearSec.setLstBusiness(lstBusiness);
    }

    /**
     * 设置运行日志
     *
     * @param runLog
     */
    public void setRunLog(RunningLog runLog) {
        clearSec.setRunLog(runLog);
    }

    /**
     * 设置市场
     *
     * @param mkt
     */
    public void setMkt(String mkt) {
        clearSec.setMkt(mkt);
    }

    /**
     * 设置数据库连接
     *
     * @param conn
     */
    public void setConnection(Connection conn) {
        clearSec.setConnection(conn);
    }

    /**
     * 写入证券信息
     *
     * @return
     * @throws Exception
     */
    public String doInsSecBase() throws Exception {
        return clearSec.doInsSecBase();
    }

    /**
     * 写入证券信息
     * @return
     * @throws Exception
     */
    public String doInsfbSecBase() throws Exception {
        return clearSec.doInsfbSecBase();
    }

    /**
     * 清算证券信息
     */
    public String doClearTrade() throws Exception {
        return clearSec.doClearTrade();
    }

    public void setModel(BaseModel model) {
        this.clearSec.setModel(model);
    }

    /**
     * 清算证券信息
     * @return
     * @throws Exception
     */
    public String doClearSjsTrade() throws Exception {
        return this.clearSec.doClearSjsTrade();
    }

    /**
     * 清算期货证券信息
     * @return
     * @throws Exception
     */
    public String doClearQH() throws Exception {
        return this.clearSec.doClearQH();
    }

    public String getMkt() {
        return clearSec.getMkt();
    }

    /**
     * 用于清算前的原始数据检查
     */
    public int doCheckBeforOper(String orgTableName, String cfgCode, Date date,Connection conn) {
        // Builds the count query; the table name is appended as text because JDBC placeholders can
        // bind only values, while the date and config code go through parameters.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        int count = 0;
        try {
            buf.append(" SELECT count(*) as amount FROM ");
            buf.append(orgTableName);
            buf.append(" WHERE D_DATE = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            pst = conn.prepareStatement(buf.toString());
            // Converted with YssFun.toSqlDate because PreparedStatement.setDate takes a
            // java.sql.Date rather than a java.util.Date.
            pst.setDate(1, YssFun.toSqlDate(date));
            pst.setString(2, cfgCode);
            rs = pst.executeQuery();
            // count(*) returns one row even when nothing matches, so this branch normally runs and
            // logs a count of 0 for a day with no data; count stays 0 unlogged only if no row
            // comes back.
            if (rs.next()) {
                count = rs.getInt("amount");
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                loginBuilder.setBusiItemName("原始数据检查");
                // The success entry is written inside the try, so a failure while logging is
                // caught below and reported as a check error.
                this.clearSec.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("原始数据检查");
            loginBuilder.setBusiItemName("原始数据检查");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.clearSec.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("原始数据检查失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return count;
    }

    /**
     * 用于清算前的原始数据检查
     */
    public int doCheckBeforOper(String orgTableName, String cfgCode, Date date,Connection conn,String dateFieldName) {
        // Same check with a caller-chosen date column; the column name, like the table name, is
        // concatenated into the SQL text.
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        int count = 0;
        try {
            buf.append(" SELECT * FROM ");
            buf.append(orgTableName);
            buf.append(" WHERE ").append(dateFieldName).append(" = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, YssFun.toSqlDate(date));
            pst.setString(2, cfgCode);
            rs = pst.executeQuery();
            // Rows are counted one by one instead of with count(*); for three matching rows the
            // loop runs three times and count ends at 3, and with no rows it stays 0.
            while (rs.next()) {
                count++;
            }
            // Unlike the first variant, the success entry is written even when count is 0, because
            // it sits outside any row check.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName("原始数据检查");
            this.clearSec.getLogWraper().getExecuteDetailLog().createSuccessTableLog(count, loginBuilder);
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("原始数据检查");
            loginBuilder.setBusiItemName("原始数据检查");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.clearSec.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("原始数据检查失败!", ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        return count;
    }

    /**
     * The remaining check and clearing methods pass straight to the model and return its result
     * unchanged.
     */
    public String doCheckNewSecInfo() throws Exception {
        return this.clearSec.doCheckNewSecInfo();
    }

    public String doCheckNoExistSecInfo() throws Exception {
        return this.clearSec.doCheckNoExistSecInfo();
    }

    public String doSaleNetBaseInfo() throws Exception {
        return this.clearSec.doSaleNetBaseInfo();
    }

    @Override
    public void setLogWraper(ClearLogWraper logWraper) {
        this.clearSec.setLogWraper(logWraper);

    }

    @Override
    public String doClearSecPre() throws Exception {
        return this.clearSec.doClearSecPre();
    }

    @Override
    public String doClearPbagzqxx() throws Exception {
        return this.clearSec.doClearPbagzqxx();
    }
}
