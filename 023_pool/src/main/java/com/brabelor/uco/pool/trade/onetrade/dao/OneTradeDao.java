/*
 * Runs the JDBC queries behind trade rows in T_D_NS_TRADE and related tables, taking SQL from the
 * OneTradeSqlBuilder held in buildSql or from inline strings. Each query method opens its own
 * connection with loadNewConnection, keeps the value from the last row read, and closes the result
 * set, statement and connection in finally. Failures are rethrown as DataAccessException, except
 * in getC_SEC_CODE. packDebtBaseInfo converts trade pojos into DebtBaseInfo records with fixed
 * defaults and audit fields, calling queryBaseId and, for new trades, assetTradeDao. insertRale
 * instead works on a connection supplied by the caller.
 */
package com.brabelor.uco.pool.trade.onetrade.dao;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.pool.secinfo.debtinfo.pojo.DebtBaseInfo;
import com.brabelor.uco.pool.trade.assettrade.dao.AssetTradeDao;
import com.brabelor.uco.pool.trade.assettrade.dao.AssetTradeSqlBuilder;
import com.brabelor.uco.pool.trade.debttrade.dao.DebtTradeSqlBuilder;
import com.brabelor.uco.pool.trade.onetrade.pojo.OneTrade;
import com.brabelor.uco.pool.trade.zctradeFee.dao.ZcTradeFeeDao;
import com.brabelor.uco.pool.trade.zctradeFee.dao.ZcTradeFeeSqlBuilder;
import com.brabelor.uco.pool.trade.zctradeFee.pojo.ZcTradeFee;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OneTradeDao extends GeneralDao {

    /**
     * The same builder passed to super, kept under its concrete type so the trade-specific SQL
     * methods can be called.
     */
    private OneTradeSqlBuilder buildSql;
    /**
     * Always built on the default pool from DbPoolFactory, not on the pool passed to this
     * constructor; it is used only to issue replacement security codes in packDebtBaseInfo(List).
     */
    private AssetTradeDao assetTradeDao = null;

    public OneTradeDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        assetTradeDao = new AssetTradeDao(DbPoolFactory.getInstance().getPool(), new AssetTradeSqlBuilder());
        // Passing any SQLBuilder other than OneTradeSqlBuilder fails here with ClassCastException.
        buildSql = (OneTradeSqlBuilder) sqlBuilder;
    }

    //判断交易编号是否重复
    public String queryTdNo(String tdNo) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        // Stays null when no row has this number within the type and prefix filters of
        // queryTdNoSql, so a null result means the number is not taken there.
        String tdno = null;
        try {
            conn = this.loadNewConnection();
            // Auto-commit is switched off, committed right after the select and switched back on
            // before the rows are read; the select changes nothing.
            conn.setAutoCommit(false);
            sql = buildSql.queryTdNoSql(tdNo);
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            while (rs.next()) {
                tdno = rs.getString("TDNO");
            }
            return tdno;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    //生成交易编号
    public String executeTdNo() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        // The SQL selects MAX(C_TD_NO), so exactly one row comes back: the highest existing number
        // starting with HT20, or null when none exist. Nothing here increments it.
        String tdno = null;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            sql = buildSql.executeTdNoSql();
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            while (rs.next()) {
                tdno = rs.getString("TDNO");
            }
            return tdno;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    //查询资产代码
    public String querySecCode() {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        // Receives MAX(C_SEC_CODE) over codes starting with DYFZ. The comparison is by string, so
        // for example DYFZ9 ranks above DYFZ10.
        String tdno = null;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            sql = buildSql.querySecCodeSql();
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            while (rs.next()) {
                tdno = rs.getString("SECODE");
            }
            return tdno;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * Pack debt base info
     * @param pojoList
     * @return
     */
    public List<BasePojo> packDebtBaseInfo(List<BasePojo> pojoList) {
        // Every element must be a OneTrade, otherwise the cast below throws ClassCastException.
        List<DebtBaseInfo> debtList = new ArrayList<>();
        for (BasePojo pojo : pojoList) {
            OneTrade tradePojo = (OneTrade) pojo;
            DebtBaseInfo debtPojo = new DebtBaseInfo();
            debtPojo.setC_SEC_CODE(tradePojo.getC_SEC_CODE());
            // The security code doubles as the name, because the trade carries no separate name.
            debtPojo.setC_SEC_NAME(tradePojo.getC_SEC_CODE());
            debtPojo.setC_SEC_VAR_CODE(tradePojo.getC_SEC_VAR_CODE());
            debtPojo.setC_PORT_CODE(tradePojo.getC_PORT_CODE());
            // Holder, price and issue fields are fixed at "1" and the currency at CNY for every
            // generated record.
            debtPojo.setN_PRICE_FCR("1");
            debtPojo.setN_AMOUNT_HD("1");
            debtPojo.setN_FV_ISSUE("1");
            debtPojo.setN_HIDE("1");
            // Formatted again for each trade; it becomes both the listing date and the interest
            // start date, while the end dates are fixed at 9998-12-31.
            String currentDate = YssFun.formatDate(new Date(), "yyyy-MM-dd");
            debtPojo.setC_DC_CODE("CNY");
            debtPojo.setD_OFF_LIST("9998-12-31");
            debtPojo.setD_TO_LIST(currentDate);
            debtPojo.setD_AI_BEGIN(currentDate);
            debtPojo.setD_AI_END("9998-12-31");
            debtPojo.setD_END("9998-12-31");
            // Existing trade: the base record id is looked up by security code, and stays null
            // when T_P_NS_BASE has no row for that code.
            if (tradePojo.getId() != null && !"".equals(tradePojo.getId())) { //更新
                String id = this.queryBaseId(tradePojo.getC_SEC_CODE());
                debtPojo.setId(id);
            } else { //新增
                // New trade: a hit means the code is already used in T_P_NS_BASE, so a code is
                // fetched from assetTradeDao, passed with DYFZ to increateSecCode, and the result
                // replaces the code. The caller's trade object is changed as well as the debt
                // record.
                String id = this.queryBaseId(tradePojo.getC_SEC_CODE());
                if (id != null && !"".equals(id)) { //证券代码相同的时候，发证券代码
                    String newSecCode = assetTradeDao.queryFZBaseSecCode();
                    String code = assetTradeDao.increateSecCode(newSecCode, "DYFZ");
                    tradePojo.setC_SEC_CODE(code);
                    debtPojo.setC_SEC_CODE(code);
                    debtPojo.setC_SEC_NAME(code);
                }
            }
            debtList.add(debtPojo);
        }
        // The records are copied into a BasePojo list only to match the return type.
        List<BasePojo> baseList = new ArrayList<>();
        baseList.addAll(debtList);
        //审计
        for (BasePojo pojo : baseList) {
            if (pojo instanceof AuditableParamPojo) {
                AuditableParamPojo auditPojo = (AuditableParamPojo) pojo;
                auditPojo.setAuditState(1);
                auditPojo.setOperator(ContextFactory.getContext().getUserCode());
                auditPojo.setModifier(ContextFactory.getContext().getUserCode());
                auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                auditPojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            }
        }
        return baseList;
    }

    /**
     * Query base id
     * @param secCode
     * @return
     */
    public String queryBaseId(String secCode) {
        // Returns without touching the database when there is no code; an empty string is still
        // queried.
        if (secCode == null) {
            return null;
        }
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        String tdno = null;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            sql = buildSql.queryBaseId();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, secCode);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            // Keeps the last matching C_IDEN, or null when the code has no base row.
            while (rs.next()) {
                tdno = rs.getString("C_IDEN");
            }
            return tdno;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
    }

    /**
     * Pack debt base info
     * @param pojoList
     * @return
     */
    public BasePojo packDebtBaseInfo(BasePojo pojoList) {
        // Single-record variant: it sets the same code, portfolio and "1" fields, but no currency
        // or dates, never issues a new code, and leaves the id unset for new trades.
        OneTrade tradePojo = (OneTrade) pojoList;
        DebtBaseInfo debtPojo = new DebtBaseInfo();
        debtPojo.setC_SEC_CODE(tradePojo.getC_SEC_CODE());
        debtPojo.setC_SEC_NAME(tradePojo.getC_SEC_CODE());
        debtPojo.setC_SEC_VAR_CODE(tradePojo.getC_SEC_VAR_CODE());
        debtPojo.setC_PORT_CODE(tradePojo.getC_PORT_CODE());
        debtPojo.setN_PRICE_FCR("1");
        debtPojo.setN_AMOUNT_HD("1");
        debtPojo.setN_FV_ISSUE("1");
        debtPojo.setN_HIDE("1");
        if (tradePojo.getId() != null && !"".equals(tradePojo.getId())) { //更新
            String id = this.queryBaseId(tradePojo.getC_SEC_CODE());
            debtPojo.setId(id);
        }
        // DebtBaseInfo is assigned to AuditableParamPojo without a cast on the next line, so it is
        // a subtype and this test passes for the non-null debtPojo.
        if (debtPojo instanceof AuditableParamPojo) {
            AuditableParamPojo auditPojo = debtPojo;
            auditPojo.setAuditState(1);
            auditPojo.setOperator(ContextFactory.getContext().getUserCode());
            auditPojo.setModifier(ContextFactory.getContext().getUserCode());
            auditPojo.setAuditDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            auditPojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
        }
        return debtPojo;
    }

    public List<BasePojo> getC_SEC_CODE(String c_td_no) {
        // A null or blank argument returns null rather than an empty list.
        if (c_td_no != null && !"".equals(c_td_no.trim())) {
            Connection conn = null;
            PreparedStatement psm = null;
            ResultSet rs = null;
            List<BasePojo> pojos = null;
            try {
                conn = this.loadNewConnection();
                conn.setAutoCommit(false);
                // The argument is matched against C_ORG_CODE, and only rows with N_CHECK_STATE 1
                // are read.
                String sql = "select a.* from T_D_NS_TRADE a where a.N_CHECK_STATE = 1 and a.C_ORG_CODE = ?";
                psm = conn.prepareStatement(sql);
                psm.setString(1, c_td_no);
                rs = psm.executeQuery();
                ResultSetTools tools = new ResultSetTools(dbNameResolver, sqlbuilder);
                // pojos is null until this line, so a failure while connecting or preparing
                // returns null from the catch, while a later failure returns only the rows mapped
                // so far.
                pojos = new ArrayList<>();
                while (rs.next()) {
                    // Each row is mapped to OneTrade by setResultSet, then passed with its
                    // property descriptors to getConvertKey before it is collected.
                    BasePojo pojo = this.setResultSet(tools, rs, OneTrade.class);
                    getConvertKey(PojoUtils.getPropertyDescriptors(pojo), pojo);
                    pojos.add(pojo);
                }
                conn.setAutoCommit(true);
            } catch (Exception e) {
                // errors yield whatever was read so far
                return pojos;
            } finally {
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(psm);
                this.releaseConnection(conn);
            }
            return pojos;
        } else {
            return null;
        }
    }
    public List<BasePojo> queryDataConditionById(String taskNo, String type) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<BasePojo> pojos = new ArrayList<>();
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // Column mapping uses a DebtTradeSqlBuilder rather than this DAO's builder.
            ResultSetTools tools = new ResultSetTools(dbNameResolver, new DebtTradeSqlBuilder());
            // Despite the method name, rows are chosen by C_TD_TYPE equal to type and C_TASK_NO
            // equal to taskNo; when nothing matches the result is an empty list, not null.
            String sql = buildSql.queryRealSql(taskNo, type);
            ps = conn.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                OneTrade pojo = (OneTrade) tools.ResultToBeanGeneric(rs, OneTrade.class);
                pojos.add(pojo);
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("根据关联表查询单一合同负债交易失败！" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
        return pojos;
    }

    public String getExpression(String code) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Returns "" when no EXP_CASH expression has this code, and the last C_VALUE read when
        // several do.
        String result = "";
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            String sql = "select t.C_VALUE as value from t_s_De_Exp t where t.C_DV_EXP_TYPE = 'EXP_CASH' and t.C_EXP_CODE = ?";
            ps = conn.prepareStatement(sql);
            ps.setString(1, code);
            rs = ps.executeQuery();
            while (rs.next()) {
                result = rs.getString("value");
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("查询公式失败！" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
        return result;
    }

    public List<BasePojo> packZcTradeFeeInfoByRela(List<BasePojo> pojoList) {
        // A new fee DAO is created on the default pool on each call.
        ZcTradeFeeDao feeDao = new ZcTradeFeeDao(DbPoolFactory.getInstance().getPool(), new ZcTradeFeeSqlBuilder());
        for (BasePojo obj : pojoList) {
            OneTrade trade = (OneTrade) obj;
            // Trades without an id get no fee list. The same list is filled in place and returned.
            if (trade.getId() != null && !"".equals(trade.getId())) {
                List<ZcTradeFee> feeList = feeDao.queryFeeList(trade.getId());
                trade.setTradeFee(feeList);
            }
        }
        return pojoList;
    }

    public void insertRale(Connection conn,String c_APPLY_IDEN,String c_INTEREST_IDEN,String c_SEC_VAR_CODE,String c_SEC_CODE) {
        PreparedStatement pstmt = null;
        try {
            // No column list is given, so the values must follow the table's column order: a
            // sequence-generated key, then the four arguments in the order bound below.
            String sql = "insert into T_D_NS_INTEREST_REAL values(SEQU_D_NS_INTEREST_REAL.NEXTVAL,?,?,?,?)";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1,c_APPLY_IDEN);
            pstmt.setString(2,c_INTEREST_IDEN);
            pstmt.setString(3,c_SEC_VAR_CODE);
            pstmt.setString(4,c_SEC_CODE);
            pstmt.execute();
            // Commits the caller's connection, including any other pending work on it; the
            // connection is left open for the caller to release.
            conn.commit();
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            this.closeStatementFinal(pstmt);
        }
    }
}
