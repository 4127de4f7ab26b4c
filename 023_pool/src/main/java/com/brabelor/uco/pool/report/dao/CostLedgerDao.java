/*
 * Produces a monthly cost ledger for one portfolio over a date range. A main query yields one row
 * per month with that month's paid fees. For each of those rows, a second prepared statement
 * computes three pro-rated accrual amounts for the matching month. Each ledger row sums the
 * accrual and fee figures, and a total row collects them across months. The second statement is
 * paired with the months by stepping a local date forward one month per main row.
 */
package com.brabelor.uco.pool.report.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.report.pojo.CostLedger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CostLedgerDao extends GeneralDao {

    public CostLedgerDao(DbPool paramDbPool, SQLBuilder paramSQLBuilder) {
        super(paramDbPool, paramSQLBuilder);
    }

    /**
     * Returns one CostLedger per month followed by a total row. It returns an empty list when the
     * portfolio code is empty or no month rows come back. clazz is not read.
     */
    @Override
    public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        PreparedStatement subStatement = null;
        ResultSet rs = null;
        ResultSet subSet = null;
        try
        {
            conn = loadNewConnection();
            StringBuffer buffer = new StringBuffer();
            // A missing key throws inside the try and reaches the caller as DataAccessException.
            String beginDateString = paraMap.get("beginDate").toString();
            String endDateString = paraMap.get("endDate").toString();
            String portCode = paraMap.get("portCode").toString();
            // The return inside the try still runs the finally block, so the connection is
            // released.
            if (portCode.length() == 0)
            {
                return pojoList;
            }
            Date beginDate = new SimpleDateFormat("yyyy-MM-dd").parse(beginDateString);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(endDateString);
            // last_day(add_months(d,-1))+1 is the first day of d's month, so the range always
            // covers whole months from the start date's month through the end date's month,
            // whatever the day of month.
            buffer.append("select c_Month, ");
            buffer.append("    sum(n_feeMoney) as n_feeMoney, ");
            buffer.append("    sum(n_kfs_money)as n_kfs_money, ");
            buffer.append("    sum(n_bkfs_money)as n_bkfs_money, ");
            buffer.append("    sum(n_gdqx_money)as n_gdqx_money ");
            buffer.append("from( ");
            buffer.append("   select TO_CHAR(d_trade, 'YYYY\"年\"MM\"月\"')as c_Month,c.n_money_pay as n_feeMoney,0 as n_kfs_money,0 as n_bkfs_money,0 as n_gdqx_money from T_D_AC_TRADE_SETT c ");
            buffer.append("          where c.c_ie_code = 'JJYF_FY' and c.c_port_code = ? and c.d_trade  between last_day(add_months(?,-1))+1 and last_day(?) ");
            buffer.append("   union all ");
            // Adds a zero row for each distinct holiday-table month in the range, so a month with
            // no fee payments still gets a row when that table has dates in it.
            buffer.append("   select distinct TO_CHAR(d_hday, 'YYYY\"年\"MM\"月\"')as c_Month,0,0,0,0 from t_p_bi_hday_sub where d_hday between last_day(add_months(?,-1))+1 and last_day(?) order by c_Month");
            // Grouping by the year-month label gives one row per month. The label starts with the
            // four-digit year and two-digit month, so ordering by it is chronological.
            buffer.append(") group by c_Month order by c_Month ");
            // Parameters 1 to 5 are the portfolio code, start, end, start and end, matching the
            // fee range and the holiday-table range.
            pstmt = conn.prepareStatement(buffer.toString());
            pstmt.setString(1, portCode);
            pstmt.setDate(2, YssFun.toSqlDate(beginDate));
            pstmt.setDate(3, YssFun.toSqlDate(endDate));
            pstmt.setDate(4, YssFun.toSqlDate(beginDate));
            pstmt.setDate(5, YssFun.toSqlDate(endDate));
            rs = pstmt.executeQuery();
            // Accumulates across all month rows. Adding to its getters needs a fresh CostLedger to
            // start with non-null amounts.
            CostLedger totalCostLedger = new CostLedger();
            totalCostLedger.setC_Month("合计");
            buffer.delete(0, buffer.length());
            buffer.append("select ");
            buffer.append("    sum(n_kfs_money)as n_kfs_money, ");
            buffer.append("    sum(n_bkfs_money)as n_bkfs_money, ");
            buffer.append("    sum(n_gdqx_money)as n_gdqx_money ");
            buffer.append("from( ");
            buffer.append("   select ");
            // Splits each accrual into one of three columns by c_sec_var_code. Any other code adds
            // zero, and both GDQX codes go into the same column.
            buffer.append("          case when c_sec_var_code = 'FZ_FZ_KFS' then n_port_money else 0 end as n_kfs_money, ");
            buffer.append("          case when c_sec_var_code = 'FZ_FZ_BKFS' then n_port_money else 0 end as n_bkfs_money, ");
            buffer.append("          case when c_sec_var_code in('FZ_FZ_GDQX','FZ_DYHT_GDQX') then n_port_money else 0 end as n_gdqx_money ");
            buffer.append("   from ( ");
			buffer.append("\t\tselect a.c_sec_var_code,");
			// Pro-rates each accrual by its days inside the month: total accrual ÷ inclusive days
			// of the accrual period × inclusive overlap days, rounded to 4 places. For example,
			// 300 over a 30-day period with 10 days in the month gives 100.
			buffer.append(" \t\tround(a.N_INV_ACCR / (trunc(a.D_AI_END - a.D_AI_BEGIN)+1) * ");
			buffer.append(" \t\t(trunc((case when last_day(?) > a.d_ai_end then a.d_ai_end else last_day(?) end) - (case when last_day(add_months(?,-1))+1 > a.D_AI_BEGIN then last_day(add_months(?,-1))+1 else a.D_AI_BEGIN end) )+1), 4) as n_port_money ");
			buffer.append(" \tfrom t_d_ns_trade_en a ");
			buffer.append(" \twhere a.c_sec_var_code in('FZ_FZ_KFS','FZ_FZ_BKFS','FZ_FZ_GDQX','FZ_DYHT_GDQX') and a.c_dv_en_type != 'DEBT' ");
			buffer.append(" \tand C_ORG_CODE !='---' and a.c_port_code = ? ");
			// The four OR branches keep any accrual period that overlaps the month, whether it
			// covers the month start, starts inside the month, ends inside it or spans the whole
			// month.
			buffer.append("\t\tand ( (a.d_ai_begin <= last_day(add_months(?,-1))+1 and a.d_ai_end >= last_day(add_months(?,-1))+1)");
			buffer.append("\t\tor (a.d_ai_begin >= last_day(add_months(?,-1))+1 and a.d_ai_begin <= last_day(?))");
			buffer.append("\t\tor (a.d_ai_end >= last_day(add_months(?,-1))+1 and a.d_ai_end <= last_day(?))");
			buffer.append(" \tor (a.d_ai_begin <= last_day(add_months(?,-1))+1 and a.d_ai_end >= last_day(?))) ))");
            // Prepared once and rebound for each month. Parameters 1 to 4 feed the pro-rating, 5
            // is the portfolio code, and 6 to 13 feed the overlap filter. Every date parameter is
            // the same month date.
            subStatement = conn.prepareStatement(buffer.toString());
            while (rs.next()) {
                CostLedger costLedger = new CostLedger();
                costLedger.setC_Month(rs.getString("c_Month"));
                // beginDate here is the month for the current main row. The pairing relies on the
                // main rows running one per consecutive month, in ascending order, from the start
                // date's month.
                subStatement.setDate(1, YssFun.toSqlDate(beginDate));
                subStatement.setDate(2, YssFun.toSqlDate(beginDate));
                subStatement.setDate(3, YssFun.toSqlDate(beginDate));
                subStatement.setDate(4, YssFun.toSqlDate(beginDate));
                subStatement.setString(5, portCode);
                subStatement.setDate(6, YssFun.toSqlDate(beginDate));
                subStatement.setDate(7, YssFun.toSqlDate(beginDate));
                subStatement.setDate(8, YssFun.toSqlDate(beginDate));
                subStatement.setDate(9, YssFun.toSqlDate(beginDate));
                subStatement.setDate(10, YssFun.toSqlDate(beginDate));
                subStatement.setDate(11, YssFun.toSqlDate(beginDate));
                subStatement.setDate(12, YssFun.toSqlDate(beginDate));
                subStatement.setDate(13, YssFun.toSqlDate(beginDate));
                subSet = subStatement.executeQuery();
                // An aggregate with no GROUP BY returns one row even when no accrual matched, and
                // then its sums are null, hence the zero fallbacks.
                if (subSet.next()) {
                    costLedger.setN_KFS_Money(subSet.getBigDecimal("n_kfs_money") == null ? BigDecimal.ZERO : subSet.getBigDecimal("n_kfs_money"));
                    costLedger.setN_BKFS_Money(subSet.getBigDecimal("n_bkfs_money") == null ? BigDecimal.ZERO : subSet.getBigDecimal("n_bkfs_money"));
                    costLedger.setN_GDQX_Money(subSet.getBigDecimal("n_gdqx_money") == null ? BigDecimal.ZERO : subSet.getBigDecimal("n_gdqx_money"));
                }
                // Moves to the next month before the next main row is read, which keeps the
                // sub-query in step with the month rows.
                beginDate = YssFun.addMonth(beginDate, 1);
                // Closes each month's result set before the statement is run again.
                closeResultSetFinal(subSet);
                costLedger.setN_Pay_Fee(rs.getBigDecimal("n_feeMoney") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_feeMoney"));
                // Sum money is the three accrual columns, and total money adds the paid fee on top
                // of that.
                costLedger.setN_Sum_Money(costLedger.getN_BKFS_Money().add(costLedger.getN_GDQX_Money()).add(costLedger.getN_KFS_Money()));
                costLedger.setN_Total_Money(costLedger.getN_Sum_Money().add(costLedger.getN_Pay_Fee()));
                pojoList.add(costLedger);
                totalCostLedger.setN_BKFS_Money(totalCostLedger.getN_BKFS_Money().add(costLedger.getN_BKFS_Money()));
                totalCostLedger.setN_GDQX_Money(totalCostLedger.getN_GDQX_Money().add(costLedger.getN_GDQX_Money()));
                totalCostLedger.setN_KFS_Money(totalCostLedger.getN_KFS_Money().add(costLedger.getN_KFS_Money()));
                totalCostLedger.setN_Pay_Fee(totalCostLedger.getN_Pay_Fee().add(costLedger.getN_Pay_Fee()));
                totalCostLedger.setN_Sum_Money(totalCostLedger.getN_Sum_Money().add(costLedger.getN_Sum_Money()));
                totalCostLedger.setN_Total_Money(totalCostLedger.getN_Total_Money().add(costLedger.getN_Total_Money()));
            }
            // The total row is added only when at least one month row was produced.
            if (pojoList.size() > 0)
                pojoList.add(totalCostLedger);
            return pojoList;
        } catch (Exception ex) {
            throw new DataAccessException("查询成本台账数据失败：" + ex.getMessage(), ex);
        } finally {
            // Releases both statements, both result sets and the connection on every exit path,
            // including the early return.
            closeResultSetFinal(rs, subSet);
            closeStatementFinal(pstmt, subStatement);
            releaseConnection(conn);
        }
    }
}
