/*
 * Decides whether the bill trade info business item runs for the process date, using the inherited
 * date and conn. init wraps T_D_OD_BILL_TRADE_INFO in a SqlBuilder. check reads its table name
 * from that builder, so check must be called after init. check records its result in the inherited
 * lstBusiness list.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osbondinfo;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osbondinfo.config.BillInfoTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class OsBillTradeInfo extends BaseClrProcess {

    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        // If this has not run, sqlbuilder is still null and check fails inside its try, which ends
        // in the logged LogedException.
        sqlbuilder = new SqlBuilder(BillInfoTabEnum.T_D_OD_BILL_TRADE_INFO, this);
    }

    /**
     * 检查当日交易信息表读入的数据，确定待执行的业务项
     */
    public void check() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        String cfgCode = "";
        try {
            // A new list is made on each call, so any earlier result is discarded. When no row
            // matches, the list stays empty rather than null.
            lstBusiness = new ArrayList<String>();
            buf = new StringBuffer();
            buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" WHERE D_DATE = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(date));
            rs = pst.executeQuery();
            while (rs.next()) {
                cfgCode = rs.getString("C_CFG_CODE");
                // Only BILL_TRADE_INFO is kept, and null or other codes are ignored. Because the
                // query uses DISTINCT, the item is added at most once.
                if ("BILL_TRADE_INFO".equals(cfgCode)) {
                    lstBusiness.add("BILL_TRADE_INFO");
                }
            }
        } catch (Exception ex) {
            // Any failure, SQL errors included, is written to the error table log and then
            // rethrown wrapped in LogedException.
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("检查业务项");
            loginBuilder.setBusiItemName("检查当前执行业务项");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder, ClearActivator.class, ex);
            getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("检查业务项执行失败!", ex);
        } finally {
            // The result set and statement are closed whether the query succeeds or fails. The
            // connection is left open.
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

}
