// Stand-in for the maker's class com.brabelor.data.ac.etfmaintrade.dao.EtfMainTradeDao: writes and removes ETF main trade rows (T_D_AC_TRADE_IVT) together with their fee rows (T_D_AC_TRADE_IVT_FEE, C_IDEN_RELA = the trade's C_IDEN).
package com.brabelor.data.ac.etfmaintrade.dao;

import com.brabelor.data.ac.etfmaintrade.pojo.EtfMainTrade;
import com.brabelor.data.ac.ivttradefee.pojo.IvtTradeFee;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class EtfMainTradeDao extends GeneralDao {

    public EtfMainTradeDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }

    /** Inserts the trade and its fee rows in one transaction; returns the trade's id. */
    public String insert(EtfMainTrade trade) {
        Connection conn = loadNewConnection();
        boolean bTrans = true;
        try {
            conn.setAutoCommit(false);
            String id = insert(trade, conn);
            if (trade.getTradeFee() != null) {
                PreparedStatement ps = conn.prepareStatement("INSERT INTO T_D_AC_TRADE_IVT_FEE (C_IDEN, C_IDEN_RELA, C_FEE_CODE,"
                        + " N_FEE_MONEY, C_DC_CODE) VALUES (SEQU_D_AC_TRADE_IVT_FEE.NEXTVAL, ?, ?, ?, ?)");
                try {
                    for (IvtTradeFee fee : trade.getTradeFee()) {
                        ps.setString(1, id);
                        ps.setString(2, fee.getC_FEE_CODE());
                        ps.setBigDecimal(3, fee.getN_FEE_MONEY() == null || fee.getN_FEE_MONEY().trim().length() == 0
                                ? java.math.BigDecimal.ZERO : new java.math.BigDecimal(fee.getN_FEE_MONEY().trim()));
                        ps.setString(4, fee.getC_DC_CODE() == null ? trade.getC_DC_CODE() : fee.getC_DC_CODE());
                        ps.addBatch();
                    }
                    ps.executeBatch();
                } finally {
                    ps.close();
                }
            }
            conn.commit();
            bTrans = false;
            return id;
        } catch (SQLException e) {
            throw new DataAccessException("插入失败：" + e.getMessage(), e);
        } finally {
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }

    /** Removes the trade and its fee rows on the caller's connection. */
    public void deleteById(String id, Connection conn) throws SQLException {
        delete("DELETE FROM T_D_AC_TRADE_IVT_FEE WHERE C_IDEN_RELA = ?", id, conn);
        delete("DELETE FROM " + getTableName() + " WHERE C_IDEN = ?", id, conn);
    }

    /** Removes the trade that a split replaces, with its fee rows. */
    public void deleteByIdforChange(String id, Connection conn) throws SQLException {
        deleteById(id, conn);
    }

    private static void delete(String sql, String id, Connection conn) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            ps.setString(1, id);
            ps.executeUpdate();
        } finally {
            ps.close();
        }
    }
}
