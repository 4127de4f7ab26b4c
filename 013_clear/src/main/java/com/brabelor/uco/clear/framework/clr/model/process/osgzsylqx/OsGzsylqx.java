/*
 * Decides whether PAR_IRCURVE_DATE is added to the business items for the process date. init binds
 * a SqlBuilder to the GzsylqxEnum table, and check reads the distinct configuration codes on rows
 * whose YWRQ value falls on that date. Unlike the other checks, this query is not filtered by the
 * step's cfgCode; the comparison is against a fixed value inside the loop. Errors are logged and
 * rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osgzsylqx;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.framework.clr.model.process.osgzsylqx.config.GzsylqxEnum;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * <p> Description: 国债收益率曲线</p>
 *
 */
public class OsGzsylqx extends BaseClrProcess {
    private SqlBuilder sqlbuilder = null;

    @Override
    public void init() throws Exception {
        this.sqlbuilder = new SqlBuilder(GzsylqxEnum.T_D_OD_PAR_IRCURVE_DATE, this);
    }

    public void check() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // A fresh list on each call means it stays empty when no row matches.
            lstBusiness = new ArrayList<String>();
            buf = new StringBuffer();
            buf.append("SELECT DISTINCT C_CFG_CODE FROM ");
            buf.append(sqlbuilder.getTabName());
            // YWRQ is held as yyyyMMdd text and converted with to_date in SQL so it can be
            // compared with the bound date parameter.
            buf.append(" WHERE to_date(YWRQ,'yyyyMMdd') = ? ");
            pst = conn.prepareStatement(buf.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            rs = pst.executeQuery();
            // The codes are DISTINCT and compared with one fixed value, so the item is added at
            // most once per call.
            while (rs.next()) {
                String cfgCode = rs.getString("C_CFG_CODE");
                if ("".equals(cfgCode)) {
                    //国债收益率
                    lstBusiness.add("PAR_IRCURVE_DATE");
                }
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
