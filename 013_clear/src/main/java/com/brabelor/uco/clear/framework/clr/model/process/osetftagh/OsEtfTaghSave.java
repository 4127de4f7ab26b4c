/*
 * Copies the R_D_OS_ETF_TA rows into T_D_OS_ETF_TA for the current interface and date. init binds
 * the SqlBuilder to the T_ table and must run before save. save first deletes the target rows for
 * this.cfgCode and this.date whose portfolio is listed in R_D_CLR_PARAM. It then inserts every row
 * of the R_ table using the builder's column list, and deleting first lets a rerun replace rows
 * rather than add them. A LogedException from either step passes through unchanged, while any
 * other exception is logged once as E006 and wrapped.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetftagh;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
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

public class OsEtfTaghSave extends BaseClrProcess {
    private SqlBuilder sqlbuilder=null;
    @Override
    public void init() throws Exception {
        this.sqlbuilder=new SqlBuilder(EtfSjsGhTabEnum.T_D_OS_ETF_TA,this);
    }

    public void save() throws Exception{
        try{
            delete(this.sqlbuilder.getTabName());
            // The source table is passed by enum name, which equals its string value here; the
            // insert copies all rows of that table with no date, portfolio or cfgCode filter.
            insert(this.sqlbuilder,EtfSjsGhTabEnum.R_D_OS_ETF_TA.name());
        }catch(Exception ex){
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("????");
            loginBuilder.setBusiItemName("????????");
            loginBuilder.buildSelfInfo(SelfInfoType.E006,placeHolder,ClearActivator.class,ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("???????",ex);
        }
    }

    /**
     * Rows are limited by portfolio through R_D_CLR_PARAM, not by this.portCode; the parameters
     * bind cfgCode first and date second, in placeholder order.
     */
    private void delete(String tableName) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            buf.append("DELETE FROM ").append(tableName)
                    .append(" WHERE C_PORT_CODE IN (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ")
                    .append(" AND C_CFG_CODE = ? ").append(" AND D_DATE = ? ");
            pst = this.conn.prepareStatement(buf.toString());
            pst.setString(1,this.cfgCode);
            pst.setDate(2, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("????");
            loginBuilder.setBusiItemName("?????????????");
            // Delete failures are logged as E005, distinct from the E006 used in save, and save
            // rethrows the LogedException thrown here untouched.
            loginBuilder.buildSelfInfo(SelfInfoType.E005,placeHolder,ClearActivator.class,ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("?????????",ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

    private void insert(SqlBuilder sqlbuilder,String tempTabName) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        // Produces INSERT ... SELECT, with the target from buildInsSql and the selected columns
        // from buildFieldAsSql(null, ""), so both column lists come from the same SqlBuilder.
        buf.append(sqlbuilder.buildInsSql());
        buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(null,""));
        buf.append(" FROM ").append(tempTabName);

        pst = this.conn.prepareStatement(buf.toString());
        pst.executeUpdate();

        DbFun.closeStatementFinal(pst);
        StringUtil.clearStringBuffer(buf);
    }
}
