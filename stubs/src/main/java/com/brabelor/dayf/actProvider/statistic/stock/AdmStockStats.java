// Stand-in for the maker's class com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats: accounting item balances of a portfolio on a date, from the last stock date and the accruals after it.
package com.brabelor.dayf.actProvider.statistic.stock;

import com.brabelor.dayf.actProvider.statistic.stock.dao.StockStatsSqlWrapper;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public final class AdmStockStats {
    private AdmStockStats() {}

    /** The last stock date of the portfolio on or before the date (the date itself when there is none). */
    public static java.sql.Date getStatsStockDate(Connection conn, String port, Date date) throws SQLException {
        PreparedStatement pst = conn.prepareStatement("SELECT MAX(D_STOCK) FROM T_D_AI_STOCK WHERE C_PORT_CODE = ? AND D_STOCK <= ?");
        try {
            pst.setString(1, port);
            pst.setDate(2, new java.sql.Date(date.getTime()));
            ResultSet rs = pst.executeQuery();
            java.sql.Date d = rs.next() ? rs.getDate(1) : null;
            rs.close();
            return d == null ? new java.sql.Date(date.getTime()) : d;
        } finally {
            pst.close();
        }
    }

    /** The last stock date of the portfolio on or before the date, or null when it has none. */
    public static java.sql.Date getLastStockDate(Connection conn, String port, Date date) throws SQLException {
        PreparedStatement pst = conn.prepareStatement("SELECT MAX(D_STOCK) FROM T_D_AI_STOCK WHERE C_PORT_CODE = ? AND D_STOCK <= ?");
        try {
            pst.setString(1, port);
            pst.setDate(2, new java.sql.Date(date.getTime()));
            ResultSet rs = pst.executeQuery();
            java.sql.Date d = rs.next() ? rs.getDate(1) : null;
            rs.close();
            return d;
        } finally {
            pst.close();
        }
    }

    /**
     * Debt (ZQFZ_CB) balance per security, portfolio and trade channel: the stock of the last stock
     * date plus the values accounted after it. Parameters: portfolio, stock date, portfolio, stock
     * date, date. Ends with "group by c_sec_code,c_port_code,C_TD_CHAN_CODE", so callers can put a
     * where clause before it.
     */
    public static String getFZBalance() {
        StringBuilder buf = new StringBuilder();
        buf.append("select c_sec_code, c_port_code, C_TD_CHAN_CODE, sum(N_PORT_MONEY) as N_PORT_MONEY from (");
        buf.append(" select A.C_SEC_CODE, A.C_PORT_CODE, A.C_TD_CHAN_CODE, A.N_PORT_MONEY * B.N_FUND_WAY as N_PORT_MONEY");
        buf.append(" from T_D_AI_STOCK A, T_S_DAI_ITEM B where A.C_DAI_CODE = B.C_DAI_CODE and A.C_DAI_CODE = 'ZQFZ_CB'");
        buf.append(" and substr(A.C_YEAR_MONTH, -2, 2) <> '00' and A.C_PORT_CODE = ? and A.D_STOCK = ?");
        buf.append(" union all");
        buf.append(" select V.C_SEC_CODE, V.C_PORT_CODE, V.C_TD_CHAN_CODE, V.N_PORT_MONEY * V.N_WAY * B.N_FUND_WAY as N_PORT_MONEY");
        buf.append(" from T_D_AI_ACT_VAL V, T_S_DAI_ITEM B where V.C_DAI_CODE = B.C_DAI_CODE and V.C_DAI_CODE = 'ZQFZ_CB'");
        buf.append(" and V.C_PORT_CODE = ? and V.D_CHK_ACC > ? and V.D_CHK_ACC <= ?");
        buf.append(") fz group by c_sec_code,c_port_code,C_TD_CHAN_CODE");
        return buf.toString();
    }

    /**
     * Balance of an accounting item (daiCode) for the portfolio on the date; andClause narrows it
     * further (conditions on alias a, without parameters).
     */
    public static StockStatsResult statsActItemBalance(Connection conn, String port, String secCode, Date date,
            String daiCode, String andClause) throws SQLException {
        java.sql.Date stockDate = getStatsStockDate(conn, port, date);
        StringBuilder and = new StringBuilder(" AND a.C_DAI_CODE = '").append(daiCode.replace("'", "''")).append("' ");
        if (secCode != null && secCode.trim().length() > 0) {
            and.append(" AND a.C_SEC_CODE = '").append(secCode.trim().replace("'", "''")).append("' ");
        }
        if (andClause != null) and.append(andClause);
        PreparedStatement pst = conn.prepareStatement(StockStatsSqlWrapper.getCommonStockStatsSql(null, and.toString()));
        try {
            java.sql.Date end = new java.sql.Date(date.getTime());
            Object[] params = {port, stockDate, port, stockDate, end, port, stockDate, end};
            for (int i = 0; i < params.length; i++) pst.setObject(i + 1, params[i]);
            ResultSet rs = pst.executeQuery();
            StockStatsResult r = rs.next() ? new StockStatsResult(rs.getDouble("N_PORT_MONEY"),
                    rs.getBigDecimal("N_AMOUNT") == null ? BigDecimal.ZERO : rs.getBigDecimal("N_AMOUNT"))
                    : new StockStatsResult(0d, BigDecimal.ZERO);
            rs.close();
            return r;
        } finally {
            pst.close();
        }
    }
}
