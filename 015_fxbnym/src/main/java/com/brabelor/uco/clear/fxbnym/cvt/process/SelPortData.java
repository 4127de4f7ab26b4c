/*
 * Copies one day's FX rows from the staging table into R_D_OD_FX_BNYM, adding portfolio, cash
 * account and DC codes from the fund account table. doCvtProcess builds a SqlBuilder for each
 * table and then runs insert. The number of affected rows is added to the inherited rowCount,
 * which CvtProcessExecutor hands back to Fxbnym.
 */
package com.brabelor.uco.clear.fxbnym.cvt.process;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.common.CvtBusAssistant;
import com.brabelor.uco.clear.api.control.execute.BaseCvtProcess;
import com.brabelor.uco.clear.api.control.sqlbuilder.SqlBuilder;
import com.brabelor.uco.clear.fxbnym.cvt.config.FxbnymEnum;

import java.sql.PreparedStatement;

public class SelPortData extends BaseCvtProcess {
    private SqlBuilder fund_rSqlBuilder = null;
    private SqlBuilder fundSqlBuilder = null;
    private CvtBusAssistant assist = null;

    @Override
    public String doCvtProcess() throws Exception {
        try {
            this.assist = new CvtBusAssistant(this.ruleLoader);
            this.fund_rSqlBuilder = new SqlBuilder(FxbnymEnum.R_D_OD_FX_BNYM, this);
            this.fundSqlBuilder = new SqlBuilder(FxbnymEnum.T_D_OD_FX_BNYM, this);
            this.insert();
            return null;
        } catch (Exception ex) {
            throw ex;
        }
    }


    private void insert() throws Exception {
        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;
        String sql = "";
        try {
            buf.append("INSERT INTO ");
            buf.append(FxbnymEnum.R_D_OD_FX_BNYM.name());
            // The target column list comes from the result table's builder and the select list
            // from the staging table's builder. Both must give the same number of columns in
            // matching order, because INSERT ... SELECT maps columns by position.
            buf.append(" NOLOGGING (").append(this.fund_rSqlBuilder.buildTableField()).append(")");
            buf.append("SELECT DISTINCT ").append(this.fundSqlBuilder.buildTableField());
            buf.append(" FROM ( SELECT q.value_date,q.contract_number,q.transaction_type,q.account_number,q.cash_account_number,q.currency, ");
            buf.append(" q.amount,q.exchange_rate,q.transaction_date,q.C_PATH, q.D_DATE, q.C_USER, q.C_HDAY_CODE, q.N_ADJUST, q.C_PATH_TYPE, q.C_CFG_CODE, ");
            buf.append(" W.C_PORT_CODE,W.C_CA_CODE,W.C_DC_CODE FROM T_D_OD_FX_BNYM Q ");
            // The left join keeps staging rows with no matching open account number and leaves
            // their C_PORT_CODE null, and Fxbnym.check later rejects those rows.
            buf.append(" LEFT JOIN T_P_BI_FUND_ACC W ON Q.CASH_ACCOUNT_NUMBER = W.C_OPEN_ACC_NO ");
            buf.append(" WHERE q.transaction_date = ? ) ");
            sql = buf.toString();
            pst = this.conn.prepareStatement(sql);
            // Binds this.date as the only parameter, so only trades with that transaction date are
            // copied.
            pst.setDate(1, DbFun.sqlDate(this.date));
            // 更新数据行数
            this.rowCount = this.rowCount + pst.executeUpdate();
        } catch (Exception ex) {
            throw ex;
        } finally {
            StringUtil.clearStringBuffer(buf);
            DbFun.closeStatementFinal(pst);
        }
    }

}
