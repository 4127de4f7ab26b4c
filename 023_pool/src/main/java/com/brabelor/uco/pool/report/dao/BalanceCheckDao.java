/*
 * Builds a day-by-day balance check for one portfolio. queryByCondition opens one connection,
 * works out two base dates once from the start of the range, then calls queryBalance for each
 * calendar day from start to end inclusive. For each checked cash attribute, queryBalance runs one
 * SQL statement that rolls security and cash holdings forward from the last stock date and bank
 * balances forward from the last account-cash date. It turns the rows into BalanceCheckSub entries
 * and adds a trailing total row. The connection belongs to queryByCondition, which releases it;
 * queryBalance closes only its own statement and result set.
 */
package com.brabelor.uco.pool.report.dao;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.dayf.assetbalance.dao.AssetBalanceDao;
import com.brabelor.uco.pool.report.pojo.BalanceCheck;
import com.brabelor.uco.pool.report.pojo.BalanceCheckSub;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BalanceCheckDao extends GeneralDao {

    public BalanceCheckDao(DbPool paramDbPool, SQLBuilder paramSQLBuilder) {
        super(paramDbPool, paramSQLBuilder);
    }

    /**
     * Returns one BalanceCheck per day in the range. For example, a three-day range gives three
     * entries, each holding its own sub rows and total row. An end date earlier than the start
     * gives an empty list. clazz is not read.
     */
    @Override
    public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        Connection conn = null;
        try
        {
            conn = loadNewConnection();
            // A missing key makes toString throw inside the try, so the error reaches the caller
            // as DataAccessException and the connection is still released.
            String beginDateString = paraMap.get("D_StartDate").toString();
            String endDateString = paraMap.get("D_EndDate").toString();
            String portCode = paraMap.get("C_PORT_CODE").toString();
            // An empty portfolio code returns the empty list at once, and the finally block still
            // releases the connection.
            if (portCode.length() == 0)
            {
                return pojoList;
            }
            Date beginDate = new SimpleDateFormat("yyyy-MM-dd").parse(beginDateString);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(endDateString);
            // Both base dates are fixed from the range start and reused for every day. A later day
            // therefore rolls forward over a longer window of movements instead of starting from a
            // newer snapshot.
            java.sql.Date maxStockDate = AdmStockStats.getLastStockDate(conn, portCode, beginDate);
            java.sql.Date maxConfirmDate = AssetBalanceDao.getMaxAccountCashDate(conn, portCode, beginDate);
            Date currDate = beginDate;
            // compareTo with <= makes the end date inclusive. Each pass builds a new BalanceCheck
            // and moves forward one day.
            while (currDate.compareTo(endDate) <= 0) {
                BalanceCheck balanceCheck = new BalanceCheck();
                balanceCheck.setC_Date(YssFun.formatDate(currDate));
                queryBalance(conn, portCode, currDate, maxStockDate, maxConfirmDate, balanceCheck);
                pojoList.add(balanceCheck);
                currDate = YssFun.addDay(currDate, 1);
            }

        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            // Runs on every exit path, including the early return and the wrapped exception, so
            // the connection opened above is always handed back.
            releaseConnection(conn);
        }
        return pojoList;
    }

    /**
     * Fills balanceCheck's sub list for one day using the caller's open connection, which it never
     * closes. One statement is prepared and run per call, so a long range runs one query per day.
     */
    private void queryBalance(Connection conn, String portCode, Date currDate, java.sql.Date maxStockDate, java.sql.Date maxConfirmDate, BalanceCheck balanceCheck) {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("select aa.C_CASH_ATTR_CODE, sum(bb.n_port_money) as n_sec_money,sum(cc.n_port_money) as n_cash_money,sum(dd.n_balance) as n_bank_money from ");
            // Alias aa lists every checked cash attribute. The right join keeps attributes that
            // have no mapping row. Each mapping row fills only c_sec_code or only c_ca_code,
            // depending on c_real_type, and that choice decides which of the bb or cc joins can
            // match it.
            buffer.append("(select b.C_CASH_ATTR_CODE, ");
            buffer.append("       case when a.c_real_type = 'sec' then a.c_code_real end as c_sec_code, ");
            buffer.append("       case when a.c_real_type = 'cash' then a.c_code_real end as c_ca_code ");
            buffer.append("  from T_P_NS_CASH_ATTR_REAL a ");
            buffer.append("  right join (select * from T_P_NS_CASH_ATTR) b ");
            buffer.append("    on a.c_cash_attr_code = b.c_cash_attr_code ");
            buffer.append("   where b.n_check_state = 1) aa ");
            buffer.append(" left join ");
            // Securities amount per security code: the stock snapshot on the base stock date,
            // excluding year-month values ending in 00, plus signed valuation movements with check
            // dates after the base date up to and including the current day. Both parts are scaled
            // by N_FUND_WAY.
            buffer.append(" (select sum(n_port_money) as n_port_money,c_sec_code from ");
            buffer.append("    (select s.n_port_money * B.N_FUND_WAY as n_port_money, ");
            buffer.append("         s.c_ca_code, ");
            buffer.append("         s.c_sec_code ");
            buffer.append("     from t_d_ai_stock s, T_S_DAI_ITEM B");
            buffer.append("         where s.c_dai_code in ( /*理财、基金*/ 'ZQTZ_CB') ");
            buffer.append("         and substr(s.c_year_month, -2, 2) <> '00' and s.C_DAI_CODE = B.C_DAI_CODE");
            buffer.append("\t\t and c_port_code = ? and d_stock = ? ");
            buffer.append("   union all ");
            buffer.append("     select v.n_port_money * v.n_way * B.N_FUND_WAY as n_port_money,v.c_ca_code,v.c_sec_code from t_d_ai_act_val v, T_S_DAI_ITEM B ");
            buffer.append("           where v.c_dai_code in ( /*理财、基金*/ 'ZQTZ_CB')");
            buffer.append("           and  v.C_DAI_CODE = B.C_DAI_CODE");
            buffer.append("           and v.c_port_code = ? and v.d_chk_acc > ? and v.d_chk_acc <= ?");
            buffer.append("     ) group by c_sec_code) bb on aa.c_sec_code = bb.c_sec_code ");
            buffer.append(" left join ");
            // Cash amount per cash account code. It is built the same way as the securities block
            // but with the cash DAI codes, and joined on c_ca_code instead of c_sec_code.
            buffer.append(" (select sum(n_port_money) as n_port_money,c_ca_code from ");
            buffer.append("    (select s.n_port_money * B.N_FUND_WAY as n_port_money, ");
            buffer.append("         s.c_ca_code, ");
            buffer.append("         s.c_sec_code ");
            buffer.append("     from t_d_ai_stock s, T_S_DAI_ITEM B");
            buffer.append("         where s.c_dai_code in (/*现金*/'HBZJ', /*存款交易*/ 'HBZC_CK') ");
            buffer.append("         and substr(s.c_year_month, -2, 2) <> '00' and s.C_DAI_CODE = B.C_DAI_CODE");
            buffer.append("\t\t and c_port_code = ? and d_stock = ? ");
            buffer.append("   union all ");
            buffer.append("     select v.n_port_money * v.n_way * B.N_FUND_WAY as n_port_money,v.c_ca_code,v.c_sec_code from t_d_ai_act_val v, T_S_DAI_ITEM B ");
            buffer.append("           where v.c_dai_code in ( /*现金*/'HBZJ', /*存款交易*/ 'HBZC_CK')");
            buffer.append("           and  v.C_DAI_CODE = B.C_DAI_CODE");
            buffer.append("           and v.c_port_code = ? and v.d_chk_acc > ? and v.d_chk_acc <= ?");
            buffer.append("     ) group by  c_ca_code) cc on aa.c_ca_code = cc.c_ca_code ");
            buffer.append(" left join ");
            // Bank amount per cash account: the account cash balance on the base confirm date plus
            // signed cash-task amounts executed after that date up to the current day.
            buffer.append(" (select c_ca_code,sum(n_balance) as n_balance from ");
            buffer.append(" \t(select c.c_ca_code,c.n_balance from T_D_AI_ACCOUNT_CASH c ");
            buffer.append("        where c.c_port_code = ? and c.d_cash = ? ");
            buffer.append(" \tunion all ");
            buffer.append(" \tselect d.c_ca_code,d.n_money_exe * d.n_way from T_D_NS_CASH_TASK d ");
            buffer.append("        where d.c_port_code = ? and d.d_exe > ? and d.d_exe <= ? ");
            buffer.append("  )group by c_ca_code) dd on aa.c_ca_code = dd.c_ca_code ");
            // Yields one row per checked cash attribute, in code order. The summed columns are
            // null where no left join matched.
            buffer.append(" group by aa.C_CASH_ATTR_CODE order by aa.C_CASH_ATTR_CODE ");
            pstmt = conn.prepareStatement(buffer.toString());
            // There are 15 positional parameters, in the order the placeholders appear: 1-2 for
            // the bb stock part, 3-5 for the bb movements, 6-7 for the cc stock part, 8-10 for the
            // cc movements, 11-12 for the account cash part and 13-15 for the cash tasks. Editing
            // the SQL means renumbering these.
            pstmt.setString(1, portCode);
            pstmt.setDate(2, maxStockDate);
            pstmt.setString(3, portCode);
            pstmt.setDate(4, maxStockDate);
            pstmt.setDate(5, YssFun.toSqlDate(currDate));
            pstmt.setString(6, portCode);
            pstmt.setDate(7, maxStockDate);
            pstmt.setString(8, portCode);
            pstmt.setDate(9, maxStockDate);
            pstmt.setDate(10, YssFun.toSqlDate(currDate));
            pstmt.setString(11, portCode);
            pstmt.setDate(12, maxConfirmDate);
            pstmt.setString(13, portCode);
            pstmt.setDate(14, maxConfirmDate);
            pstmt.setDate(15, YssFun.toSqlDate(currDate));
            rs = pstmt.executeQuery();
            // Lazily creates the list, so a caller that preset a list on balanceCheck has the rows
            // appended to it.
            if (balanceCheck.getBalanceCheckSubs() == null) {
                balanceCheck.setBalanceCheckSubs(new ArrayList<BalanceCheckSub>());
            }
            // Holds running totals for the trailing total row. Adding to its getters needs a fresh
            // BalanceCheckSub to start with non-null amounts.
            BalanceCheckSub sumSub  = new BalanceCheckSub();
            sumSub.setC_Cash_Attr_Code("合计");
            while (rs.next()) {
                BalanceCheckSub sub = new BalanceCheckSub();
                sub.setC_Cash_Attr_Code(rs.getString("C_CASH_ATTR_CODE"));
                // A null sum from an unmatched left join counts as zero, so BigDecimal arithmetic
                // below never sees null.
                BigDecimal cashDecimal = rs.getBigDecimal("n_cash_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_cash_money");
                BigDecimal secDecimal = rs.getBigDecimal("n_sec_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_sec_money");
                BigDecimal bankDecimal = rs.getBigDecimal("n_bank_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_bank_money");
                // The securities amount is added to both the cash side and the bank side, so it
                // cancels out of the difference. For example, cash 100, securities 20 and bank 90
                // give a cash balance of 120, a bank balance of 110 and a difference of 10.
                sub.setN_Cash_Balance(cashDecimal.add(secDecimal));
                sub.setN_Bank_Balance(bankDecimal.add(secDecimal));
                sub.setN_Balance_Subtract(cashDecimal.subtract(bankDecimal));

                balanceCheck.getBalanceCheckSubs().add(sub);
                // Adds this attribute's three figures to the total row, so the total row's
                // difference equals the sum of the row differences.
                sumSub.setN_Cash_Balance(sumSub.getN_Cash_Balance().add(sub.getN_Cash_Balance()));
                sumSub.setN_Bank_Balance(sumSub.getN_Bank_Balance().add(sub.getN_Bank_Balance()));
                sumSub.setN_Balance_Subtract(sumSub.getN_Balance_Subtract().add(sub.getN_Balance_Subtract()));
            }
            // The total row is appended even when the query returned no rows, so each day ends
            // with exactly one total entry.
            balanceCheck.getBalanceCheckSubs().add(sumSub);
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            // Closes only what this method opened. The connection stays open for the caller's next
            // day.
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
        }
        return ;
    }
}
