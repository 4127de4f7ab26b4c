/*
 * Reads and aggregates debt-security data: base records from T_P_NS_BASE, daily liability balances
 * built on the SQL that AdmStockStats.getFZBalance supplies, coupon and market rates,
 * cash-management formulas and grouped payment-plan rows, plus one insert that links records. Each
 * query method borrows its own connection from the pool, binds parameters to a prepared statement,
 * maps rows either with ResultSetTools into DebtBaseInfo or by hand, wraps any failure in
 * DataAccessException, and closes result set, statement and connection in finally. The balance
 * methods share one pattern: look up the portfolio's last stock date for a given date, use a fixed
 * floor date when none is found, and bind snapshot and target dates into the balance SQL.
 * getInterestAndBalance adds a per-day rate lookup and hands each day's balance and rate to
 * calculateIntetrest. insertRale alone works on a connection supplied by the caller, so the caller
 * owns that connection and its lifetime.
 */
package com.brabelor.uco.pool.secinfo.debtinfo.dao;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.pub.func.interest.adm.AdmInterestAccrual;
import com.brabelor.uco.pool.secinfo.debtinfo.pojo.DebtBaseInfo;
import com.brabelor.uco.pool.secinfo.debtinfo.pojo.RateAndMoney;
import com.brabelor.uco.pool.trade.payinterestplan.pojo.PayInterestPlan;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DebtBaseInfoDao extends GeneralDao {
    /**
     * Same object as the SQLBuilder given to the constructor, cast to DebtBaseInfoSqlBuilder;
     * getDataByCode and queryDebtInfo build their row mapping from it, and getDataByCode also
     * takes its SQL from it.
     */
    private DebtBaseInfoSqlBuilder buildSql = null;

    public DebtBaseInfoDao(DbPool oggDbPool, SQLBuilder oggSqlBuilder) {
        super(oggDbPool, oggSqlBuilder);
        // The cast throws ClassCastException if any other SQLBuilder is passed in, so this DAO
        // must be constructed with a DebtBaseInfoSqlBuilder.
        buildSql = (DebtBaseInfoSqlBuilder) oggSqlBuilder;
    }

    /*
     *查询所有列表
     */
    public List<DebtBaseInfo> getAllDataList() throws ServiceException {
        List<DebtBaseInfo> pojoList = new ArrayList<DebtBaseInfo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ResultSetTools rsTools = null;
        DebtBaseInfoSqlBuilder dsServiceBuilder = null;
        DebtBaseInfo t = null;
        try {
            // A fresh builder is created just for the row mapper; the SQL itself comes from a
            // static method of the builder class.
            dsServiceBuilder = new DebtBaseInfoSqlBuilder();
            rsTools = new ResultSetTools(this.dbNameResolver, dsServiceBuilder);
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            sql = DebtBaseInfoSqlBuilder.getAllDataSql();
            pstmt = conn.prepareStatement(sql);
            logger.debug(sql);
            rs = pstmt.executeQuery();
            // The commit happens right after executeQuery, before any row is read, and auto-commit
            // is then turned back on; the result set is iterated afterwards.
            conn.commit();
            conn.setAutoCommit(true);
            while (rs.next()) {
                // Each row becomes one DebtBaseInfo; an empty table yields an empty list, never
                // null.
                t = (DebtBaseInfo) rsTools
                        .ResultToBeanGeneric(rs, DebtBaseInfo.class);
                pojoList.add(t);
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return pojoList;
    }

    /**
     * 查询品种列表
     *
     * @param types
     * @return
    */
    public List<BasePojo> getDataListByTypes(String[] types) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<BasePojo> list = new ArrayList<BasePojo>();
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // Only rows with N_HIDE = 0 are returned, and the IN list reads its values from one
            // array parameter through TABLE(?), so any number of variety codes goes in a single
            // bind.
            String sql = "select t.* from T_P_NS_BASE t WHERE t.N_HIDE = 0 and  t.C_SEC_VAR_CODE IN (SELECT * FROM TABLE(?))";
            ps = conn.prepareStatement(sql);
            ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver, new DebtBaseInfoSqlBuilder());
            // sqlOverLongCondition builds, on this open connection, the java.sql.Array that
            // setArray needs from the String array.
            ps.setArray(1,
                    OraDbTool.newInstance().sqlOverLongCondition(types, conn));
            rs = ps.executeQuery();
            while (rs.next()) {
                // Rows are mapped as DebtBaseInfo but collected as BasePojo, so callers cast back
                // to reach the specific fields.
                BasePojo pojo = rsTools.ResultToBeanGeneric(rs,
                        DebtBaseInfo.class);
                list.add(pojo);
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
        return list;
    }

    /*
     *查询证券编号和名称的对照列表
     */
    public HashMap<String, String> getKeyConvertMap(List<String> listKey)
            throws Exception {
        HashMap<String, String> keyValueMap = new HashMap<String, String>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ResultSetTools rsTools = null;
        DebtBaseInfoSqlBuilder dsServiceBuilder = null;
        DebtBaseInfo t = null;
        try {
            // Sized from the list and filled by toArray below; an empty list gives a zero-length
            // array, which matches no rows and returns an empty map.
            String[] strArr = new String[listKey.size()];
            dsServiceBuilder = new DebtBaseInfoSqlBuilder();
            rsTools = new ResultSetTools(this.dbNameResolver, dsServiceBuilder);
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // Only placeholder 1 is bound, so the SQL from getAllDataSqlByKeys takes the code
            // array as its one parameter.
            sql = dsServiceBuilder.getAllDataSqlByKeys();
            pstmt = conn.prepareStatement(sql);
            listKey.toArray(strArr);
            pstmt.setArray(1, OraDbTool.newInstance()
                    .sqlOverLongCondition(strArr, conn));
            logger.debug(sql);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            while (rs.next()) {
                t = (DebtBaseInfo) rsTools
                        .ResultToBeanGeneric(rs, DebtBaseInfo.class);
                // Keyed by security code; if two rows share a code, the later row's name replaces
                // the earlier one.
                keyValueMap.put(t.getC_SEC_CODE(), t.getC_SEC_NAME());
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return keyValueMap;
    }

    /**
     * 获取基础信息
     * @param code
     * @return
     * @throws Exception
     */
    public DebtBaseInfo getDataByCode(String code) throws Exception {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ResultSetTools rsTools = null;
        DebtBaseInfo t = null;
        try {
            // Unlike getAllDataList, the shared buildSql supplies both the row mapping and the
            // SQL.
            rsTools = new ResultSetTools(this.dbNameResolver, buildSql);
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            sql = buildSql.getDataByCode();
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, code);
            logger.debug(sql);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            // When several rows match, each overwrites t, so the last row read is returned; with
            // no match the method returns null.
            while (rs.next()) {
                t = (DebtBaseInfo) rsTools
                        .ResultToBeanGeneric(rs, DebtBaseInfo.class);
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return t;
    }

    public List<DebtBaseInfo> queryDebtInfo(String portCode, Date currDate) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        List<DebtBaseInfo> list = new ArrayList<DebtBaseInfo>();
        ResultSetTools tools = new ResultSetTools(this.dbNameResolver,
                buildSql);
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // The last stock date is bound into the balance SQL together with currDate; with no
            // stock date the fixed floor date below takes its place.
            java.sql.Date recentDate = AdmStockStats.getLastStockDate(conn,
                    portCode, currDate);
            if (recentDate == null) {
                recentDate = java.sql.Date.valueOf("0001-01-01");
            }
            // The balance subquery is joined on security and portfolio code, and base rows with
            // n_hide other than 0 are dropped in the join condition.
            sql = "select t.*,t1.N_PORT_MONEY as \"portMoney\",t1.C_TD_CHAN_CODE,t1.c_td_chan_code from T_P_NS_BASE t join("
                    + AdmStockStats.getFZBalance()
                    + ")"
                    + " t1 on t.c_sec_code = t1.c_sec_code and t.c_port_code = t1.c_port_code and t.n_hide = 0 ";
            pstmt = conn.prepareStatement(sql);
            // These five bindings follow the placeholder order of the getFZBalance SQL, portfolio,
            // stock date, portfolio, stock date, target date; every use of that SQL in this class
            // binds them in this order.
            pstmt.setString(1, portCode);
            pstmt.setDate(2, recentDate);
            pstmt.setString(3, portCode);
            pstmt.setDate(4, YssFun.toSqlDate(recentDate));
            pstmt.setDate(5, YssFun.toSqlDate(currDate));
            rs = pstmt.executeQuery();
            while (rs.next()) {
                DebtBaseInfo debtInfo = (DebtBaseInfo) tools.ResultToBeanGeneric(rs, DebtBaseInfo.class);
                // The balance amount is stored in N_PRICE_ISSUE and the channel code in
                // C_ORG_CODE, so callers of this method read them from those fields. A null
                // portMoney makes toString throw, which surfaces as DataAccessException.
                debtInfo.setN_PRICE_ISSUE(rs.getBigDecimal("portMoney").toString());
                debtInfo.setC_ORG_CODE(rs.getString("C_TD_CHAN_CODE"));
                list.add(debtInfo);
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return list;
    }

    /**
     * 获取应收应付利息
     * @param dates 时间的
     * @param portCode
     * @param secCode
     * @param date
     * @return
     */
    public BigDecimal[] getInterestAndBalance(Date[] dates, String portCode,String orgCode,String secCode,String secTag, String C_DV_AI_EXPR, String N_MULTI_PLIER, String N_SPREAD, Date date) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Result slots: [0] sum of the daily balances over the range, [1] sum of the daily
        // interest amounts, [2] the rate returned for the last day processed; all start at zero,
        // so a range that yields no days returns three zeros.
        BigDecimal t[] = { BigDecimal.ZERO,  BigDecimal.ZERO,  BigDecimal.ZERO};
        String sql = null;
        try {
            conn = this.loadNewConnection();
            Date recentDate = AdmStockStats.getLastStockDate(conn, portCode,
                    date);
            if (recentDate == null) {
                recentDate = java.sql.Date.valueOf("0001-01-01");
            }
            // dates[0] and dates[1] are the inclusive start and end of the range; a null or
            // shorter array throws here and is rethrown as DataAccessException.
            Date accDate = dates[0];
            // If the snapshot falls on or after the start day, it is moved to the day before the
            // start so every day of the range is computed from an earlier snapshot. Example: start
            // day D with snapshot D+3 becomes D-1.
            if (recentDate.compareTo(dates[0]) >= 0) {
                recentDate = YssFun.addDay(dates[0], -1);
                accDate = dates[0];
            }
            double temp = 0;
            double tempRate = 0;
            // One pass per calendar day from the start through dates[1] inclusive; for a range D
            // to D+2 the loop runs three times, and an end before the start runs zero times.
            for(Date tempDate = new Date(accDate.getTime());tempDate.compareTo(dates[1]) <= 0;tempDate = DateUtil.nextDay(tempDate, 1)){
                // The security and channel filter is spliced in by replacing the exact group-by
                // text of the shared balance SQL; if that text differs, no filter is added and
                // binding placeholders 6 and 7 fails.
                sql = AdmStockStats.getFZBalance().replace("group by c_sec_code,c_port_code,C_TD_CHAN_CODE", "where C_SEC_CODE = ? and C_TD_CHAN_CODE = ? group by c_sec_code,c_port_code,C_TD_CHAN_CODE");
                // Reset each day so a day with no balance row contributes zero instead of the
                // previous day's amount.
                temp = 0;
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, portCode);
                pstmt.setDate(2, new java.sql.Date(recentDate.getTime()));
                pstmt.setString(3, portCode);
                pstmt.setDate(4, new java.sql.Date(recentDate.getTime()));
                pstmt.setDate(5, new java.sql.Date(tempDate.getTime()));
                pstmt.setString(6, secCode);
                pstmt.setString(7, orgCode);
                rs = pstmt.executeQuery();
                // If several rows come back, the last one's amount is used for the day.
                while (rs.next()) {
                    temp = rs.getBigDecimal("N_PORT_MONEY").doubleValue();
                }
                t[0] = t[0].add(BigDecimal.valueOf(temp));
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(pstmt);
                //查询利率
                sql = "select n_coup_rate from T_D_SV_FI_PAY where c_sec_code = ? and d_begin <= ? and d_end >= ?";
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, secTag);
                pstmt.setDate(2, new java.sql.Date(tempDate.getTime()));
                pstmt.setDate(3, new java.sql.Date(tempDate.getTime()));
                rs = pstmt.executeQuery();
                // tempRate is declared outside the loop and not reset, so a day with no matching
                // schedule row reuses the previous day's rate, or zero on the first day; a null
                // rate column counts as zero.
                if(rs.next()){
                    tempRate = rs.getBigDecimal(1) == null ? 0 : rs.getBigDecimal(1).doubleValue();
                }
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(pstmt);
                // Each day's balance and rate go to calculateIntetrest together with the full date
                // range; the interest is accumulated, while slot 2 keeps only the latest rate.
                BigDecimal[] tempInterest = this.calculateIntetrest(dates,C_DV_AI_EXPR,BigDecimal.valueOf(tempRate),BigDecimal.valueOf(temp),N_MULTI_PLIER,N_SPREAD);
                t[1] = t[1].add(tempInterest[0]);
                t[2] = tempInterest[1];
            }
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return t;
    }

    /**
     * 计算利息
     * @param dates
     * @param C_DV_AI_EXPR
     * @param rate
     * @param money
     * @param N_MULTI_PLIER
     * @param N_SPREAD
     * @return
     */
    private BigDecimal[] calculateIntetrest(Date[] dates, String C_DV_AI_EXPR, BigDecimal rate, BigDecimal money, String N_MULTI_PLIER, String N_SPREAD) {
        RateAndMoney rateAndMoney = new RateAndMoney();
        // A null or empty multiplier or spread is treated as 0.0; a non-numeric string throws
        // NumberFormatException, which the caller's catch wraps in DataAccessException.
        rateAndMoney.setRateMutiply(BigDecimal.valueOf(Double.parseDouble(N_MULTI_PLIER != null && !"".equals(N_MULTI_PLIER) ? N_MULTI_PLIER : "0.0")));
        rateAndMoney.setRateMargin(BigDecimal.valueOf(Double.parseDouble(N_SPREAD !=null && !"".equals(N_SPREAD) ? N_SPREAD : "0.0")));
        rateAndMoney.setRate(rate);
        rateAndMoney.setMoney(money);
        // The day basis comes from getYearDays for the accrual expression C_DV_AI_EXPR and the
        // range dates[0] to dates[1].
        rateAndMoney.setYearDayNum(AdmInterestAccrual.
                getYearDays(C_DV_AI_EXPR, dates[0], dates[1]));
        BigDecimal interest = rateAndMoney.calInterest();
        // The second element is the rate as RateAndMoney holds it after calInterest, which the
        // caller keeps as the day's effective rate.
        return new BigDecimal[]{interest,rateAndMoney.getRate()};
    }

    public BigDecimal getIntetestBalance(Date[] dates, String portCode,String orgCode,String secCode, Date date) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        double interestMoney = 0;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // getLastStockDate is called twice, once for the null test and once for the value;
            // with no stock date the fixed floor date is used.
            Date recentDate = AdmStockStats.getLastStockDate(conn, portCode, date) == null ? java.sql.Date.valueOf("0001-01-01") : AdmStockStats.getLastStockDate(conn, portCode, date);
            Date accDate = dates[0];
            // Same adjustment as in getInterestAndBalance: a snapshot on or after the start day
            // becomes the day before the start.
            if (recentDate.compareTo(dates[0]) >= 0) {
                recentDate = YssFun.addDay(dates[0], -1);
                accDate = dates[0];
            }
            double temp = 0;
            // Runs the same daily balance query as getInterestAndBalance, without any rate lookup,
            // and adds one balance per day over the inclusive range. Example: balances 100, 100
            // and 120 on three days give 320.
            for(Date tempDate = new Date(accDate.getTime());tempDate.compareTo(dates[1]) <= 0;tempDate = DateUtil.nextDay(tempDate, 1)){
                sql = AdmStockStats.getFZBalance().replace("group by c_sec_code,c_port_code,C_TD_CHAN_CODE", "where C_SEC_CODE = ? and C_TD_CHAN_CODE = ? group by c_sec_code,c_port_code,C_TD_CHAN_CODE");
                temp = 0;
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, portCode);
                pstmt.setDate(2, new java.sql.Date(recentDate.getTime()));
                pstmt.setString(3, portCode);
                pstmt.setDate(4, new java.sql.Date(recentDate.getTime()));
                pstmt.setDate(5, new java.sql.Date(tempDate.getTime()));
                pstmt.setString(6, secCode);
                pstmt.setString(7, orgCode);
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    temp = rs.getBigDecimal("N_PORT_MONEY").doubleValue();
                }
                // The total is kept as a double and converted to BigDecimal only on return, so it
                // carries double rounding.
                interestMoney += temp;
                this.closeResultSetFinal(rs);
                this.closeStatementFinal(pstmt);
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败！" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return BigDecimal.valueOf(interestMoney);
    }

    /**
     * 获取应计利息余额
     *
     * @param dates       日期
     * @param debtInfo    债券信息
     * @param i
     * @return
     */
    public BigDecimal getIntetestBalance(Date[] dates, DebtBaseInfo debtInfo,
            int i) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        BigDecimal money = BigDecimal.valueOf(0.0);

        try {
            conn = this.loadNewConnection();
            // Net traded amount up to a settlement date: rows with C_DT_CODE 'FZJY_SG' count
            // positive and every other code negative, restricted to FZJY trades with N_CHECK_STATE
            // = 1 for this portfolio, security and org.
            String sql = "select sum(t.n_td_money * decode(t.C_DT_CODE,'FZJY_SG',1,-1)) from T_D_NS_TRADE t where t.c_port_code = ? and t.c_sec_code = ? and t.c_org_code = ? and t.d_sett_first <= ? and t.C_TD_TYPE = 'FZJY' and t.N_CHECK_STATE = 1 ";
            // Prepared once: the first three bindings stay set across executions, and only the
            // date parameter changes each day.
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, debtInfo.getC_PORT_CODE());
            pstmt.setString(2, debtInfo.getC_SEC_CODE());
            pstmt.setString(3, debtInfo.getC_ORG_CODE());
            BigDecimal b;
            // Runs from the accrual begin date on debtInfo, parsed as yyyy-MM-dd, through dates[1]
            // inclusive; dates[0] is not used as the start.
            for (Date temp = DateUtil.stringtoDate(debtInfo.getD_AI_BEGIN(),"yyyy-MM-dd");temp.compareTo(dates[1]) <= 0; temp = YssFun.addDay(
                    temp, 1)) {
                pstmt.setDate(4, YssFun.toSqlDate(temp));
                rs = pstmt.executeQuery();
                if (rs.next()) {
                    // A negative daily net, or a null sum when no trades match, is counted as zero.
                    b = rs.getBigDecimal(1) == null || rs.getBigDecimal(1).compareTo(BigDecimal.ZERO) < 0 ? BigDecimal.ZERO : rs.getBigDecimal(1);
                    // Each day's non-negative net is added, giving a sum over days. Example: 100
                    // subscribed before the range and 30 redeemed on the second of three days
                    // gives 100 + 70 + 70 = 240.
                    money = YssD.addD(money, b);
                }
            }
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return money.compareTo(BigDecimal.ZERO) <= 0 ? BigDecimal.ZERO : money;
    }

    public BigDecimal getInterestBlance(Date date, String portCode,String orgCode,String secCode) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        double temp = 0;
        String sql = "";
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            Date recentDate = AdmStockStats.getLastStockDate(conn, portCode,
                    date);
            if (recentDate == null) {
                // When no stock snapshot is found, the earliest possible date is used as the base.
                recentDate = java.sql.Date.valueOf("0001-01-01");
            }
            // A snapshot on or after the target date is moved to the day before it, so the balance
            // query starts from an earlier snapshot.
            if (recentDate.compareTo(date) >= 0) {
                recentDate = YssFun.addDay(date, -1);
            }
            // Same spliced security-and-channel filter as the per-day loops, run once for the
            // single date.
            sql = AdmStockStats.getFZBalance().replace("group by c_sec_code,c_port_code,C_TD_CHAN_CODE", "where C_SEC_CODE = ? and C_TD_CHAN_CODE = ? group by c_sec_code,c_port_code,C_TD_CHAN_CODE");
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, portCode);
            pstmt.setDate(2, new java.sql.Date(recentDate.getTime()));
            pstmt.setString(3, portCode);
            pstmt.setDate(4, new java.sql.Date(recentDate.getTime()));
            pstmt.setDate(5, new java.sql.Date(date.getTime()));
            pstmt.setString(6, secCode);
            pstmt.setString(7, orgCode);
            rs = pstmt.executeQuery();
            // The last row wins; with no rows the result is zero.
            while (rs.next()) {
                temp = rs.getBigDecimal("N_PORT_MONEY").doubleValue();
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return BigDecimal.valueOf(temp);
    }

    /**
     * 获取当日应收应付利息
     *
     * @param date
     * @param portCode
     * @return
     */
    public BigDecimal getIntetestBalance(Date date, String portCode) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        BigDecimal interestMoney = BigDecimal.ZERO;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // getLastStockDate is called twice, and the fixed floor date is used when it returns
            // null.
            java.sql.Date recentDate = AdmStockStats.getLastStockDate(conn,
                    portCode, date) == null ? java.sql.Date.valueOf("0001-01-01") : AdmStockStats.getLastStockDate(
                    conn, portCode, date);
            // When the snapshot is on or after the date, balances are summed straight from
            // T_D_AI_STOCK for that date: only ZQFZ_CB rows, each amount multiplied by the item's
            // N_FUND_WAY, skipping year-month values ending in '00'.
            if (recentDate.compareTo(date) >= 0) {
                // The stock date placeholder is bound to the requested date.
                sql = "SELECT N_PORT_MONEY FROM (SELECT NVL(SUM(N_AMOUNT),0) AS N_AMOUNT,NVL(SUM(N_ORIG_MONEY),0) AS N_ORIG_MONEY,NVL(SUM(N_PORT_MONEY),0) AS N_PORT_MONEY,C_SEC_CODE,C_PORT_CODE FROM (SELECT A.N_AMOUNT * B.N_FUND_WAY AS N_AMOUNT,A.N_ORIG_MONEY * B.N_FUND_WAY AS N_ORIG_MONEY,A.N_PORT_MONEY * B.N_FUND_WAY AS N_PORT_MONEY,A.C_SEC_CODE,A.C_PORT_CODE FROM T_D_AI_STOCK A, T_S_DAI_ITEM B WHERE substr(a.c_year_month, -2, 2) <> '00' and A.C_DAI_CODE = B.C_DAI_CODE and A.C_DAI_CODE='ZQFZ_CB' AND A.C_PORT_CODE = ? AND A.D_STOCK = ?) group by c_sec_code,c_port_code)";
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, portCode);
                pstmt.setDate(2, YssFun.toSqlDate(date));
                rs = pstmt.executeQuery();
                while (rs.next()) {
                    // Rows are grouped by security and added up into a total across securities.
                    interestMoney = interestMoney.add(rs.getBigDecimal("N_PORT_MONEY"));
                }
            } else {
                // Otherwise the shared balance SQL runs with no extra filter, over all securities
                // of the portfolio, from the snapshot to the date.
                sql = AdmStockStats.getFZBalance();
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, portCode);
                pstmt.setDate(2, YssFun.toSqlDate(recentDate));
                pstmt.setString(3, portCode);
                pstmt.setDate(4, YssFun.toSqlDate(recentDate));
                pstmt.setDate(5, YssFun.toSqlDate(date));
                rs = pstmt.executeQuery();
                // Adds every security's balance into one total; a null N_PORT_MONEY makes add
                // throw, which is rethrown as DataAccessException.
                while (rs.next()) {
                    interestMoney = interestMoney.add(rs.getBigDecimal("N_PORT_MONEY"));
                }
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return interestMoney;
    }
    /*
     * 根据利率类型和利率代码获取利率
     */
    public BigDecimal queryRateByType(Date[] date, String C_DV_RATE_TYPE, String C_SEC_CODE_TRG) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        BigDecimal rate = BigDecimal.ZERO;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // Dates are passed as yyyy-MM-dd strings and turned back into dates with to_date in
            // the SQL, so any time-of-day part is dropped.
            String begin = DateUtil.dateToString(date[0], "yyyy-MM-dd");
            String end = DateUtil.dateToString(date[1], "yyyy-MM-dd");
            // Average closing price of the target security over the inclusive range, rounded to
            // four places, counting only rows with N_CHECK_STATE = 1; with no rows the rate stays
            // zero.
            String sql = "select round(sum(t.n_price_close)/count(1),4) as \"avgRate\" from t_d_mp_sec_mkt t where t.C_SEC_CODE = ? and t.D_MKT >= to_date(?,'yyyy-mm-dd') and t.D_MKT <= to_date(?,'yyyy-mm-dd') and t.N_CHECK_STATE = 1 group by t.C_SEC_CODE";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, C_SEC_CODE_TRG);
            pstmt.setString(2, begin);
            pstmt.setString(3, end);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // A null average parses as 0; the value passes through double, so digits beyond
                // double precision are lost.
                rate = BigDecimal.valueOf(Double.parseDouble(rs.getString("avgRate") == null ? "0" : rs.getString("avgRate")));
                int days = AdmInterestAccrual.getYearDays("FI_A_A", date[0], date[1]);
                // Dividing by 10000 is always exact for BigDecimal, so no rounding mode is needed;
                // the result is multiplied by the FI_A_A day count. Example: average 250 with
                // getYearDays returning 3 gives 250 / 10000 × 3 = 0.075.
                rate = rate.divide(new BigDecimal(10000)).multiply(new BigDecimal(days));
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return rate;
    }

    /*
     *查询指定日期的利率
     */
    public BigDecimal queryRateDay(Date date, String secCode) {
        BigDecimal rate = BigDecimal.ZERO;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // Closing price of the security on that exact day, rounded to four places, from rows
            // with n_check_state = 1 only.
            String sql = "select round(n_price_close,4) from t_d_mp_sec_mkt where d_mkt = ? and c_sec_code = ? and n_check_state = 1";
            pstmt = conn.prepareStatement(sql);
            pstmt.setDate(1, new java.sql.Date(date.getTime()));
            pstmt.setString(2, secCode);
            rs = pstmt.executeQuery();
            // Zero when no row matches; the last row wins if several do, and a null column makes
            // the result null.
            while (rs.next()) {
                rate = rs.getBigDecimal(1);
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException(ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return rate;
    }

    /*
     *获取理财的预期年化收益率
     */
    public BigDecimal queryLcRate(String secCode) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Starts as null, so a security not found, or whose variety code does not start with LC,
        // returns null, while a found row with a null rate returns zero.
        BigDecimal rate = null;
        try {
            conn = this.loadNewConnection();
            String sql = "select n_fv_ir from T_P_SV_SEC_BASE where c_sec_var_code like 'LC%' and c_sec_code = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, secCode);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                rate = rs.getBigDecimal(1) == null ? BigDecimal.ZERO : rs
                        .getBigDecimal(1);
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询理财利率失败！" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return rate;
    }

    /*
     * 获取统计周期利率
     */
    public BigDecimal queryLcRate(Date[] dates, String secCode) {
        BigDecimal rate = BigDecimal.ZERO;
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // With no date range, the close price on the security's latest market date with
            // n_check_state = 1 is used.
            if (dates == null) {
                sql = "select round(n_price_close,4) as \"rate\" from t_d_mp_sec_mkt where d_mkt = (select max( d_mkt) from t_d_mp_sec_mkt where c_sec_code = ? and n_check_state = 1) and c_sec_code = ? and n_check_state = 1";
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, secCode);
                pstmt.setString(2, secCode);
            } else {
                // With a range, the average close over the inclusive range, rounded to four
                // places; dates must then hold at least two entries.
                sql = "select round(sum(n_price_close)/count(1),4) as \"rate\" from t_d_mp_sec_mkt where c_sec_code = ? and d_mkt >= ? and d_mkt <= ? and n_check_state = 1 group by c_sec_code";
                pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, secCode);
                pstmt.setDate(2, new java.sql.Date(dates[0].getTime()));
                pstmt.setDate(3, new java.sql.Date(dates[1].getTime()));
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                // No row leaves the rate at zero, and a null value also gives zero.
                rate = rs.getBigDecimal("rate") == null ? BigDecimal.ZERO : rs.getBigDecimal("rate");
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(pstmt);
            this.releaseConnection(conn);
        }
        return rate;
    }

    /*
     * 获取现金管理系列的相关公式
     */
    public String getExpression(String code) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String result = "";
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // Formula text of type EXP_CASH for the given code; an unknown code returns the empty
            // string, and with several rows the last one read wins.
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

    /*
     *汇总指定组合在计划日期的付息计划
     */
    public List<BasePojo> gatherInterestPlans(String portCode, Date planDate) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            // Rows of one portfolio and plan date whose variety code starts with FZ_FZ_ are
            // grouped on all descriptive columns and the five amount columns are summed, so trades
            // sharing those columns merge into one plan.
            String sql = "select e.c_port_code, e.c_sec_code,e.c_sec_var_code, e.c_dc_code,e.d_ai_end,e.d_sett_dur,e.n_rate,e.n_ins_days,e.d_ai_begin,e.d_plan,e.c_dv_en_type"
                    + ",sum(e.n_inv_bal) as \"n_inv_bal\",sum(e.n_inv_accr) as \"n_inv_accr\",sum(e.n_inv_plan) as \"n_inv_plan\",sum(e.n_inv_face) as \"n_inv_face\",sum(e.n_inv_last) as \"n_inv_last\" from t_d_ns_trade_en e where e.c_port_code = ? and e.d_plan = ? and e.c_sec_var_code like 'FZ_FZ_%' "
                    + "group by e.c_port_code, e.c_sec_code,e.c_sec_var_code,e.c_dc_code,e.d_ai_end,e.d_sett_dur,e.n_rate,e.n_ins_days,e.d_ai_begin,e.d_plan,e.c_dv_en_type";
            ps = conn.prepareStatement(sql);
            ps.setString(1, portCode);
            ps.setDate(2, new java.sql.Date(planDate.getTime()));
            rs = ps.executeQuery();
            while (rs.next()) {
                PayInterestPlan plan = new PayInterestPlan();
                // The grouping drops per-trade detail, so org code and trade number get fixed
                // values.
                plan.setC_ORG_CODE("---");
                plan.setC_TD_NO(" ");
                plan.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
                plan.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
                plan.setC_SEC_VAR_CODE(rs.getString("C_SEC_VAR_CODE"));
                plan.setC_DC_CODE(rs.getString("C_DC_CODE"));
                // Each date column goes through toString and back through stringtoDate; a null
                // date column throws and is rethrown as DataAccessException.
                plan.setD_AI_BEGIN(DateUtil.stringtoDate(rs.getDate("D_AI_BEGIN").toString(), "yyyy-MM-dd"));
                plan.setD_AI_END(DateUtil.stringtoDate(rs.getDate("D_AI_END").toString(), "yyyy-MM-dd"));
                plan.setD_DATE(new Date());
                plan.setD_SETT_DUR(DateUtil.stringtoDate(rs.getDate("D_SETT_DUR").toString(), "yyyy-MM-dd"));
                plan.setD_PLAN(DateUtil.stringtoDate(rs.getDate("D_PLAN").toString(), "yyyy-MM-dd"));
                // The actual settlement date is set to a fixed constant date rather than read from
                // the row.
                plan.setD_SETT_FACT(DateUtil.stringtoDate("9998-12-31", "yyyy-MM-dd"));
                plan.setN_RATE(rs.getBigDecimal("N_RATE"));
                plan.setN_INS_DAYS(rs.getBigDecimal("N_INS_DAYS"));
                plan.setC_DV_EN_TYPE(rs.getString("C_DV_EN_TYPE"));
                // Operator, modifier and audit fields come from the current user context and the
                // current time; each plan is built with audit state 1 and N_WAY -1.0.
                plan.setOperator(YssContextFactory.getInstance().getUserCode());
                plan.setModifier(YssContextFactory.getInstance().getUserCode());
                plan.setModifyDate(DateUtil.dateToString(new Date(),"yyyyMMdd HH:mm:ss"));
                plan.setN_WAY(-1.0);
                plan.setAuditState(1);
                plan.setAuditDate(DateUtil.dateToString(new Date(), "yyyyMMdd HH:mm:ss"));
                plan.setN_INV_BAL(rs.getBigDecimal("n_inv_bal"));
                plan.setN_INV_ACCR(rs.getBigDecimal("n_inv_accr"));
                plan.setN_INV_FACE(rs.getBigDecimal("n_inv_face"));
                plan.setN_INV_LAST(rs.getBigDecimal("n_inv_last"));
                plan.setN_INV_PLAN(rs.getBigDecimal("n_inv_plan"));
                plan.setEndUseDate(new Date());
                plan.setStartUseDate(new Date());
                pojoList.add(plan);
            }
            conn.setAutoCommit(true);
        } catch (Exception ex) {
            throw new DataAccessException("汇总付息计划失败！" + ex.getMessage(), ex);
        } finally {
            this.closeResultSetFinal(rs);
            this.closeStatementFinal(ps);
            this.releaseConnection(conn);
        }
        return pojoList;
    }

    /**
     * 保存关联的利息
     * @param conn
     * @param c_APPLY_IDEN
     * @param c_INTEREST_IDEN
     * @param c_SEC_VAR_CODE
     * @param c_SEC_CODE
     */
    public void insertRale(Connection conn,String c_APPLY_IDEN,String c_INTEREST_IDEN,String c_SEC_VAR_CODE,String c_SEC_CODE){
        PreparedStatement pstmt = null;
        try{
            // The first column takes the next value of SEQU_D_NS_INTEREST_REAL, and the four
            // arguments fill the remaining columns in table column order, since no column list is
            // given.
            String sql = "insert into T_D_NS_INTEREST_REAL values(SEQU_D_NS_INTEREST_REAL.NEXTVAL,?,?,?,?)";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, c_APPLY_IDEN);
            pstmt.setString(2, c_INTEREST_IDEN);
            pstmt.setString(3, c_SEC_VAR_CODE);
            pstmt.setString(4, c_SEC_CODE);
            pstmt.execute();
            // Commits on the caller's connection, which also commits any other pending work on it;
            // the connection is neither closed nor released here, so the caller keeps ownership.
            conn.commit();
        }catch (Exception ex){
            // Failures are wrapped in DataAccessException without a rollback; only the statement
            // is closed.
            throw new DataAccessException(ex);
        }finally {
            this.closeStatementFinal(pstmt);
        }
    }
}
