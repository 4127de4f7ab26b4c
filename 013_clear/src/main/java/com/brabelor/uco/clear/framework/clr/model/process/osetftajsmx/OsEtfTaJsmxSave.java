/*
 * Moves the R_D_OS_JSMX rows into T_D_OS_JSMX for the current portfolio, interface and date. init
 * must run before save so the SqlBuilder targets T_D_OS_JSMX. save deletes the existing target
 * rows and then copies the R_ table with INSERT ... SELECT, both through this.conn. A
 * LogedException from the delete passes up as it is, while other failures are logged once as E006
 * and wrapped.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetftajsmx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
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

public class OsEtfTaJsmxSave extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        this.sqlbuilder = new SqlBuilder(EtfJsmxTabEnum.T_D_OS_JSMX,this);
    }

    /**
     * Deletes existing rows for this portfolio and the portfolios in R_D_OS_JSMX, for this config and
     * date, then inserts from R_D_OS_JSMX;
     * the order stops a rerun from duplicating rows.
     */
    public void save() throws Exception{
        try {
            delete(this.sqlbuilder.getTabName());
            // Copies every row of R_D_OS_JSMX with no filter; the delete's portfolio subquery
            // reads that same table, so it removes target rows for the portfolios being copied.
            insert(this.sqlbuilder, EtfJsmxTabEnum.R_D_OS_JSMX.name());
        } catch (Exception ex) {
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            }
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("保存数据");
            loginBuilder.setBusiItemName("数据保存到正式表");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("保存数据时失败",ex);
        }
    }

    /**
     * This delete covers this.portCode and every portfolio present in R_D_OS_JSMX.
     */
    private void delete(String tableName) throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        try {
            buf.append("DELETE FROM ").append(tableName)
                    .append(" WHERE (C_PORT_CODE = ? OR C_PORT_CODE IN (SELECT C_PORT_CODE FROM ")
                    .append(EtfJsmxTabEnum.R_D_OS_JSMX.name()).append(")) ").append(" AND C_CFG_CODE = ? ")
                    .append(" AND D_DATE = ? ");
            pst = this.conn.prepareStatement(buf.toString());
            // Binds portfolio, then cfgCode, then date, in placeholder order; unlike the ETF TA
            // save, portfolios come from this.portCode and the R_ table rather than from
            // R_D_CLR_PARAM.
            pst.setString(1, this.portCode);
            pst.setString(2, this.cfgCode);
            pst.setDate(3, DbFun.sqlDate(this.date));
            pst.executeUpdate();
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("历史数据");
            loginBuilder.setBusiItemName("保存到正式表前删除历史数据");
            // E005 marks a failed delete of historical data; save rethrows this LogedException
            // without logging it a second time.
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除历史数据时失败",ex);
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
    private void insert(SqlBuilder sqlbuilder,String tempTabName) throws Exception{
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        // buildInsSql supplies the INSERT target and column list, and buildFieldAsSql(null, "")
        // supplies the select list read from the R_ table.
        buf.append(sqlbuilder.buildInsSql());
        buf.append(" SELECT ").append(sqlbuilder.buildFieldAsSql(null,""));
        buf.append(" FROM ").append(tempTabName);

        pst = this.conn.prepareStatement(buf.toString());
        // Runs only after the delete has succeeded, because save calls delete first and any
        // exception there stops before this point.
        pst.executeUpdate();

        DbFun.closeStatementFinal(pst);
        StringUtil.clearStringBuffer(buf);
    }
}
