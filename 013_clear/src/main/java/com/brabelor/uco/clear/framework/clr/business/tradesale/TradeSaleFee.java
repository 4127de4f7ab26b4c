/*
 * Builds and runs one INSERT ... SELECT that turns the fee codes YJL_JYJ and YFL_YJ found in
 * R_D_OS_TRADE_FEE into rows of T_D_AC_TRADE_SALE_FEE. Fees are rounded and summed per trade row,
 * then linked to T_D_AC_TRADE_SALE rows of type CWSS for the inherited port group, cfgCode and
 * date, and only nonzero totals are written. Everything it reads (conn, inBusinessKey, cfgCode,
 * date, runLog) comes from BaseClrProcess, so the process must be set up before the method runs.
 */
package com.brabelor.uco.clear.framework.clr.business.tradesale;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.uco.clear.api.control.execute.BaseClrProcess;
import com.brabelor.uco.clear.framework.clr.business.SqlAssistant;
import com.brabelor.uco.clear.framework.clr.business.tradesale.config.TradeSaleEnum;
import com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config.TradeFeeEnum;

import java.sql.PreparedStatement;

public class TradeSaleFee extends BaseClrProcess {
    private SqlAssistant sqlAssist = null;

    private com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant sqlAssist_trade = null;

    @Override
    public void init() throws Exception {
        sqlAssist = new SqlAssistant();
        sqlAssist_trade = new com.brabelor.uco.clear.framework.clr.model.process.SqlAssistant();
    }

    /**
     * 货币ETF申赎佣金费用：汇总 ['YJL_JYJ','YFL_YJ'] 两个费用项写入销售费用表
     */
    public String hbetfDoCommFeeBuilder() throws Exception {

        StringBuffer buf = new StringBuffer();
        PreparedStatement pst = null;

        // inBusinessKey is pasted as raw text into both IN lists, so it must already be a ready
        // SQL list; here it filters fee rows by C_DT_TYPE, and below it filters sale rows by
        // C_DT_CODE.
        String feeWhereSql =new StringBuilder(" WHERE C_DT_TYPE IN (").append( inBusinessKey ).append(") AND C_FEE_CODE IN (").append( DbFun.sqlIn("YJL_JYJ,YFL_YJ")).append(") " ).toString() ;

        String cFeeCodesIn = DbFun.sqlIn("YJL_JYJ,YFL_YJ") ;

        String sql = "";
        try {
            buf.append("INSERT INTO ");
            buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE_FEE.name());
            buf.append("( C_IDEN, C_IDEN_RELA, C_FEE_CODE, N_FEE_MONEY ) ");
            // Each inserted row takes a fresh C_IDEN from the sequence, and C_IDEN_RELA points at
            // the matched sale row.
            buf.append(" SELECT SEQU_D_AC_TRADE_SALE_FEE.Nextval AS C_IDEN, X.C_IDEN_RELA AS C_IDEN_RELA,");
            buf.append(" X.C_FEE_CODE  AS C_FEE_CODE, ");
            buf.append(" X.N_FEE_MONEY  AS N_FEE_MONEY ");
            buf.append(" FROM (SELECT ");
            buf.append(" FEES.*, B.C_IDEN AS C_IDEN_RELA FROM (SELECT ");
            // Each fee is rounded to 2 places before summing, with null fees counted as 0: two
            // fees of 0.004 each round to 0 and sum to 0, so the final filter drops the row, while
            // rounding after summing would give 0.01.
            buf.append(" SUM(ROUND(NVL(N_FEE, 0), 2)) AS N_FEE_MONEY, ");
            buf.append(" C_FEE_CODE, ");
            buf.append(" C_PORT_CODE, ");
            buf.append(" C_SEC_VAR_CODE, ");
            buf.append(" C_MKT_CODE, ");
            buf.append(" C_DT_TYPE, ");
            buf.append(" C_TD_CHAN_CODE, ");
            buf.append(" C_SH_ACC_CODE, ");
            buf.append(" C_CFG_CODE, ");
            buf.append(" D_DATE, ");
            buf.append(" C_APP_NO, ");
            buf.append(" ID_D_AC_TD_IVT ");
            buf.append(" FROM ").append(TradeFeeEnum.R_D_OS_TRADE_FEE.name());
            buf.append( feeWhereSql );
            // ID_D_AC_TD_IVT is part of the group key, so each total belongs to exactly one trade
            // row, which is what the join matches on.
            buf.append(" GROUP BY C_FEE_CODE, ");
            buf.append(" C_PORT_CODE, ");
            buf.append(" C_SEC_VAR_CODE, ");
            buf.append(" C_MKT_CODE, ");
            buf.append(" C_DT_TYPE, ");
            buf.append(" C_TD_CHAN_CODE, ");
            buf.append(" C_SH_ACC_CODE, ");
            buf.append(" C_CFG_CODE, ");
            buf.append(" D_DATE, ");
            buf.append(" C_APP_NO, ");
            buf.append(" ID_D_AC_TD_IVT ");
            buf.append(" ) FEES ");
            buf.append(" JOIN (SELECT A.* ");
            buf.append(" FROM ");
            buf.append(TradeSaleEnum.T_D_AC_TRADE_SALE.name());
            buf.append(" A ");
            // The four placeholders, in order, are trade type, port array, cfgCode and date; the
            // binds below must keep this order.
            buf.append(" WHERE A.C_TD_TYPE = ? ");
            buf.append(new StringBuilder(" AND A.C_DT_CODE IN (").append( inBusinessKey ).append(") ").toString());
            buf.append(" AND A.C_PORT_CODE IN (SELECT * FROM TABLE(?)) ");//组合组
            buf.append(" AND A.C_CFG_CODE = ? ");//接口码
            buf.append(" AND A.D_DATE = ? ");//业务日期
            buf.append(" AND A.C_DATA_IDF = 'Z') B ");
            // This is an inner join, so fee totals with no matching type-CWSS sale row for this
            // date are not inserted.
            buf.append(" ON B.C_IDEN = FEES.ID_D_AC_TD_IVT ");
            buf.append(" ) X ");
            // Only totals of exactly zero are skipped; negative totals are still written.
            buf.append(" WHERE X.N_FEE_MONEY !=0 ");//过滤金额为0的记录
            sql = buf.toString();
            pst = conn.prepareStatement(sql);
            int index = 1;
            pst.setString(index++, "CWSS");
            // TABLE(?) reads a bound collection, so the port group goes in as an SQL array.
            pst.setArray(index++, this.getPortArray());
            pst.setString(index++, this.cfgCode);
            pst.setDate(index++, DbFun.sqlDate(this.date));

            int rowCount = pst.executeUpdate();
            runLog.appendFormartMes("货币ETF申赎佣金费用", rowCount);//日志
            Logger logger = LogManager.getLogger(getClass());
            logger.log(new StringBuilder("接口【").append(clrCode).append("】,组合【").append(portCode)
                    .append("】,产生货币ETF申赎佣金费用【").append(rowCount).append("】条！").toString());//日志
        } catch (Exception ex) {
            // Failures pass up unchanged, and the finally block closes the statement and clears
            // the buffer either way.
            throw ex;
        } finally {
            DbFun.closeStatementFinal(pst);
            StringUtil.clearStringBuffer(buf);
        }
        // The result is always null; callers see the work only through the inserted rows and the
        // logs.
        return null;
    }

}
