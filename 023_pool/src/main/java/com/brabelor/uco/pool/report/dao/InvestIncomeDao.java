/*
 * Builds investment-income report rows for one portfolio over a date range, using JDBC queries
 * against trade, accrual, valuation and stock tables. queryByCondition parses the parameters,
 * resets the shared running total, runs the asset-category query and then the product query, and
 * appends the total as the last row. Each of those two queries emits one row per category or
 * product. For each row it looks up a remaining-funds figure through a helper query and adds the
 * row's four amounts into the shared total. Each query method opens its own connection and
 * releases it in finally, so a per-row helper holds a second connection while the outer result set
 * is still open.
 */
package com.brabelor.uco.pool.report.dao;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.report.pojo.InvestIncome;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InvestIncomeDao extends GeneralDao {

    /**
     * Running total that queryTrade and queryProduct both add into. It is replaced at the start of
     * every queryByCondition call, so calls on one instance must not overlap, and the two helpers
     * would meet a null field if called before that reset.
     */
    private InvestIncome totalInvestIncome = null;
    public InvestIncomeDao(DbPool pool, SQLBuilder stmtBuilder) {
        super(pool, stmtBuilder);
    }

    /**
     * Expects beginDate, endDate and portCode in paraMap. A missing key or a date not in
     * yyyy-MM-dd form fails inside the try and surfaces as DataAccessException. The returned order
     * is category rows, then product rows, then the total row.
     */
    @Override
    public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
        List<BasePojo> pojoList = new ArrayList();
        try {
            String beginDateString = paraMap.get("beginDate").toString();
            String endDateString = paraMap.get("endDate").toString();
            String portCode = paraMap.get("portCode").toString();

            Date beginDate = new SimpleDateFormat("yyyy-MM-dd").parse(beginDateString);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(endDateString);

            // Must happen before both helpers run, because they accumulate into this object rather
            // than returning their sums.
            totalInvestIncome = new InvestIncome();
            List<InvestIncome> tradeList = queryTrade(portCode, beginDate, endDate);
            pojoList.addAll(tradeList);

            List<InvestIncome> productList = queryProduct(portCode, beginDate, endDate);
            pojoList.addAll(productList);

            totalInvestIncome.setC_Product("合计");
            // The total row takes the type label used by queryProduct rows when any product row
            // came back, otherwise the label used by queryTrade rows.
            if (productList.size() > 0) {
                totalInvestIncome.setC_Product_Type("闲置资金投管");
            } else {
                totalInvestIncome.setC_Product_Type("产品投管");
            }
            pojoList.add(totalInvestIncome);
            return pojoList;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        }
    }

    /**
     * Returns one row per active NS_JCZCFL vocabulary entry, because the right join keeps
     * vocabulary rows that have no matching data; their sums come back null and are read as zero.
     * Realised income is end accrual minus begin accrual plus carry income plus fees. Receivable
     * is the pro-rated accrual of periods still open at the end date.
     */
    private List<InvestIncome> queryTrade(String portCode, Date beginDate, Date endDate) {
        List<InvestIncome> pojoList = new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            conn = loadNewConnection();

            StringBuffer buffer = new StringBuffer();

            buffer.append("select dd.c_mode_code as c_ns_atype,dd.c_mode_name,sum(aa.n_endmoney) as n_endmoney,sum(aa.n_beginmoney) as n_beginmoney,sum(aa.n_yjtmoney) as n_yjtmoney,sum(aa.cjsr) as cjsr,sum(aa.n_feeMoney) as feemoney from ( ");

            // First branch: accrual entries whose period ended on or before endDate, signed by
            // n_way, excluding DEBT entries. Each entry is tied to a category through the distinct
            // ZCJY trades on the same security and portfolio.
            buffer.append(" (select b.c_ns_atype, a.N_INV_ACCR * a.n_way as n_endmoney , 0 as n_beginmoney,0 as n_yjtmoney,0 as cjsr,0 as n_feeMoney, a.c_port_code,a.c_sec_code ");

            buffer.append("           from T_D_NS_TRADE_EN a ");

            buffer.append("           join (select distinct c_sec_code,c_port_code,c_ns_atype from T_D_NS_TRADE WHERE C_TD_TYPE = 'ZCJY') b ");

            buffer.append("             on a.c_sec_code = b.c_sec_code ");

            buffer.append("            and a.c_port_code = b.c_port_code ");

            buffer.append("          where a.n_check_state = 1 and a.c_dv_en_type != 'DEBT' and a.c_port_code = ? and ? >= a.d_ai_end ");

            buffer.append(" union all ");

            // Second branch: periods that ended strictly before beginDate. Subtracting this from
            // the first branch leaves accrual completed inside the range; for example, 500 ended
            // by the end date minus 200 ended before the start gives 300.
            buffer.append(" select b.c_ns_atype, 0, a.N_INV_ACCR * a.n_way ,0, 0 as cjsr,0 as n_feeMoney,a.c_port_code, a.c_sec_code ");

            buffer.append("           from T_D_NS_TRADE_EN a ");

            buffer.append("           join (select distinct c_sec_code,c_port_code,c_ns_atype from T_D_NS_TRADE WHERE C_TD_TYPE = 'ZCJY') b on a.c_sec_code = b.c_sec_code ");

            buffer.append("            and a.c_port_code = b.c_port_code ");

            buffer.append("          where a.n_check_state = 1 and a.c_dv_en_type != 'DEBT' and a.c_port_code = ? and  ? > a.d_ai_end ");

            buffer.append(" union all ");

            // Third branch covers periods with d_ai_begin <= endDate < d_ai_end. It takes the
            // amount divided by the inclusive period length, times the days from the later of
            // beginDate and d_ai_begin through endDate. For example, 3000 over days 1 to 30, with
            // a range of day 11 to day 20, gives 3000/30*10 = 1000, rounded to 4 places.
            buffer.append(" select b.c_ns_atype, 0, 0, round(a.N_INV_ACCR * a.n_way / (trunc(a.D_AI_END - a.D_AI_BEGIN)+1) * ");

            buffer.append("                 (trunc(? - (case when ? > a.D_AI_BEGIN then ? else a.D_AI_BEGIN end))+1), 4) ,0 as cjsr,0 as n_feeMoney, a.c_port_code, a.c_sec_code ");

            buffer.append("           from T_D_NS_TRADE_EN a ");

            buffer.append("           join (select distinct c_sec_code,c_port_code,c_ns_atype from T_D_NS_TRADE WHERE C_TD_TYPE = 'ZCJY') b on a.c_sec_code = b.c_sec_code ");

            buffer.append("            and a.c_port_code = b.c_port_code ");

            buffer.append("          where a.n_check_state = 1 and a.c_dv_en_type != 'DEBT' and a.c_port_code = ? and  ? >= a.d_ai_begin and ? < a.d_ai_end ");

            buffer.append(" union all ");

            // Fourth branch: carry income from TZSY_CJSR valuation rows on ZC varieties traded in
            // the range, signed by both the row's n_way and the item's n_fund_way.
            buffer.append(" select e.c_ns_atype,0,0,0,v.n_port_money * v.n_way * b.n_fund_way as cjsr ,0 as n_feeMoney,v.c_port_code,v.c_sec_code from t_d_ai_act_val v ");

            buffer.append("  join (select distinct e.c_sec_code, c_ns_atype,e.c_port_code from T_D_NS_TRADE e WHERE e.C_TD_TYPE = 'ZCJY' and e.c_ns_atype is not null) e on v.c_port_code = e.c_port_code and v.c_sec_code = e.c_sec_code");

            buffer.append("  join T_S_DAI_ITEM B on  v.C_DAI_CODE = B.C_DAI_CODE");

            buffer.append("   where v.c_sec_var_code like 'ZC%' and v.c_dai_code = 'TZSY_CJSR'");

            buffer.append("    and v.c_port_code = ? and v.d_trade between ? and ? ");

            buffer.append(" union all ");

            // Fifth branch: YFK_FY settlement payments in the range, added with the sign they are
            // stored with.
            buffer.append(" select e.c_ns_atype,0,0,0,0,c.n_money_pay as n_feeMoney,c.c_port_code,c.c_sec_code from T_D_AC_TRADE_SETT c ");
            buffer.append(" join (select distinct e.c_sec_code, c_ns_atype,e.c_port_code from T_D_NS_TRADE e WHERE e.C_TD_TYPE = 'ZCJY' and e.c_ns_atype is not null) e on c.c_port_code = e.c_port_code and c.c_sec_code = e.c_sec_code");

            buffer.append(" where c.c_dai_code = 'YFK_FY' and c.c_port_code = ? and c.d_trade between ? and ? ) aa");

            buffer.append(" right join ");

            // The vocabulary side supplies both the category code (aliased back to c_ns_atype) and
            // the display name used for each row.
            buffer.append(" (select c_voc_code as c_mode_code,c_voc_name as c_mode_name from t_s_ab_ns_voc where c_dv_voc_type = 'NS_JCZCFL' and n_check_state =1)dd on dd.c_mode_code = aa.c_ns_atype ");

            buffer.append(") group by  dd.c_mode_code,dd.c_mode_name");

            pstmt = conn.prepareStatement(buffer.toString());

            // Sixteen placeholders are bound in text order. Parameter 2 is endDate and parameter 4
            // is beginDate. Parameters 5 to 7 are endDate, beginDate and beginDate for the
            // pro-rating, and parameters 9 and 10 are endDate for the open-period test. Changing
            // any branch means renumbering everything after it.
            pstmt.setString(1, portCode);
            pstmt.setDate(2, YssFun.toSqlDate(endDate));

            pstmt.setString(3, portCode);
            pstmt.setDate(4, YssFun.toSqlDate(beginDate));
            pstmt.setDate(5, YssFun.toSqlDate(endDate));

            pstmt.setDate(6, YssFun.toSqlDate(beginDate));
            pstmt.setDate(7, YssFun.toSqlDate(beginDate));

            pstmt.setString(8, portCode);
            pstmt.setDate(9, YssFun.toSqlDate(endDate));

            pstmt.setDate(10, YssFun.toSqlDate(endDate));
            pstmt.setString(11, portCode);
            pstmt.setDate(12, YssFun.toSqlDate(beginDate));
            pstmt.setDate(13, YssFun.toSqlDate(endDate));

            pstmt.setString(14, portCode);
            pstmt.setDate(15, YssFun.toSqlDate(beginDate));
            pstmt.setDate(16, YssFun.toSqlDate(endDate));
            rs = pstmt.executeQuery();
            InvestIncome investIncome = null;
            while (rs.next()) {
                investIncome = new InvestIncome();

                investIncome.setC_Product(rs.getString("c_mode_name"));
                investIncome.setC_Product_Type("产品投管");

                // Sums are null for categories with no data, so each one defaults to zero before
                // any arithmetic.
                BigDecimal n_endmoney = rs.getBigDecimal("n_endmoney") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_endmoney");
                BigDecimal n_beginmoney = rs.getBigDecimal("n_beginmoney") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_beginmoney");
                BigDecimal n_yjtmoney = rs.getBigDecimal("n_yjtmoney") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_yjtmoney");
                BigDecimal cjsr = rs.getBigDecimal("cjsr") == null ? BigDecimal.ZERO : rs.getBigDecimal("cjsr");
                // The SQL alias is feemoney; JDBC matches column labels case-insensitively, so
                // this name finds it.
                BigDecimal feeMoney = rs.getBigDecimal("feeMoney") == null ? BigDecimal.ZERO : rs.getBigDecimal("feeMoney");
                // For example, end 500, begin 200, carry 50 and fee 10 give realised 360; with
                // receivable 40 the total is 400.
                investIncome.setN_Achieve_Money(n_endmoney.subtract(n_beginmoney).add(cjsr).add(feeMoney));

                investIncome.setN_Receive_Money(n_yjtmoney);

                investIncome.setN_Total_Money(investIncome.getN_Achieve_Money().add(investIncome.getN_Receive_Money()));
                // Runs a separate query per category with a new connection, keyed by the
                // vocabulary code.
                BigDecimal remainFunds = queryRemainFunds(portCode, endDate, rs.getString("c_ns_atype"));
                investIncome.setN_Remain_Funds(remainFunds);

                pojoList.add(investIncome);

                // Adds each row's four amounts into the shared total, so the total row equals the
                // sum of all category and product rows.
                totalInvestIncome.setN_Achieve_Money(totalInvestIncome.getN_Achieve_Money().add(investIncome.getN_Achieve_Money()));
                totalInvestIncome.setN_Receive_Money(totalInvestIncome.getN_Receive_Money().add(investIncome.getN_Receive_Money()));
                totalInvestIncome.setN_Remain_Funds(totalInvestIncome.getN_Remain_Funds().add(investIncome.getN_Remain_Funds()));
                totalInvestIncome.setN_Total_Money(totalInvestIncome.getN_Total_Money().add(investIncome.getN_Total_Money()));
            }
            return pojoList;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            // Closes in reverse order of opening; the finally block also runs when a per-row
            // helper throws.
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * Net ZCJY trade amount for one category up to endDate, with no lower date bound. Buys and
     * ZCJY_WTDK count positive and other non-sell types count negative, both filtered on
     * d_sett_dur. Sells count negative and are filtered on d_trade instead. For example, a buy of
     * 1000 and a sell of 400 give 600.
     */
    private BigDecimal queryRemainFunds(String portCode, Date endDate, String tradeMode) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        BigDecimal remainFunds = BigDecimal.ZERO;
        try {
            conn = loadNewConnection();
            // A null category returns zero without querying; the connection already opened is
            // still released in finally.
            if (tradeMode == null) {
                return remainFunds;
            }

            StringBuffer buffer = new StringBuffer();

            buffer.append("select sum(n_way * n_td_amount) as n_port_money from( ");

            buffer.append(" select case when t.c_dt_code in('ZCJY_WTDK','ZCJY_BUY')then 1 else -1 end as n_way ,t.n_td_amount from T_D_NS_TRADE t ");

            buffer.append("  where t.n_check_state = 1 and t.C_TD_TYPE = 'ZCJY' and t.c_dt_code != 'ZCJY_SELL'and t.c_port_code = ? and t.c_ns_atype = ? and t.d_sett_dur <= ?");

            buffer.append(" union all ");

            buffer.append("       select -1,n_td_amount from T_D_NS_TRADE t");

            buffer.append("        where t.n_check_state = 1 and t.C_TD_TYPE = 'ZCJY'and t.c_dt_code = 'ZCJY_SELL' and t.c_port_code = ? and t.c_ns_atype = ? and t.d_trade <= ?)");

            pstmt = conn.prepareStatement(buffer.toString());

            pstmt.setString(1, portCode);
            pstmt.setString(2, tradeMode);
            pstmt.setDate(3, YssFun.toSqlDate(endDate));

            pstmt.setString(4, portCode);
            pstmt.setString(5, tradeMode);
            pstmt.setDate(6, YssFun.toSqlDate(endDate));

            rs = pstmt.executeQuery();

            // A sum without GROUP BY yields exactly one row, which is null when no trades match
            // and is then read as zero.
            while (rs.next()) {
                remainFunds = rs.getBigDecimal("n_port_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_port_money");
            }
            return remainFunds;
        } catch (Exception ex) {
            throw new DataAccessException("查询剩余占用资金失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * Product rows are keyed by a label derived from the variety code prefix: JJ is money fund, LC
     * is bank wealth product, and CK or deposit income is bank interest. The realised amount comes
     * from trade entries and deposit income settled in the range. The receivable amount comes from
     * YSLX_ZQ valuation rows in the range, and the outer GROUP BY merges both halves per label.
     */
    private List<InvestIncome> queryProduct(String portCode, Date beginDate, Date endDate) {
        List<InvestIncome> pojoList = new ArrayList();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = loadNewConnection();

            StringBuffer buffer = new StringBuffer();
            buffer.append("select sum(ysx_money)as ysx_money, sum(yjt_money) as yjt_money, product from( ");

            buffer.append("select ysx_money,0 as yjt_money,product from( ");

            // Entries with any other prefix get a null label and form their own group;
            // queryStockFunds returns zero for that group.
            buffer.append("  select sum(N_SETT_MONEY_DUE)as ysx_money,product from( ");

            buffer.append("    select N_SETT_MONEY_DUE, ");

            buffer.append("    (case when a.c_sec_var_code like 'JJ%' then'货币基金' ");

            buffer.append("          when a.c_sec_var_code like 'LC%' then'银行理财' else null end) as product from T_D_AC_TRADE_EN a ");

            buffer.append("      where a.n_check_state =1 and a.c_port_code = ? and a.d_sett_due between ? and ? ");

            buffer.append("  )group by product ");

            // The deposit-interest part aggregates without GROUP BY, so it always yields one
            // bank-interest row, with a null sum read as zero when nothing matches.
            buffer.append("  union ");

            buffer.append("  select sum(b.n_income),'银行利息'as product from t_d_ac_trade_dep b where b.c_dv_type_sub in('CKTZ_DQ','CKTZ_ZQ')and b.c_dt_code = 'CKTZ_CFTY' ");

            buffer.append("     and b.c_port_code = ? and b.d_sett_due between ? and  ? ");

            buffer.append(" ) ");

            buffer.append(" union all ");

            // The receivable half contributes zero realised money, so the outer sums keep the two
            // amounts in separate columns.
            buffer.append("  select 0,sum(n_port_money) as yjt_money,product from ( ");

            buffer.append("     select c.n_port_money * c.n_way as n_port_money, ");

            buffer.append("      (case when c.c_sec_var_code like 'JJ%' then '货币基金' ");

            buffer.append("            when c.c_sec_var_code like 'LC%' then '银行理财' ");

            buffer.append("            when c.c_sec_var_code like 'CK%' then '银行利息' else null end)as product from t_d_ai_act_val c ");

            buffer.append("     where c.c_dai_code = 'YSLX_ZQ' and(c.c_sec_var_code like 'JJ%' or c.c_sec_var_code like 'LC%' or c.c_sec_var_code like 'CK%') ");

            buffer.append("     and c.c_port_code = ? and c.d_trade between ? and  ? ");

            buffer.append("   ) ");

            buffer.append("  group by product ");

            buffer.append(" )group by product");

            pstmt = conn.prepareStatement(buffer.toString());

            // Three groups of portCode, beginDate and endDate, bound in the order the subqueries
            // appear.
            pstmt.setString(1, portCode);
            pstmt.setDate(2, YssFun.toSqlDate(beginDate));
            pstmt.setDate(3, YssFun.toSqlDate(endDate));

            pstmt.setString(4, portCode);
            pstmt.setDate(5, YssFun.toSqlDate(beginDate));
            pstmt.setDate(6, YssFun.toSqlDate(endDate));

            pstmt.setString(7, portCode);
            pstmt.setDate(8, YssFun.toSqlDate(beginDate));
            pstmt.setDate(9, YssFun.toSqlDate(endDate));

            rs = pstmt.executeQuery();

            InvestIncome investIncome = null;

            while (rs.next()) {
                investIncome = new InvestIncome();
                investIncome.setC_Product(rs.getString("product"));
                investIncome.setC_Product_Type("闲置资金投管");

                BigDecimal ysx_money = rs.getBigDecimal("ysx_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("ysx_money");
                BigDecimal yjt_money = rs.getBigDecimal("yjt_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("yjt_money");
                investIncome.setN_Achieve_Money(ysx_money);
                investIncome.setN_Receive_Money(yjt_money);

                investIncome.setN_Total_Money(investIncome.getN_Achieve_Money().add(investIncome.getN_Receive_Money()));

                // The product label, not a variety code, is what queryStockFunds matches against.
                BigDecimal remainFunds = queryStockFunds(portCode, endDate, rs.getString("product"));
                investIncome.setN_Remain_Funds(remainFunds);
                pojoList.add(investIncome);

                totalInvestIncome.setN_Achieve_Money(totalInvestIncome.getN_Achieve_Money().add(investIncome.getN_Achieve_Money()));
                totalInvestIncome.setN_Receive_Money(totalInvestIncome.getN_Receive_Money().add(investIncome.getN_Receive_Money()));
                totalInvestIncome.setN_Remain_Funds(totalInvestIncome.getN_Remain_Funds().add(investIncome.getN_Remain_Funds()));
                totalInvestIncome.setN_Total_Money(totalInvestIncome.getN_Total_Money().add(investIncome.getN_Total_Money()));
            }
            return pojoList;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * Position amount for a product label at endDate: the stored stock total on the date returned
     * by AdmStockStats.getLastStockDate, plus signed valuation movements after that date through
     * endDate. For example, stock of 5000 with later movements of +300 and -100 gives 5200.
     */
    private BigDecimal queryStockFunds(String portCode, Date endDate, String c_sec_var_code) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        BigDecimal remainFunds = BigDecimal.ZERO;
        try {
            String condition = "";
            // Each known label adds a prefix and dai-code filter. Any other label, including null,
            // leaves no filter and returns zero without querying.
            if ("银行理财".equals(c_sec_var_code)) {
                condition = " and c_sec_var_code like 'LC%' and c_dai_code = 'ZQTZ_CB'";
            } else if ("货币基金".equals(c_sec_var_code)) {
                condition = " and c_sec_var_code like 'JJ%' and c_dai_code = 'ZQTZ_CB'";
            } else if ("银行利息".equals(c_sec_var_code)) {
                condition = " and c_sec_var_code like 'CK%' and c_dai_code = 'HBZC_CK'";
            }
            // The connection is opened before the empty-condition check, and finally releases it
            // on either path.
            conn = loadNewConnection();
            if (condition.isEmpty()) {
                return remainFunds;
            }
            // The same date is used as the exact stock date and as the exclusive lower bound for
            // movements, so movements dated on it are left out of the second branch.
            java.sql.Date maxStockDate = AdmStockStats.getLastStockDate(conn, portCode, endDate);
            StringBuffer buffer = new StringBuffer();

            buffer.append("select sum(n_port_money) as n_port_money from( ");

            buffer.append(" select sum(n_port_money) as n_port_money from t_d_ai_stock s ");

            // condition is always one of the three fixed literals above and is appended to both
            // branches, so stock and movements use the same filter.
            buffer.append("         where s.c_port_code = ? and s.d_stock = ? ").append(condition);

            buffer.append(" union all ");

            buffer.append(" select sum(n_port_money * n_way) as n_port_money from  t_d_ai_act_val v ");

            buffer.append("         where v.c_port_code = ? and v.d_trade > ? and v.d_trade <= ? ").append(condition);

            buffer.append(" )");

            pstmt = conn.prepareStatement(buffer.toString());

            pstmt.setString(1, portCode);
            pstmt.setDate(2, maxStockDate);

            pstmt.setString(3, portCode);
            pstmt.setDate(4, maxStockDate);
            pstmt.setDate(5, YssFun.toSqlDate(endDate));

            rs = pstmt.executeQuery();

            // The outer sum over the union returns a single row, null when both branches are null,
            // and then read as zero.
            while (rs.next()) {
                remainFunds = rs.getBigDecimal("n_port_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_port_money");
            }
            return remainFunds;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }
}
