/*
 * Writes imported scene-count rows and turns them into fund applications. insert saves each
 * SenceCount by updating rows that carry an id and inserting the rest. insertApply builds one
 * FundApply per row, inserts it through FundApplyDao and deletes the source row. deleteAllData
 * clears the scene-count table, and querySenceCount counts the rows written at the latest update
 * time. Each writing method loads its own connection, turns off auto-commit and commits only after
 * every row succeeds, then passes the transaction flag and the connection to endTransFinal and
 * releaseConnection in finally.
 */
package com.brabelor.uco.pool.flowability.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.cashmgr.fundapply.dao.FundApplyDao;
import com.brabelor.uco.pool.cashmgr.fundapply.dao.FundApplySqlBuilder;
import com.brabelor.uco.pool.cashmgr.fundapply.pojo.FundApply;
import com.brabelor.uco.pool.flowability.pojo.SenceCount;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SenceCountDao extends GeneralDao {
    /**
     * The same object as the builder passed to the super constructor, kept with its concrete type
     * so querySenceCount can call getImportSuccessData.
     */
    private SenceCountSqlBuilder buildSql;

    public SenceCountDao(DbPool dbPool, SQLBuilder sqlBuilder) {
        super(dbPool, sqlBuilder);
        // Passing any other SQLBuilder implementation fails here with ClassCastException, at
        // construction time.
        this.buildSql = (SenceCountSqlBuilder) sqlBuilder;
    }

    /**
     * Saves the whole list in one transaction: a SenceCount with a non-empty id is updated by that
     * id, and one with a null or empty id is inserted. The commit runs only after the loop has
     * written every row. Any failure is rethrown as a DataAccessException that carries only the
     * original message.
     */
    @Override
    public <T extends BaseBean> List<String> insert(List<T> pojoList) throws DataAccessException {
        Connection conn = null;
        boolean bTrans = true; //是否事务控制
        List<String> cidenList = new ArrayList<String>();
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            for (T basePojo : pojoList) {
                // Every element must be a SenceCount; any other BaseBean fails this cast and
                // aborts the batch before the commit.
                SenceCount senceCount = (SenceCount) basePojo;
                if (senceCount.getId() != null && senceCount.getId().length() > 0) {
                    updateById(senceCount, conn);
                } else {
                    insert(senceCount, conn);
                }
            }
            conn.commit();
            conn.setAutoCommit(true);
            // Cleared only after a successful commit, so on every exception path endTransFinal
            // receives true.
            bTrans = false;
        } catch (Exception ex) {
            throw new DataAccessException(ex.getMessage());
        } finally {
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
        return cidenList;
    }

    /**
     * Converts each row into a fund application within one transaction and returns an empty string
     * on success. Exceptions are rethrown unchanged rather than wrapped.
     */
    public String insertApply(List<BasePojo> pojoList) throws Exception {
        // Built with its own pool, but its insert is given this method's connection, so the
        // application inserts and the source-row deletes commit together.
        FundApplyDao fundApplyDao = new FundApplyDao(DbPoolFactory.getInstance().getPool(), new FundApplySqlBuilder());
        Connection conn = null;
        boolean bTrans = true; //是否事务控制
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            for (BasePojo basePojo : pojoList) {
                SenceCount senceCount = (SenceCount) basePojo;
                FundApply fundApply = new FundApply();
                fundApply.setC_PORT_CODE(senceCount.getC_Port_Code());
                // The single business date fills the begin, end and apply dates, so each
                // application covers one day.
                fundApply.setD_BEGIN(senceCount.getD_BussiDate());
                fundApply.setD_END(senceCount.getD_BussiDate());
                fundApply.setD_DATE(senceCount.getD_BussiDate());
                fundApply.setN_MONEY(senceCount.getN_Money());
                fundApply.setN_MONEY_FACE(BigDecimal.ZERO);
                // The direction is +1 or -1, taken from the scene code by convertInOut.
                fundApply.setN_WAY(convertInOut(senceCount.getC_Sence()));
                fundApply.setC_DT_CODE(senceCount.getC_BussiType());
                fundApply.setC_EXAM_LINE(senceCount.getC_TestLine());
                // The currency, these three codes and audit state 1 are the same for every
                // application, whatever the source row holds.
                fundApply.setC_DC_CODE("CNY");
                fundApply.setC_DV_YC("1");
                fundApply.setC_DATA_IDF("H");
                fundApply.setC_DV_AP_STATE("AP_ARR");
                fundApply.setC_DESC(senceCount.getC_Desc());
                fundApply.setAuditState(1);
                // Modifier and operator are both the logged-in user code; the modify and audit
                // dates are the current time in the yyyyMMdd HH:mm:ss pattern.
                fundApply.setModifier(YssContextFactory.getInstance().getLogInfo().getLoggingUserCode());
                fundApply.setModifyDate(YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
                fundApply.setOperator(YssContextFactory.getInstance().getLogInfo().getLoggingUserCode());
                fundApply.setAuditDate(YssFun.formatDate(new Date(), "yyyyMMdd HH:mm:ss"));
                fundApplyDao.insert(fundApply, conn);
                // Only rows carrying an id are deleted; a row without an id is still converted,
                // but nothing is removed.
                if (senceCount.getId() != null && senceCount.getId().length() > 0) {
                    deleteById(senceCount, conn);
                }
            }
            conn.commit();
            conn.setAutoCommit(true);
            bTrans = false;
        } catch (Exception ex) {
            throw ex;
        } finally {
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
        return "";
    }

    /**
     * Matches five scene codes ignoring case and returns 1 for them, and -1 for anything else,
     * including null, because equalsIgnoreCase returns false for a null argument. Example:
     * "trade_sell" gives 1, "FUNDS_OUT" gives -1.
     */
    private int convertInOut(String sence) {
        if ("FUNDS_IN".equalsIgnoreCase(sence)
                || "TRADE_IN".equalsIgnoreCase(sence)
                || "MOBILITY_OUT".equalsIgnoreCase(sence)
                || "OTHER_IN".equalsIgnoreCase(sence)
                || "TRADE_SELL".equalsIgnoreCase(sence)) {
            return 1;
        } else {
            return -1;
        }

    }


    /**
     * Deletes every row of T_P_NS_SENCE_COUNT, with no condition, in its own transaction, and
     * returns an empty string.
     */
    public String deleteAllData() throws Exception {
        Connection conn = null;
        PreparedStatement pst = null;
        boolean bTrans = true; //是否事务控制
        String sql = "";
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            sql = "delete from T_P_NS_SENCE_COUNT ";
            pst = conn.prepareStatement(sql);
            pst.executeUpdate();
            conn.commit();
            conn.setAutoCommit(true);
            bTrans = false;

        } catch (Exception ex) {
            throw ex;
        } finally {
            // The statement is closed before the transaction is ended and the connection released.
            closeStatementFinal(pst);
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
        return "";
    }

    /**
     * 导入结果
     *
     * @return
     */
    public String querySenceCount() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        String sql = "";
        ResultSet rs = null;
        // Stays 0 if the query returns no row; the loop keeps the count from the last row read.
        int successCount = 0;
        try {
            conn = loadNewConnection();
            // Counts the rows whose c_update_time equals the table's maximum, that is, the batch
            // written most recently.
            sql = buildSql.getImportSuccessData();
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                successCount = rs.getInt("SUCCESSCOUNT");
            }
        } catch (Exception ex) {
            // Other exceptions are logged and wrapped with the same message prefix; a
            // YssRuntimeException is rethrown after a cast to DataAccessException.
            if (!(ex instanceof YssRuntimeException)) {
                logger.log("查询导入数据条数失败：" + ex.getMessage());
                throw new DataAccessException("查询导入数据条数失败：" + ex.getMessage(), ex);
            } else {
                throw (DataAccessException) ex;
            }
        } finally {
            closeStatementFinal(pstmt);
            releaseConnection(conn);
            closeResultSetFinal(rs);
        }
        // Returned as a decimal string, so a count of 3 becomes "3".
        return successCount + "";
    }
}
