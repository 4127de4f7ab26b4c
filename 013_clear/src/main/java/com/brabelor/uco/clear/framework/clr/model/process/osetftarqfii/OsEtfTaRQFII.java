/*
 * Works out which business items this process step runs for the process date and configuration
 * code. check looks for any row matching both values, and if one exists fills the inherited
 * lstBusiness list with four fixed item codes. init does nothing here, so check relies on conn,
 * date and cfgCode already being set by the base class. Any failure is written to the execution
 * error log and rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetftarqfii;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.activator.ClearActivator;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;

import executlog.FunEnum;
import executlog.InfoPlaceHolder;
import executlog.LogInfoBuilder;
import executlog.LogedException;
import executlog.SelfInfoType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * <p> Description: ETF RQFII</p>
 *
 */
public class OsEtfTaRQFII extends BaseClrProcess {
    @Override
    public void init() throws Exception {

    }

    public void check() throws Exception {
        StringBuffer bufSql = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            bufSql = new StringBuffer();
            // The list is replaced on every call, so earlier results are dropped and the list
            // stays empty when no row matches.
            lstBusiness = new ArrayList<String>();
            bufSql.append("SELECT 1 FROM ");
            bufSql.append("");
            bufSql.append(" WHERE D_DATE = ? ");
            bufSql.append(" AND C_CFG_CODE = ? ");
            pst = conn.prepareStatement(bufSql.toString());
            pst.setDate(1, DbFun.sqlDate(this.date));
            pst.setString(2, this.cfgCode);
            rs = pst.executeQuery();
            // Only existence matters: one matching row is enough, and the selected constant 1 is
            // never read.
            if (rs.next()) {
                lstBusiness.add("SKEP");
                lstBusiness.add("SKEP_DETAIL");
                lstBusiness.add("");
                lstBusiness.add("");
            }

        } catch (Exception e) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("");
            loginBuilder.setBusiItemName("检查当前执行业务项");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, e);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            // The caught exception is kept as the cause after it has been logged, so the caller
            // gets one failure that is already recorded.
            throw new LogedException("", e);
        } finally {
            //释放资源
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(bufSql);
        }
    }
}
