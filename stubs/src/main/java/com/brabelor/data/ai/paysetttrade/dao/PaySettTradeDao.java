// Stand-in for the maker's class com.brabelor.data.ai.paysetttrade.dao.PaySettTradeDao: reads the pay settlement trades linked to a cash account record, writes and removes the links, and gives an account's cash balance.
package com.brabelor.data.ai.paysetttrade.dao;

import com.brabelor.data.ai.paysetttrade.pojo.PaySettTrade;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PaySettTradeDao extends GeneralDao {
    private final PaySettTradeSqlBuilder builder;

    public PaySettTradeDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        builder = (PaySettTradeSqlBuilder) sqlBuilder;
    }

    public List<BasePojo> queryDataConditionById(String id, String type) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<BasePojo> list = new ArrayList<BasePojo>();
        try {
            conn = loadNewConnection();
            ps = conn.prepareStatement(builder.getQueryRealDataSql());
            ps.setString(1, id);
            ps.setString(2, type);
            rs = ps.executeQuery();
            ResultSetTools tools = new ResultSetTools(dbNameResolver, builder);
            while (rs.next()) {
                list.add((BasePojo) tools.ResultToBeanGeneric(rs, PaySettTrade.class));
            }
            return list;
        } catch (Exception ex) {
            throw new DataAccessException("查询关联交易失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    public void deleteRealData(String cashId, String type) {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = loadNewConnection();
            ps = conn.prepareStatement(builder.getDeleteRealDataSql());
            ps.setString(1, cashId);
            ps.setString(2, type);
            ps.executeUpdate();
        } catch (Exception ex) {
            throw new DataAccessException("删除关联交易失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }

    public void insertRealData(List<BasePojo> pojoList, String cashId, String type) {
        Connection conn = null;
        PreparedStatement ps = null;
        boolean bTrans = false;
        try {
            conn = loadNewConnection();
            conn.setAutoCommit(false);
            bTrans = true;
            ps = conn.prepareStatement(builder.getInsertRealDataSql());
            for (BasePojo pojo : pojoList) {
                ps.setString(1, cashId);
                ps.setString(2, pojo.getId());
                ps.setString(3, type);
                ps.addBatch();
            }
            ps.executeBatch();
            conn.commit();
            conn.setAutoCommit(true);
            bTrans = false;
        } catch (Exception ex) {
            throw new DataAccessException("保存关联交易失败：" + ex.getMessage(), ex);
        } finally {
            closeStatementFinal(ps);
            endTransFinal(conn, bTrans);
            releaseConnection(conn);
        }
    }

    /** The balance as text ("0" when the account has none up to the day); date is yyyy-MM-dd. */
    public String getCashMoney(String portCode, String cashAccount, String date) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            java.sql.Date day = new java.sql.Date(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
            conn = loadNewConnection();
            ps = conn.prepareStatement(builder.getCashMoneySql());
            ps.setString(1, portCode);
            ps.setString(2, cashAccount);
            ps.setString(3, portCode);
            ps.setString(4, cashAccount);
            ps.setDate(5, day);
            rs = ps.executeQuery();
            BigDecimal money = rs.next() ? rs.getBigDecimal("N_BALANCE") : null;
            return money == null ? "0" : money.toPlainString();
        } catch (Exception ex) {
            throw new DataAccessException("查询现金账户余额失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(ps);
            releaseConnection(conn);
        }
    }
}
