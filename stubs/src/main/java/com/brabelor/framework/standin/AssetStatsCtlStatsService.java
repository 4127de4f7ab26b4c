// Stand-in for the maker's daily-valuation statistics (dayfsupport.service.assetStats.IAssetStatsCtlStatsService): for each asked portfolio and day, the stock of T_D_AI_STOCK is rolled forward from the portfolio's last stock day before it plus the values accounted after that day (T_D_AI_ACT_VAL, signed by N_WAY).
package com.brabelor.framework.standin;

import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;

import dayfsupport.service.assetStats.IAssetStatsCtlStatsService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class AssetStatsCtlStatsService implements IAssetStatsCtlStatsService {

    private static final String KEYS = "C_DAI_CODE, C_SEC_CODE, C_CA_CODE, C_TD_CHAN_CODE, C_FEE_CODE";

    /**
     * Portfolios: ARRAY_C_PORT_CODE (comma text) or C_PORT_CODE; days: D_START to D_END (yyyy-MM-dd, D_END defaults
     * to D_START, D_START to today). Returns the number of stock rows written.
     */
    public String doBusOper(HashMap<String, Object> paraMap) {
        Object ports = paraMap.get("ARRAY_C_PORT_CODE") != null ? paraMap.get("ARRAY_C_PORT_CODE") : paraMap.get("C_PORT_CODE");
        Date start = paraMap.get("D_START") == null ? DateUtil.stringtoDate(DateUtil.currDay()) : DateUtil.stringtoDate(String.valueOf(paraMap.get("D_START")));
        Date end = paraMap.get("D_END") == null ? start : DateUtil.stringtoDate(String.valueOf(paraMap.get("D_END")));
        int rows = 0;
        boolean bTrans = false;
        Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
        try {
            conn.setAutoCommit(false);
            bTrans = true;
            for (String port : String.valueOf(ports).split(",")) {
                for (Date day = start; !day.after(end); day = DateUtil.nextDay(day, 1)) {
                    rows += statsDay(conn, port.trim(), new java.sql.Date(day.getTime()));
                }
            }
            conn.commit();
            bTrans = false;
            return String.valueOf(rows);
        } catch (Exception e) {
            throw new DataAccessException("库存统计失败：" + e.getMessage(), e);
        } finally {
            DbFun.endTransFinal(conn, bTrans);
            DbFun.releaseConnection(conn);
        }
    }

    private int statsDay(Connection conn, String port, java.sql.Date day) throws Exception {
        java.sql.Date last = null;
        PreparedStatement ps = conn.prepareStatement("SELECT MAX(D_STOCK) FROM T_D_AI_STOCK WHERE C_PORT_CODE = ? AND D_STOCK < ?");
        ps.setString(1, port);
        ps.setDate(2, day);
        ResultSet rs = ps.executeQuery();
        if (rs.next()) last = rs.getDate(1);
        DbFun.closeStatementFinal(ps);
        if (last == null) last = java.sql.Date.valueOf("0001-01-01");

        ps = conn.prepareStatement("DELETE FROM T_D_AI_STOCK WHERE C_PORT_CODE = ? AND D_STOCK = ?");
        ps.setString(1, port);
        ps.setDate(2, day);
        ps.executeUpdate();
        DbFun.closeStatementFinal(ps);

        PreparedStatement sel = conn.prepareStatement("SELECT " + KEYS + ", MAX(C_SEC_VAR_CODE), SUM(N_AMOUNT) AS N_AMOUNT, SUM(N_ORIG_MONEY) AS N_ORIG_MONEY,"
                + " SUM(N_PORT_MONEY) AS N_PORT_MONEY FROM (SELECT " + KEYS + ", C_SEC_VAR_CODE, N_AMOUNT, N_ORIG_MONEY, N_PORT_MONEY FROM T_D_AI_STOCK"
                + " WHERE C_PORT_CODE = ? AND D_STOCK = ? AND SUBSTR(C_YEAR_MONTH, -2, 2) <> '00' UNION ALL SELECT " + KEYS
                + ", C_SEC_VAR_CODE, N_AMOUNT * N_WAY, N_ORIG_MONEY * N_WAY, N_PORT_MONEY * N_WAY FROM T_D_AI_ACT_VAL"
                + " WHERE C_PORT_CODE = ? AND D_CHK_ACC > ? AND D_CHK_ACC <= ?) S GROUP BY " + KEYS);
        PreparedStatement ins = conn.prepareStatement("INSERT INTO T_D_AI_STOCK (C_IDEN, C_PORT_CODE, D_STOCK, C_YEAR_MONTH, " + KEYS
                + ", C_SEC_VAR_CODE, N_AMOUNT, N_ORIG_MONEY, N_PORT_MONEY) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        try {
            sel.setString(1, port);
            sel.setDate(2, last);
            sel.setString(3, port);
            sel.setDate(4, last);
            sel.setDate(5, day);
            rs = sel.executeQuery();
            int rows = 0;
            while (rs.next()) {
                ins.setString(1, UUID.randomUUID().toString().replace("-", ""));
                ins.setString(2, port);
                ins.setDate(3, day);
                ins.setString(4, DateUtil.dateToString(day, "yyyyMM"));
                for (int i = 1; i <= 9; i++) ins.setObject(i + 4, rs.getObject(i));
                ins.executeUpdate();
                rows++;
            }
            return rows;
        } finally {
            DbFun.closeStatementFinal(sel);
            DbFun.closeStatementFinal(ins);
        }
    }
}
