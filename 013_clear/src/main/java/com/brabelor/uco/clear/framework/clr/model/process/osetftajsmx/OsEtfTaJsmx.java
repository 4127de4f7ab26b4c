/*
 * Decides whether the ETF_JSMX business item applies for the configured interface and date. init
 * must run first so the SqlBuilder points at R_D_OS_JSMX. check looks in that table for rows for
 * this.date and this.cfgCode whose portfolio is in R_D_CLR_PARAM. It adds ETF_JSMX to the
 * inherited lstBusiness only when the code found is INFI_JY_ETFJSMX_SH. Errors are logged and
 * rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetftajsmx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osetftajsmx.config.EtfJsmxTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * ETF接口业务项检查逻辑
 */
public class OsEtfTaJsmx extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        this.sqlbuilder = new SqlBuilder(EtfJsmxTabEnum.R_D_OS_JSMX,this);
    }


    public void check() throws Exception {
        PreparedStatement pst = null;
        ResultSet rs = null;
        StringBuffer bufSql = null;

        try {
            bufSql = new StringBuffer();
            // A fresh list is made on each call, so when no row matches, or cfgCode names any
            // other interface, lstBusiness ends up empty.
            this.lstBusiness = new ArrayList<String>();
            bufSql.append("SELECT DISTINCT C_CFG_CODE FROM ").append(this.sqlbuilder.getTabName())
                    .append(" WHERE D_DATE = ? ").append(" AND C_CFG_CODE = ? ")
                    .append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            pst = this.conn.prepareStatement(bufSql.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, this.cfgCode);

            runLog.appendMes("开始检查组合为:"+this.portCode+",接口为:"+this.cfgCode+",日期为:"+YssFun.formatDate(this.date)+"的业务");

            rs = pst.executeQuery();
            while (rs.next()) {
                // With cfgCode INFI_JY_ETFJSMX_SH and data present, the single distinct row adds
                // ETF_JSMX once and logs it in green; the contains test guards against a second
                // add.
                if ("INFI_JY_ETFJSMX_SH".equals(rs.getString("C_CFG_CODE")) && !this.lstBusiness.contains("ETF_JSMX")) {
                    this.lstBusiness.add("ETF_JSMX");
                    runLog.appendMes("ETF_JSMX","green");
                }
            }
        } catch (Exception e) {
            // Logs an E006 entry for the business item check before wrapping the cause, the same
            // handling the ETF TA check uses.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("检查业务项");
            loginBuilder.setBusiItemName("检查当前执行业务项");
            loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("检查业务项执行失败!",e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }
}
