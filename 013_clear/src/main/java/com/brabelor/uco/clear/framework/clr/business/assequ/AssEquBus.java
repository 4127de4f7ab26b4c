/*
 * Rebuilds product equity rows in T_P_AB_ASS_EQU for one clearing run. init creates the SQL
 * builder for that table and must run before doAssEquProcess. doAssEquProcess first deletes the
 * run date's rows for portfolios listed in R_D_CLR_PARAM, then runs an INSERT ... SELECT from
 * R_D_OS_TRADE filtered by the configuration code. Both steps use the connection, date and cfgCode
 * inherited from BaseClrProcess, and each writes an error table log and throws LogedException on
 * failure.
 */
package com.brabelor.uco.clear.framework.clr.business.assequ;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.business.assequ.config.AssEquBusEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.util.HashMap;

/**
 * @description: 生成产品权益入库数据
 */
public class AssEquBus extends BaseClrProcess {

    /**
     * Null until init runs; it supplies the insert column list, the select field list and its own
     * bound parameters.
     */
    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        sqlbuilder = new SqlBuilder(AssEquBusEnum.T_P_AB_ASS_EQU, this);
    }

    public String doAssEquProcess() throws Exception {
        // Runs outside the try, so a delete failure reaches the caller as delete's own
        // LogedException, without the insert's error log being added.
        delete();
        StringBuffer buf = new StringBuffer();
        PreparedStatement pstmt = null;
        HashMap<String, String> hmRepFields = null;

        try {
            buf.append(sqlbuilder.buildInsSql());
            buf.append(" SELECT ");
            buf.append(sqlbuilder.buildFieldAsSql(hmRepFields, ""));
            buf.append(" FROM ");
            buf.append(" R_D_OS_TRADE R");
            buf.append(" WHERE ");
            buf.append(
                " R.C_CFG_CODE = ?");
            pstmt = conn.prepareStatement(buf.toString());
            int index = 1;
            // The builder binds its parameters from position 1 and returns the next free position,
            // where cfgCode goes for the WHERE placeholder.
            index = sqlbuilder.setStatement(pstmt, index);
            pstmt.setString(index, cfgCode);
            int rowCount = pstmt.executeUpdate();
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            loginBuilder.setBusiItemName(
                new StringBuilder("[").append(getBusPrefixName()).append("]").append("产品权益数据").toString());
            // Records the number of inserted rows against the bracketed business prefix item name.
            this.getLogWraper().getExecuteDetailLog().createSuccessTableLog(rowCount, loginBuilder);
        } catch (Exception ex) {
            // An exception already logged is rethrown unchanged; any other one gets an E006 error
            // table log and is wrapped in a new LogedException.
            if (ex instanceof LogedException) {
                throw (LogedException) ex;
            } else {
                LogInfoBuilder loginBuilder = new LogInfoBuilder();
                InfoPlaceHolder placeHolder = new InfoPlaceHolder();
                placeHolder.setFunCodeId(FunEnum.assetclear);
                placeHolder.setAnything("产品权益信息");
                loginBuilder.setBusiItemName(
                    new StringBuilder("[").append(getBusPrefixName()).append("]").append("产品权益数据").toString());
                loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
                this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
                throw new LogedException("生成产品权益信息失败!", ex);
            }
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pstmt);
        }

        // Always returns null; the outcome is known only through exceptions and the execute logs.
        return null;
    }

    /**
     * Clears the rows the insert is about to recreate, so clearing the same date again does not
     * duplicate them.
     */
    private void delete() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pstmt = null;

        try {
            buf.append(" delete from ");
            buf.append(AssEquBusEnum.T_P_AB_ASS_EQU);
            buf.append(" P WHERE ");
            buf.append(
                " p.C_PORT_CODE in (SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            buf.append(" AND p.D_EXR = ? ");
            pstmt = conn.prepareStatement(buf.toString());
            pstmt.setDate(1, DbFun.sqlDate(date));
            pstmt.executeUpdate();
        } catch (Exception ex) {
            // Any failure, SQL errors included, is logged as E005 and wrapped, so the caller sees
            // a LogedException.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("重复清算的数据");
            loginBuilder.setBusiItemName("产品权益信息");
            loginBuilder.buildSelfInfo(SelfInfoType.E005, placeHolder, ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("删除重复清算的数据失败!", ex);
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pstmt);
        }
    }

}
