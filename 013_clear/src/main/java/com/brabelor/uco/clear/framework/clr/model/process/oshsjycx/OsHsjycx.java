/*
 * Fills the inherited lstBusiness list from a query with no bound parameters, adding one column
 * value per returned row in row order. init hands the instance's own port code, date, clearing
 * code and configuration code to the base class's four-argument init. Errors go to the execution
 * error log and are rethrown as LogedException.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oshsjycx;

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
 * <p> Description: 交易数据查询</p>
 *
 */
public class OsHsjycx extends BaseClrProcess {
    @Override
    public void init() throws Exception {
        // Passes back fields already held on this instance, so the base initialisation works with
        // whatever values they hold at this point.
        super.init(this.portCode, this.date, this.clrCode, this.cfgCode);
    }

    public void check() throws Exception {
        StringBuffer buf = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            lstBusiness = new ArrayList<String>();
            buf = new StringBuffer();
            buf.append("");
            pst = conn.prepareStatement(buf.toString());
            rs = pst.executeQuery();
            while (rs.next()) {
                String C_DT_TYPE = rs.getString("");
                // There is no null or empty filter and no de-duplication, so every row adds an
                // entry, including a null from an SQL NULL value.
                lstBusiness.add(C_DT_TYPE);
            }
        } catch (Exception ex) {
            LogInfoBuilder loginBuilder = new LogInfoBuilder();
            InfoPlaceHolder placeHolder = new InfoPlaceHolder();
            placeHolder.setFunCodeId(FunEnum.assetclear);
            placeHolder.setAnything("");
            loginBuilder.setBusiItemName("");
            loginBuilder.buildSelfInfo(SelfInfoType.E006, placeHolder,
                    ClearActivator.class, ex);
            this.getLogWraper().getExecuteDetailLog().createErrorTableLog(loginBuilder);
            throw new LogedException("",
                    ex);
        } finally {
            //释放资源
            DbFun.closeResultSetFinal(rs);
            // The statement is closed after its result set, on both the success path and the error
            // path.
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
    }
}
