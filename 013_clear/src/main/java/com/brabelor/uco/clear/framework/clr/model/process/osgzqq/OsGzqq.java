/*
 * Builds the ordered list of business types to run for the process date and configuration code.
 * The types come from the distinct type codes in the trade table, whose name comes from the
 * SqlBuilder created in init. Only portfolios listed in R_D_CLR_PARAM are considered. Null or
 * empty codes are skipped, and codes matching a small fixed set are held back and appended after
 * all the others. init must run before check because check reads the builder's table name. Errors
 * are logged and rethrown.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osgzqq;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.ostrade.config.TradeTabEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * <p> Description: 检查当日交易数据中的业务类型</p>
 *
 */
public class OsGzqq extends BaseClrProcess {
    /**
     * This is set by init. If check is called first, the null dereference happens inside its try
     * block and surfaces as a logged LogedException.
     */
    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        this.sqlbuilder = new SqlBuilder(TradeTabEnum.R_D_OS_TRADE, this);
    }

    public void check() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            lstBusiness = new ArrayList<String>();
            // Held-back codes are collected here so they keep their query order but end up after
            // every other code.
            ArrayList<String> cwQrList = new ArrayList<>();
            buf.append("SELECT DISTINCT C_DT_TYPE FROM ");
            buf.append(sqlbuilder.getTabName());
            buf.append(" WHERE D_TRADE = ? ");
            buf.append(" AND C_CFG_CODE = ? ");
            //只取清算参数中配置的组合
            buf.append(" AND C_PORT_CODE IN(SELECT C_PORT_CODE FROM R_D_CLR_PARAM) ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, this.cfgCode);
            rs = pst.executeQuery();
            // Because of DISTINCT, each type code arrives at most once, so no code is added to the
            // list twice.
            while (rs.next()) {
                String tdString = rs.getString("");
                if (StringUtil.IsNullOrEmptyT(tdString)) {
                    continue;
                }
                //这几类业务放到最后执行
                if ("".equals(tdString) || "".equals(tdString) ||
                        "".equals(tdString)) {
                    cwQrList.add(tdString);
                } else {
                    lstBusiness.add(tdString);
                }
            }
            // Example: if the rows return A, X, B and only X is held back, lstBusiness ends as A,
            // B, X.
            if (!cwQrList.isEmpty()) {
                lstBusiness.addAll(cwQrList);
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("");
            loginBuilder.setBusiItemName("检查当前执行业务项");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("", ex);
        } finally {
            //释放资源
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }

}
