/*
 * Runs the bank flow reconciliation queries and updates that BankFlowSqlBuilder builds, over
 * pooled JDBC connections. Each public method opens its own connection, gets SQL text from the
 * builder, executes it and releases the statement, result set and connection in finally, so calls
 * share no state apart from the builder. Failures are rethrown as DataAccessException. Reads map
 * rows into BankFlow objects or return counts and flags as strings; writes switch off auto-commit
 * and commit explicitly.
 */
package com.brabelor.uco.pool.cashmgr.bankflow.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.cashmgr.bankflow.pojo.BankFlow;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BankFlowDao extends GeneralDao {
    /**
     * Same object as the SQLBuilder given to the parent, kept with its concrete type to reach the
     * bank-flow-specific SQL methods.
     */
    private BankFlowSqlBuilder buildSql;

    public BankFlowDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
        // The cast requires a BankFlowSqlBuilder; any other SQLBuilder makes construction fail
        // with a ClassCastException.
        buildSql = (BankFlowSqlBuilder) sqlBuilder;
    }

    /**
     * Returns the bank flow rows linked to the given cash task id, one BankFlow per row holding
     * id, dates, data flag, trade number, task number, debit and credit; other fields stay unset,
     * and no match gives an empty list.
     */
    public List<BankFlow> queryBankFlowData(String cashId) {
        List<BankFlow> pojoList = new ArrayList<BankFlow>();

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        try {
            conn = this.loadNewConnection();
            sql = buildSql.selectBankFlowSql(cashId);
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                String bankId = rs.getString("C_IDEN");
                // Dates are read as strings and parsed with YssFun.toDate rather than read as SQL
                // dates.
                String D_TRADE = rs.getString("D_TRADE");
                String D_DATE = rs.getString("D_DATE");
                String C_DATA_IDF = rs.getString("C_DATA_IDF");
                String C_TD_NO = rs.getString("C_TD_NO");
                String C_TASK_NO = rs.getString("C_TASK_NO");
                BigDecimal n_Debit = rs.getBigDecimal("N_DEBIT");
                BigDecimal n_Credit = rs.getBigDecimal("N_CREDIT");
                BankFlow obj = new BankFlow();
                obj.setId(bankId);
                obj.setC_DATA_IDF(C_DATA_IDF);
                obj.setD_DATE(YssFun.toDate(D_DATE));
                obj.setD_TRADE(YssFun.toDate(D_TRADE));
                obj.setC_TD_NO(C_TD_NO);
                obj.setC_TASK_NO(C_TASK_NO);
                obj.setN_DEBIT(n_Debit);
                obj.setN_CREDIT(n_Credit);
                pojoList.add(obj);
            }

        } catch (Exception ex) {
        	ex.printStackTrace();
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return pojoList;
    }

    /**
     * 删除未匹配的银行流水对账数据，返回删除前统计的条数
     */
    public String deleteData() {
        String retInfo = "";
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        try {
            conn = this.loadNewConnection();
            // The count runs on its own connection before the delete starts, so it reflects the
            // table as it was just before removal.
            retInfo = queryBankFlowCount();
            conn.setAutoCommit(false);
            sql = buildSql.deleteBankFlowSql();
            pstmt = conn.prepareStatement(sql);
            pstmt.executeUpdate();
            conn.commit();
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            retInfo = "Fault";
            if (ex instanceof YssRuntimeException) {
                throw (DataAccessException) ex;
            }
            logger.log("保存失败：" + ex.getMessage());
            throw new DataAccessException("插入失败：" + ex.getMessage(), ex);
        } finally {
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return retInfo;
    }

    /**
     * Counts bank flow rows with no link in T_D_NS_TB_REAL; the count query yields one row, so the
     * loop just reads that value, and the initial "0" is returned only if no row comes back.
     */
    public String queryBankFlowCount() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        String count = "0";
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            sql = buildSql.queryBankFlowCountSql();
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                count = rs.getString("COUNTNUM");
            }
        } catch (Exception ex) {
            if (ex instanceof YssRuntimeException) {
                throw (DataAccessException) ex;
            }
            logger.log("保存失败：" + ex.getMessage());
            throw new DataAccessException("插入失败：" + ex.getMessage(), ex);
        } finally {
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
            this.closeResultSetFinal(rs);
        }
        return count;
    }

    /**
     * Same pattern as queryBankFlowCount, but counts T_D_OD_YHLS rows not found among linked bank
     * flows.
     */
    public String queryExportBankFlowCount() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        String count = "0";
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            sql = buildSql.queryExportBankFlowCount();
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                count = rs.getString("COUNTNUM");
            }
        } catch (Exception ex) {
            if (ex instanceof YssRuntimeException) {
                throw (DataAccessException) ex;
            }
            logger.log("保存失败：" + ex.getMessage());
            throw new DataAccessException("插入失败：" + ex.getMessage(), ex);
        } finally {
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
            this.closeResultSetFinal(rs);
        }
        return count;
    }

    /**
     * Marks the given bank flow as the balance row for its account and trade date: it first clears
     * C_BALANCE_FLAG for every row of that account on that day, then sets the flag on the row with
     * the pojo's id. With no trade date the date string stays empty.
     */
    public String updateBalanceState(BankFlow pojo) {
        String c_open_acc_no_i = pojo.getC_OPEN_ACC_NO_I();
        String Id = pojo.getId();
        Date d_trade = pojo.getD_TRADE();
        String tradeDate = "";
        if (d_trade != null) {
            tradeDate = YssFun.formatDate(d_trade, "yyyy-MM-dd");
        }
        Connection conn = null;
        PreparedStatement ps = null;
        PreparedStatement ps1 = null;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            String sql = buildSql.updateBalanceState(c_open_acc_no_i, tradeDate);
            ps = conn.prepareStatement(sql);
            ps.executeUpdate();
            // This commit makes the clearing permanent on its own, so if the second update fails,
            // the day's rows stay cleared with none flagged.
            conn.commit();

            // Running after the clear is what leaves this row flagged; in the opposite order the
            // clear would reset it too.
            String sql1 = buildSql.updateBalanceStateById(Id);
            ps1 = conn.prepareStatement(sql1);
            ps1.executeUpdate();
            conn.commit();
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            this.closeStatementFinal(ps);
            this.closeStatementFinal(ps1);
            this.releaseConnection(conn);
        }
        return "";
    }

    /**
     * Returns "1" when any bank flow in the list has at least one cash confirmation row for its
     * account and trade date, otherwise "0"; an empty list runs no query and returns "0". Example:
     * for three entries where only the second finds a row, flag becomes "1", and later misses do
     * not reset it.
     */
    public String queryExeTTData(List<BankFlow> bankList) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        String flag = "0";
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            for (BankFlow bankObj : bankList) {
                String c_open_acc_no_i = bankObj.getC_OPEN_ACC_NO_I();
                Date d_trade = bankObj.getD_TRADE();
                String date = YssFun.formatDate(d_trade, "yyyy-MM-dd");

                // release the previous iteration's resources before reuse
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(pstmt);
                sql = buildSql.queryExeTTDataSql(c_open_acc_no_i, date);
                pstmt = conn.prepareStatement(sql);
                rs = pstmt.executeQuery();
                if (rs.next()) {
                    flag = "1";
                }
            }

        } catch (Exception ex) {
            if (ex instanceof YssRuntimeException) {
                throw (DataAccessException) ex;
            }
            logger.log("查询失败：" + ex.getMessage());
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
            this.closeResultSetFinal(rs);
        }
        return flag;
    }
}
