/*
 * Decides which ETF business items a clearing run should execute for the configured interface and
 * date. init must run before check, because check reads the table name from the SqlBuilder bound
 * to R_D_OS_ETF_TA. check queries that table for rows matching this.date and this.cfgCode whose
 * portfolio appears in R_D_CLR_PARAM. It maps the interface code it finds to one or more business
 * item codes in the inherited lstBusiness list and logs each added item. Any failure is written to
 * the error log and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetftagh;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osetftagh.config.EtfSjsGhTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * ETF事件高华接口逻辑实现
 */

public class OsEtfTagh extends BaseClrProcess {

    private SqlBuilder sqlbuilder=null;
    @Override
    public void init() throws Exception {
        // Binds the SqlBuilder to the R_ table, so getTabName in check returns that table's name.
        this.sqlbuilder=new SqlBuilder(EtfSjsGhTabEnum.R_D_OS_ETF_TA,this);
    }

    public void check()throws Exception{
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        ResultSet rs = null;

        try{
            // lstBusiness is replaced on every call, so items from an earlier check never carry
            // over; with no matching rows it stays empty, apart from the GEMS2 case below.
            this.lstBusiness=new ArrayList<String>();
            bufSql = new StringBuffer();
            // Because C_CFG_CODE is filtered to this.cfgCode, DISTINCT yields at most one row, the
            // configured code itself, and that row's presence means the interface has data for the
            // date.
            bufSql.append("SELECT DISTINCT C_CFG_CODE FROM ").append(this.sqlbuilder.getTabName())
                    .append(" WHERE D_DATE = ? ").append(" AND C_CFG_CODE = ? ")
                    .append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            pst = this.conn.prepareStatement(bufSql.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, this.cfgCode);

            runLog.appendMes("开始检查组合为:"+this.portCode+",接口为:"+this.cfgCode+",日期为:"+YssFun.formatDate(this.date)+"的业务");

            rs = pst.executeQuery();
            // Each contains test keeps lstBusiness free of duplicates. Example: cfgCode
            // INFI_JY_HB_SZ with data present gives [ETF_SJSHB, ETF_SJSKJ], each logged once in
            // green.
            while (rs.next()) {
                if ("INFI_JY_GH_SH".equals(rs.getString("C_CFG_CODE"))) {
                    if (!this.lstBusiness.contains("ETF_SJSGH")) {
                        this.lstBusiness.add("ETF_SJSGH");
                        runLog.appendMes("ETF_SJSGH","green");
                    }
                } else if ("INFI_JY_HB_SZ".equals(rs.getString("C_CFG_CODE")) || "INFI_JY_ETFQSMXNEW".equals(rs.getString("C_CFG_CODE")) || "INFI_JY_CJHZ".equals(rs.getString("C_CFG_CODE"))) {
                    if (!this.lstBusiness.contains("ETF_SJSHB")) {
                        this.lstBusiness.add("ETF_SJSHB");
                        runLog.appendMes("ETF_SJSHB","green");
                    }

                    if (!this.lstBusiness.contains("ETF_SJSKJ")) {
                        this.lstBusiness.add("ETF_SJSKJ");
                        runLog.appendMes("ETF_SJSKJ","green");
                    }
                } else if ("INFI_JY_ETFCL_SH".equals(rs.getString("C_CFG_CODE"))) {
                    if (!this.lstBusiness.contains("ETF_SJSCL")) {
                        this.lstBusiness.add("ETF_SJSCL");
                        runLog.appendMes("ETF_SJSCL","green");
                    }
                } else if ("INFI_JY_ETFXS_SZ".equals(rs.getString("C_CFG_CODE"))) {
                    if (!this.lstBusiness.contains("ETF_XSSZ")) {
                        this.lstBusiness.add("ETF_XSSZ");
                        runLog.appendMes("ETF_XSSZ","green");
                    }
                } else if (("INFI_JC_HJJY_SH".equals(rs.getString("C_CFG_CODE")) || "INFI_JC_HJJY_SH_RSG".equals(rs.getString("C_CFG_CODE"))) && !this.lstBusiness.contains("ETFSS_HJ")) {
                    this.lstBusiness.add("ETFSS_HJ");
                    runLog.appendMes("ETFSS_HJ","green");
                }
            }
            // Runs after the loop and needs no query row: for INFI_JC_HJJY_GEMS2 the item
            // ETFSS_HJ_LJ is added even when the table has no data for the date.
            if ("INFI_JC_HJJY_GEMS2".equals(this.cfgCode) && !this.lstBusiness.contains("ETFSS_HJ_LJ")) {
                this.lstBusiness.add("ETFSS_HJ_LJ");
                runLog.appendMes("ETFSS_HJ_LJ","green");
            }

        }catch(Exception ex){
            // Builds an E006 error-log entry under the asset clear function before wrapping the
            // cause in LogedException, so callers receive an exception that has already been
            // logged.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("检查业务项");
            loginBuilder.setBusiItemName("检查当前执行业务项");
            loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("检查业务项执行失败!",ex);
        }finally{
            // Closes the result set before its statement, and runs whether or not the query
            // succeeded.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }

    }


}
