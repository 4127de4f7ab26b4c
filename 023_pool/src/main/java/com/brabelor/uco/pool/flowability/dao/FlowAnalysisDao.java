/*
 * Builds a day-by-day cash projection of T+0 and T+1 balances for one portfolio code, and serves
 * the drill-down rows behind each projected figure. queryByCondition walks the days from the day
 * after the last cash confirmation (or from the requested begin date) to the end date. For each
 * day it fills a FlowAnalysis from getBusiDataMoney (rows flagged 'Z' in T_D_NS_CASH_APPLY) and
 * getViewDataMoney (rows flagged 'H' plus T_P_NS_SENCE_COUNT). It seeds the first day from
 * getCashBalanceMoney and queryAccountCashBalance, then carries each day's balances into the next.
 * The helper queries share the caller's connection and close only their own statements.
 * queryFlowAnalysisDetail sends a column name to queryBussiDataDetail or queryViewDataDetail,
 * which return the matching rows as FundApply pojos with the 'zcfz_zjgl_wlzjsq' header list.
 */
package com.brabelor.uco.pool.flowability.dao;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.uco.pool.cashmgr.fundapply.dao.FundApplySqlBuilder;
import com.brabelor.uco.pool.cashmgr.fundapply.pojo.FundApply;
import com.brabelor.uco.pool.dayf.assetbalance.dao.AssetBalanceDao;
import com.brabelor.uco.pool.flowability.pojo.FlowAnalysis;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * DAO behind the liquidity analysis; every method here that calls loadNewConnection also calls
 * releaseConnection in its finally block, while the methods that receive a Connection leave it
 * open for their caller.
 */
public class FlowAnalysisDao extends GeneralDao {

    
    public FlowAnalysisDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
    }
    
    /**
     * Returns one FlowAnalysis per day with both ends included. paraMap must hold beginDate and
     * endDate as yyyy-MM-dd text, plus portCode and saleOff. A missing key throws
     * NullPointerException at toString, which the catch wraps in DataAccessException. The list is
     * empty when the start day falls after endDate.
     */
    public List<BasePojo> queryByCondition(
            HashMap<String, Object> paraMap, Class<?> clazz) {
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = loadNewConnection();
            String beginDateString = paraMap.get("beginDate").toString();
            String endDateString = paraMap.get("endDate").toString();
            String portCodeString = paraMap.get("portCode").toString();
            String saleOffString = paraMap.get("saleOff").toString();
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing; text that does not fit the pattern throws ParseException, which is wrapped
            // below.
            Date beginDate = new SimpleDateFormat("yyyy-MM-dd").parse(beginDateString);
            Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(endDateString);
            Date currDate;
            FlowAnalysis flowAnalysis;
            // Holds the previous day's result. Before the first day it is an empty FlowAnalysis
            // whose balances are still added on day one, so its balance getters must return
            // non-null values for the add calls to work.
            FlowAnalysis yesterdayFlowAnalysis = new FlowAnalysis();
            // Runs on this method's connection; null when the port code has no confirmation rows,
            // in which case the requested beginDate stands.
            Date maxConfirmDate = getMaxConfirmDate(conn, portCodeString);
            // 有已确认日期时，从其次日开始计算
            if(maxConfirmDate != null){
                // Replaces the requested beginDate whether it was earlier or later. With last
                // confirmed day D the run starts at D+1; if D+1 is after endDate the loop body
                // never runs and an empty list is returned.
                beginDate = YssFun.addDay(maxConfirmDate, 1);                
            }
            // Advances with YssFun.addDay(currDate, 1) on each pass and stops once currDate
            // compares after endDate.
            for(currDate = beginDate ; currDate.compareTo(endDate) <= 0 ; currDate = YssFun.addDay(currDate,1)) {
                flowAnalysis = new FlowAnalysis();
                flowAnalysis.setD_BussiDate(currDate);
                flowAnalysis.setC_Port_Code(portCodeString);
                // Both fetchers must run before the sums below read their fields. Their selects
                // aggregate without group by, so each returns exactly one row and every field is
                // set, with ZERO standing for a null sum.
                getBusiDataMoney(conn, flowAnalysis, currDate, portCodeString);
                // Supplies the scenario flows, including the T+1 mobility amounts and the
                // saleOff-scaled future repayments. In the sums below a T+1 purchase of 500 gives
                // CurrDate_1_In 500 and is also added to T+0 out, so the T+0 balance drops 500
                // while the T+1 balance rises 500; a T+1 sale mirrors this.
                getViewDataMoney(conn, flowAnalysis, currDate, portCodeString, saleOffString);
                // T+0 当日流入
                flowAnalysis.setN_CurrDate_0_In(flowAnalysis.getN_BusiData_FZ_In()
                        .add(flowAnalysis.getN_BusiData_Trade_In()).add(flowAnalysis.getN_ViewData_FZ_In())
                        .add(flowAnalysis.getN_ViewData_Trade_In()).add(flowAnalysis.getN_ViewData_Other_In())
                        .add(flowAnalysis.getN_ViewData_Future_BackMoney()));
                // T+0 当日流出
                flowAnalysis.setN_CurrDate_0_Out(flowAnalysis.getN_BusiData_FZ_Out()
                        .add(flowAnalysis.getN_BusiData_Trade_Out()).add(flowAnalysis.getN_ViewData_FZ_Out())
                        .add(flowAnalysis.getN_ViewData_Trade_Out()).add(flowAnalysis.getN_ViewData_Other_Out())
                        .add(flowAnalysis.getN_ViewData_Future_Buy()));
                // T+1 当日流入
                flowAnalysis.setN_CurrDate_1_In(flowAnalysis.getN_ViewData_Mobility_In());
                // T+1 当日流出
                flowAnalysis.setN_CurrDate_1_Out(flowAnalysis.getN_ViewData_Mobility_Out());
                // T+1 流出计入 T+0 流入
                flowAnalysis.setN_CurrDate_0_In(flowAnalysis.getN_CurrDate_0_In()
                        .add(flowAnalysis.getN_CurrDate_1_Out()));
                // T+1 流入计入 T+0 流出
                flowAnalysis.setN_CurrDate_0_Out(flowAnalysis.getN_CurrDate_0_Out()
                        .add(flowAnalysis.getN_CurrDate_1_In()));
                // 首日取库存余额和账户现金余额作为期初
                if(currDate == beginDate){
                    // Reference comparison: true on the first pass because currDate was set to the
                    // beginDate object itself, while later passes hold what YssFun.addDay
                    // returned. Opening balances are loaded on the first day, and both calls add
                    // into the same T+0 and T+1 fields, so holdings and account cash end up
                    // summed.
                    getCashBalanceMoney(conn, flowAnalysis, currDate, portCodeString);
                    queryAccountCashBalance(conn, flowAnalysis, currDate, portCodeString);
                }
                // 加上当日 T+0 净流入
                flowAnalysis.setN_CashBalance_0(flowAnalysis.getN_CashBalance_0().add(flowAnalysis
                        .getN_CurrDate_0_In().subtract(flowAnalysis.getN_CurrDate_0_Out())));
                // 加上当日 T+1 净流入
                flowAnalysis.setN_CashBalance_1(flowAnalysis.getN_CashBalance_1().add(flowAnalysis
                        .getN_CurrDate_1_In().subtract(flowAnalysis.getN_CurrDate_1_Out())));
                // 累加前一日 T+0 余额
                flowAnalysis.setN_CashBalance_0(flowAnalysis.getN_CashBalance_0().add(
                        yesterdayFlowAnalysis.getN_CashBalance_0()));
                // 累加前一日 T+1 余额
                flowAnalysis.setN_CashBalance_1(flowAnalysis.getN_CashBalance_1().add(
                        yesterdayFlowAnalysis.getN_CashBalance_1()));
                // Worked example: day one opens with T+0 holdings 1000 and has T+0 flows of 300 in
                // and 100 out, giving 1200. Day two has no opening load, so from a zero start it
                // adds its own net 50 - 20 and yesterday's 1200, giving 1230. The T+1 balance
                // rolls forward the same way.
                pojoList.add(flowAnalysis);
                // The next day adds this day's closing balances to its own net flows.
                yesterdayFlowAnalysis = flowAnalysis;
            }
        } catch (Exception ex) {
            // Every failure is wrapped with the message prefixed, including date parsing, a
            // missing map key, a non-numeric saleOff and the raw exception rethrown by
            // queryAccountCashBalance.
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            // Releases the connection that all helper queries of the run shared; the helpers close
            // only their own statements and result sets.
            releaseConnection(conn);
        }
        return pojoList;
    }
    
    /**
     * Static so it can run on a caller's open connection; it closes its statement and result set
     * but never the connection. max() without group by yields one row whose value is null when the
     * port code has no confirmation rows, so the method then returns null.
     */
    public static Date getMaxConfirmDate(Connection conn, String portCodeString) {
        Date maxConfirmDate = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("select max(d_confirm_date) as maxDate from t_d_Ai_Account_Cash_Confirm where c_port_code  = ?");
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, portCodeString);
            rs = pstmt.executeQuery();
            while(rs.next()) {
                maxConfirmDate = rs.getDate("maxDate");
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pstmt);
        }
        return maxConfirmDate;
    }
    
    /**
     * 
     * 获取业务场景数据信息
     * @param conn
     * @param flowAnalysis
     * @param currDate   计算日期
     * @param portCodeString 组合代码
     * @param saleOffString 回款折算比例（百分比）
     */
    private void getViewDataMoney(Connection conn, FlowAnalysis flowAnalysis,
                Date currDate, String portCodeString, String saleOffString) {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            StringBuffer sql = new StringBuffer();
            // Five branches are stacked with union all and summed in the outer select. Each branch
            // fills the columns it owns and puts zero or null in the others, and sum ignores
            // nulls. Every branch must keep the column order of the first branch, because union
            // all pairs columns by position; that is why the T+1 branches list bare zeros.
            sql.append("select  ");
            sql.append("       sum(wbrz_lr) as wbrz_lr, ");
            sql.append("       sum(wbrz_lc) as wbrz_lc, ");
            sql.append("       sum(zcjy_lr) as zcjy_lr, ");
            sql.append("       sum(zcjy_lc) as zcjy_lc, ");
            sql.append("       sum(ldxzc_lr) as ldxzc_lr, ");
            sql.append("       sum(ldxzc_lc) as ldxzc_lc, ");
            sql.append("       sum(qt_lr) as qt_lr, ");
            sql.append("       sum(qt_lc) as qt_lc, ");
            sql.append("       sum(yj_lr) as yj_lr, ");
            sql.append("       sum(yj_lc) as yj_lc ");

            sql.append(" from( ");
            // 申请表中开始日期为计算日期的数据
            sql.append(" select  0 as wbrz_lr, ");
            // Begin-date branch: outflows counted on the application's d_begin. LDXJY_BUY and
            // LDXJY_SELL rows are excluded here and picked up only by the T+1 branches below.
            sql.append("       case when app.C_DT_CODE in('FZJY_SH','DEBT_PAY_FZ','INS_PAY_FZ') then app.n_money end as wbrz_lc, ");
            sql.append("         0 as zcjy_lr, ");
            sql.append("       case when app.C_DT_CODE in('ZCJY_BUY','ZCJY_WTDK') then app.n_money end as zcjy_lc, ");
            sql.append("         0 as ldxzc_lr, ");
            sql.append("       case when app.C_DT_CODE in('LDXJY_SELL') then app.n_money end as ldxzc_lc, ");
            sql.append("         0 as qt_lr, ");
            sql.append("       case when (app.C_DT_CODE in('ZJSZ_QTZC','ZJSZ_FYZF') or(app.c_dt_code = 'ZJSZ_ZJDB' and app.n_way =-1)) then app.n_money end as qt_lc, ");
            sql.append("         0 as yj_lr, ");
            sql.append("         0 as yj_lc ");            
            sql.append("       from T_D_NS_CASH_APPLY app ");
            sql.append("       where app.C_DT_CODE not in ('LDXJY_BUY','LDXJY_SELL') and app.c_data_idf = 'H' AND APP.C_DV_YC = 1 ");
            sql.append("       and app.c_dv_ap_state != 'AP_STOP' AND to_date(?,'yyyy-MM-dd') = app.d_begin and app.c_port_code = ? ");
            sql.append(" union all ");
            // 申请表中结束日期为计算日期的数据
            sql.append(" select case when app.C_DT_CODE in('FZJY_SG') then app.n_money end as wbrz_lr, ");
            sql.append("         0 as wbrz_lc, ");
            sql.append("       case when (app.C_DT_CODE in('ZCJY_SELL','ZCJY_ZR_SYQ','ZCJY_ZR_HG','INS_RCV_ZC')");
            sql.append("                 or (app.C_DT_CODE in('DEBT_PAY_ZC') and app.n_way = 1))then app.n_money end as zcjy_lr, ");
            sql.append("       case when(app.C_DT_CODE in('INS_PAY_ZC')or(app.C_DT_CODE in('DEBT_PAY_ZC')and app.n_way = -1)) then app.n_money end as zcjy_lc, ");
            // LDXJY_INCOME is not in the excluded list, so it reaches this branch and counts as
            // mobility inflow on its end day.
            sql.append("       case when app.C_DT_CODE in('LDXJY_INCOME') then app.n_money end as ldxzc_lr, ");
            sql.append("         0 as ldxzc_lc, ");
            sql.append("       case when (app.C_DT_CODE in('ZJSZ_QTSR')or(app.c_dt_code = 'ZJSZ_ZJDB' and app.n_way =1)) then app.n_money end as qt_lr, ");
            sql.append("         0 as qt_lc, ");
            sql.append("       case when app.C_DT_CODE in('ZCJY_MJHK') then app.n_money end as yj_lr, ");
            sql.append("         0 as yj_lc ");            
            sql.append("       from T_D_NS_CASH_APPLY app ");
            sql.append("       where app.C_DT_CODE not in ('LDXJY_BUY','LDXJY_SELL') and app.c_data_idf = 'H' AND APP.C_DV_YC = 1");
            sql.append("       and app.c_dv_ap_state != 'AP_STOP' AND to_date(?,'yyyy-MM-dd') = app.d_end and app.c_port_code = ? ");
            sql.append(" union all ");

            // 买入 T+1 流动性资产
            sql.append("        select 0,0,0,0, ");
            sql.append("               app.n_money as ldxzc_lr,");
            sql.append("               0 as ldxzc_lc,0,0,0,0 ");
            sql.append("        from T_D_NS_CASH_APPLY app ");
            sql.append("        join ");
            sql.append("        (select a.c_code_real, ");
            sql.append("                         b.n_days, ");
            sql.append("                         case ");
            sql.append("                           when a.c_real_type = 'sec' then ");
            sql.append("                            a.c_code_real ");
            sql.append("                         end as c_sec_code, ");
            sql.append("                         case ");
            sql.append("                           when a.c_real_type = 'cash' then ");
            sql.append("                            a.c_code_real ");
            sql.append("                         end as c_ca_code ");
            sql.append("                    from T_P_NS_CASH_ATTR_REAL a ");
            sql.append("                    join (select * from T_P_NS_CASH_ATTR) b ");
            sql.append("                      on a.c_cash_attr_code = b.c_cash_attr_code ");
            sql.append("                   where b.n_check_state = 1 and b.n_days = 1) aa on aa.c_sec_code = app.c_sec_code_trg ");
            sql.append("         where app.C_DT_CODE in ('LDXJY_BUY') and app.c_data_idf = 'H' AND APP.C_DV_YC = 1 ");
            sql.append("           and app.c_dv_ap_state != 'AP_STOP' AND to_date(?, 'yyyy-MM-dd') = app.d_begin ");
            sql.append("           and app.c_port_code = ? ");
            // 卖出 T+1 流动性资产
            sql.append(" union all ");
            // T+1 sale branch: same join, with LDXJY_SELL rows counted as mobility outflow on
            // d_end.
            sql.append("        select 0,0,0,0, ");
            sql.append("            0 as ldxzc_lr,");
            sql.append("            app.n_money as ldxzc_lc,0,0,0,0 ");
            sql.append("        from T_D_NS_CASH_APPLY app ");
            sql.append("        join ");
            sql.append("        (select a.c_code_real, ");
            sql.append("                         b.n_days, ");
            sql.append("                         case ");
            sql.append("                           when a.c_real_type = 'sec' then ");
            sql.append("                            a.c_code_real ");
            sql.append("                         end as c_sec_code, ");
            sql.append("                         case ");
            sql.append("                           when a.c_real_type = 'cash' then ");
            sql.append("                            a.c_code_real ");
            sql.append("                         end as c_ca_code ");
            sql.append("                    from T_P_NS_CASH_ATTR_REAL a ");
            sql.append("                    join (select * from T_P_NS_CASH_ATTR) b ");
            sql.append("                      on a.c_cash_attr_code = b.c_cash_attr_code ");
            sql.append("                   where b.n_check_state = 1 and b.n_days = 1) aa on aa.c_sec_code = app.c_sec_code_trg ");
            sql.append("         where app.C_DT_CODE in ('LDXJY_SELL') and app.c_data_idf = 'H' AND APP.C_DV_YC = 1 ");
            sql.append("           and app.c_dv_ap_state != 'AP_STOP'and to_date(?, 'yyyy-MM-dd') = app.d_end ");
            sql.append("           and app.c_port_code = ? ");
            
            // 业务场景统计表数据
            sql.append(" union all ");
            // Scenario statistics for the calculation day. ZCJY_BUY feeds zcjy_lc when c_dv_sence
            // is TRADE_OUT and yj_lc when it is TRADE_BUY, so a single row never feeds both.
            sql.append(" select  ");
            sql.append("       case when app.C_BUSSITYPE in('FZJY_SG')/*负债申购*/ then app.n_money end as wbrz_lr, ");
            sql.append("       case when app.C_BUSSITYPE in('FZJY_SH')/*负债赎回*/ then app.n_money end as wbrz_lc, ");
            sql.append("       case when app.c_dv_sence = 'TRADE_IN' and app.C_BUSSITYPE in('ZCJY_SELL','ZCJY_ZR_SYQ','ZCJY_ZR_HG')/*资产卖出*/ /*收益权转让*/ /*回购业务*/ then app.n_money end as zcjy_lr, ");
            sql.append("       case when app.c_dv_sence = 'TRADE_OUT' and app.C_BUSSITYPE in('ZCJY_BUY','ZCJY_WTDK')/*资产买入*/ /*委托贷款*/ then app.n_money end as zcjy_lc, ");
            sql.append("       case when app.C_BUSSITYPE in('LDXJY_BUY')/*买入流动性资产*/ then app.n_money end as ldxzc_lr, ");
            sql.append("       case when app.C_BUSSITYPE in('LDXJY_SELL')/*卖出流动性资产*/ then app.n_money end as ldxzc_lc, ");
            sql.append("       case when app.C_BUSSITYPE in('ZJSZ_QTSR','ZJSZ_ZJDB')/*其他收入*/ then app.n_money end as qt_lr, ");
            sql.append("       case when app.C_BUSSITYPE in('ZJSZ_QTZC','ZJSZ_FYZF')/*其他支出*/ then app.n_money end as qt_lc, ");
            sql.append("       case when app.c_dv_sence = 'TRADE_SELL'and app.C_BUSSITYPE in('ZCJY_MJHK')/*C端募集回款*/ then app.n_money end as yj_lr, ");
            sql.append("       case when app.c_dv_sence = 'TRADE_BUY' and app.C_BUSSITYPE in('ZCJY_BUY')/*采购*/ then app.n_money end as yj_lc ");
            sql.append("        from T_P_NS_SENCE_COUNT app ");
            sql.append("        where app.d_BussiDate = to_date(?,'yyyy-MM-dd') and app.c_port_code = ? ");
            sql.append(" ) ");
            // Ten placeholders, two per branch, each pair being the date text and then the port
            // code. YssFun.formatDate must produce text that matches the 'yyyy-MM-dd' mask used by
            // to_date.
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, YssFun.formatDate(currDate));
            pstmt.setString(2, portCodeString);
            pstmt.setString(3, YssFun.formatDate(currDate));
            pstmt.setString(4, portCodeString);
            pstmt.setString(5, YssFun.formatDate(currDate));
            pstmt.setString(6, portCodeString);
            pstmt.setString(7, YssFun.formatDate(currDate));
            pstmt.setString(8, portCodeString);
            pstmt.setString(9, YssFun.formatDate(currDate));
            pstmt.setString(10, portCodeString);
            rs = pstmt.executeQuery();
            // One aggregate row. A sum that is null because no rows matched becomes ZERO, so the
            // additions in queryByCondition never meet null.
            while(rs.next()) {
                flowAnalysis.setN_ViewData_Future_Buy(rs.getBigDecimal("yj_lc") == null ? BigDecimal.ZERO : rs.getBigDecimal("yj_lc"));
                // Future repayments are scaled by saleOff as a percent: yj_lr 1000 with saleOff
                // "80" gives 1000 × 80 / 100 = 800. Dividing by 100 always terminates, so divide
                // without a scale does not throw. A non-numeric saleOff throws
                // NumberFormatException, which is wrapped below.
                flowAnalysis.setN_ViewData_Future_BackMoney(rs.getBigDecimal("yj_lr") == null ? BigDecimal.ZERO : 
                	rs.getBigDecimal("yj_lr").multiply(new BigDecimal(Double.parseDouble(saleOffString)).divide(new BigDecimal(100))));
                flowAnalysis.setN_ViewData_FZ_In(rs.getBigDecimal("wbrz_lr") == null ? BigDecimal.ZERO : rs.getBigDecimal("wbrz_lr"));
                flowAnalysis.setN_ViewData_FZ_Out(rs.getBigDecimal("wbrz_lc") == null ? BigDecimal.ZERO : rs.getBigDecimal("wbrz_lc"));
                flowAnalysis.setN_ViewData_Mobility_In(rs.getBigDecimal("ldxzc_lr") == null ? BigDecimal.ZERO : rs.getBigDecimal("ldxzc_lr"));
                flowAnalysis.setN_ViewData_Mobility_Out(rs.getBigDecimal("ldxzc_lc") == null ? BigDecimal.ZERO : rs.getBigDecimal("ldxzc_lc"));
                flowAnalysis.setN_ViewData_Other_In(rs.getBigDecimal("qt_lr") == null ? BigDecimal.ZERO : rs.getBigDecimal("qt_lr"));
                flowAnalysis.setN_ViewData_Other_Out(rs.getBigDecimal("qt_lc") == null ? BigDecimal.ZERO : rs.getBigDecimal("qt_lc"));
                flowAnalysis.setN_ViewData_Trade_In(rs.getBigDecimal("zcjy_lr") == null ? BigDecimal.ZERO : rs.getBigDecimal("zcjy_lr"));
                flowAnalysis.setN_ViewData_Trade_Out(rs.getBigDecimal("zcjy_lc") == null ? BigDecimal.ZERO : rs.getBigDecimal("zcjy_lc"));
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            // Only this method's statement and result set are closed; the connection belongs to
            // queryByCondition.
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
        }
        
    }
    
    /**
     * 
     * 获取业务数据信息
     * @param conn
     * @param flowAnalysis
     * @param currDate   计算日期
     * @param portCodeString 组合代码
     */
    private void getBusiDataMoney(Connection conn, FlowAnalysis flowAnalysis,
            Date currDate, String portCodeString) {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            StringBuffer sql = new StringBuffer();
            // Two union all branches over 'Z' application rows: FZLC is counted on d_begin, and
            // ZCLC and ZCLR on d_end. FZLR is always zero, so N_BusiData_FZ_In always ends up
            // ZERO, which matches the 1=2 filter in queryBussiDataDetail.
            sql.append("select ");
            //--------------------------------------------负债应付和保险应付--------------------------------------------------
            sql.append("       sum(FZLC) as FZLC, ");
            sql.append("       sum(FZLR) as FZLR, ");
            sql.append("       sum(ZCLC) as ZCLC, ");
            sql.append("       sum(ZCLR) as ZCLR ");
            sql.append("from( ");
            // 开始日期为计算日期的数据
            sql.append(" select ");
            sql.append("  case when d.c_dt_code in('DEBT_PAY_FZ','INS_PAY_FZ') then d.n_money end as FZLC,");
            sql.append("  0 as FZLR,");
            sql.append("  0 as ZCLC,");
            sql.append("  0 as ZCLR ");
            sql.append("  from T_D_NS_CASH_APPLY d where d.c_dv_ap_state != 'AP_STOP'AND d.C_DV_YC = 1");
            sql.append("  and d.c_data_idf = 'Z'and d.c_port_code = ? and d.d_begin = ? ");
            // 结束日期为计算日期的数据
            sql.append(" union all ");
            sql.append(" select ");
            sql.append("  0 as FZLC,");
            sql.append("  0 as FZLR,");
            sql.append("  case when (d.c_dt_code in('INS_PAY_ZC')or(d.c_dt_code in('DEBT_PAY_ZC') and d.n_way = -1)) then d.n_money end as ZCLC,");
            sql.append("  case when (d.c_dt_code in('INS_RCV_ZC')or(d.c_dt_code in('DEBT_PAY_ZC') and d.n_way = 1)) then d.n_money end as ZCLR ");
            sql.append("  from T_D_NS_CASH_APPLY d where d.c_dv_ap_state != 'AP_STOP'AND d.C_DV_YC = 1");
            sql.append("  and d.c_data_idf = 'Z'and d.c_port_code = ? and d.d_end = ? ");
            sql.append(")");
            // Here the port code comes before the date in each pair, the reverse of
            // getViewDataMoney, and dates are bound as java.sql.Date rather than as text.
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, portCodeString);
            pstmt.setDate(2, YssFun.toSqlDate(currDate));
            pstmt.setString(3, portCodeString);
            pstmt.setDate(4, YssFun.toSqlDate(currDate));
            rs = pstmt.executeQuery();
            // Single aggregate row; null sums map to ZERO, so the summing in queryByCondition is
            // never given null.
            while(rs.next()) {
                flowAnalysis.setN_BusiData_FZ_In(rs.getBigDecimal("FZLR") == null ? BigDecimal.ZERO : rs.getBigDecimal("FZLR"));
                flowAnalysis.setN_BusiData_FZ_Out(rs.getBigDecimal("FZLC") == null ? BigDecimal.ZERO : rs.getBigDecimal("FZLC"));
                flowAnalysis.setN_BusiData_Trade_In(rs.getBigDecimal("ZCLR") == null ? BigDecimal.ZERO : rs.getBigDecimal("ZCLR"));
                flowAnalysis.setN_BusiData_Trade_Out(rs.getBigDecimal("ZCLC") == null ? BigDecimal.ZERO : rs.getBigDecimal("ZCLC"));
            }
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
        }
        
    }
    
    /**
     * 
     * 取出计算日期的库存余额中的证券部分，按 T+0、T+1 归集
     * @param conn
     * @param flowAnalysis
     * @param currDate  计算日期
     * @param portCodeString 组合代码
     */
    public void getCashBalanceMoney(Connection conn,
            FlowAnalysis flowAnalysis, Date currDate, String portCodeString) {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        	// Snapshot date from AdmStockStats.getLastStockDate. t_d_ai_stock is read on that
        	// date, and t_d_ai_act_val entries dated strictly between it and currDate are added on
        	// top, so entries on either boundary day are left out.
        	java.sql.Date maxStockDate = AdmStockStats.getLastStockDate(conn, portCodeString, currDate);
            StringBuffer sql = new StringBuffer();
            // Left join from approved cash attributes to per-security totals, grouped by n_days.
            // Only 'sec' mappings can match, because the join is on c_sec_code, and an attribute
            // with no matching holdings yields a null sum that is read as ZERO below.
            sql.append("select aa.n_days, sum(bb.n_port_money) as n_port_money from ");
            sql.append("(select a.c_code_real, ");
            sql.append("       b.n_days, ");
            sql.append("       case when a.c_real_type = 'sec' then a.c_code_real end as c_sec_code, ");
            sql.append("       case when a.c_real_type = 'cash' then a.c_code_real end as c_ca_code ");
            sql.append("  from T_P_NS_CASH_ATTR_REAL a ");
            sql.append("  join (select * from T_P_NS_CASH_ATTR) b ");
            sql.append("    on a.c_cash_attr_code = b.c_cash_attr_code ");
            sql.append("   where b.n_check_state = 1) aa ");
            sql.append(" left join ");
            sql.append(" (select sum(n_port_money) as n_port_money,c_ca_code,c_sec_code from ");
            // Stock amounts are signed by the item's N_FUND_WAY, and rows whose c_year_month ends
            // in '00' are dropped by the substr filter.
            sql.append("    (select s.n_port_money * B.N_FUND_WAY as n_port_money, ");
            sql.append("         s.c_ca_code, ");
            sql.append("         s.c_sec_code ");
            sql.append("     from t_d_ai_stock s, T_S_DAI_ITEM B");
            sql.append("         where s.c_dai_code in ( /*理财、基金*/ 'ZQTZ_CB') ");
            sql.append("         and substr(s.c_year_month, -2, 2) <> '00' and s.C_DAI_CODE = B.C_DAI_CODE");
            sql.append("\t\t and d_stock = ? and c_port_code = ?");
            sql.append("   union all ");
            // Valuation entries are multiplied by their own n_way and by N_FUND_WAY, so both signs
            // apply: n_way -1 with N_FUND_WAY 1 turns 200 into -200.
            sql.append("     select v.n_port_money * v.n_way * B.N_FUND_WAY as n_port_money,v.c_ca_code,v.c_sec_code from t_d_ai_act_val v, T_S_DAI_ITEM B ");
            sql.append("           where v.c_dai_code in ( /*理财、基金*/ 'ZQTZ_CB')");
            sql.append("           and  v.C_DAI_CODE = B.C_DAI_CODE");
            sql.append("           and v.c_port_code = ? and v.d_chk_acc > ? and v.d_chk_acc < ?");
            sql.append("         ) group by  c_ca_code,c_sec_code) bb on aa.c_sec_code = bb.c_sec_code ");
            sql.append(" where aa.n_days in (0, 1) ");
            sql.append(" group by aa.n_days ");
            
            pstmt = conn.prepareStatement(sql.toString());
            // Binds the snapshot date and port code for the stock part, then the port code, the
            // exclusive lower bound (snapshot date) and the exclusive upper bound (currDate) for
            // the valuation part.
            pstmt.setDate(1, maxStockDate);
            pstmt.setString(2, portCodeString);
            pstmt.setString(3, portCodeString);
            pstmt.setDate(4, maxStockDate);
            pstmt.setDate(5, YssFun.toSqlDate(currDate));
            rs = pstmt.executeQuery();
            while(rs.next()) {
                BigDecimal balanceBigDecimal =  rs.getBigDecimal("n_port_money") == null 
                        ? BigDecimal.ZERO : rs.getBigDecimal("n_port_money");
                // n_days 0 feeds the T+0 opening balance and 1 feeds T+1. Values are added rather
                // than assigned because queryAccountCashBalance adds into the same fields on the
                // same day.
                if(rs.getInt("n_days") == 0) {
                    flowAnalysis.setN_CashBalance_0(flowAnalysis.getN_CashBalance_0().add(balanceBigDecimal));
                } else if (rs.getInt("n_days") == 1) {
                    flowAnalysis.setN_CashBalance_1(flowAnalysis.getN_CashBalance_1().add(balanceBigDecimal));
                }
            }
        } catch (Exception ex) {
            // Wrapped with the same prefix as the other lookups; the caller's connection stays
            // open.
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
        }
        
    }
    
    /**
     * 
     * 取账户现金余额表数据
     * 
     * @param conn
     * @param flowAnalysis
     * @param currDate
     * @param portCode
     * @throws Exception
     */
    public void queryAccountCashBalance(Connection conn, FlowAnalysis flowAnalysis,
            Date currDate, String portCode) throws Exception {
    	ResultSet rs = null;
    	PreparedStatement pst = null;
    	try {
    		// Latest account cash date from AssetBalanceDao.getMaxAccountCashDate. The balances on
    		// that date, plus cash tasks executed strictly between it and currDate, make up the
    		// cash part of the opening figure.
    		java.sql.Date maxStockDate = AssetBalanceDao.getMaxAccountCashDate(conn, portCode, currDate);
        	StringBuffer sqlBuffer = new StringBuffer();
        	// Only 'cash' mappings can match here, because the join is on c_ca_code. Rows are
        	// grouped and ordered by n_days, although the loop below does not depend on the order.
        	sqlBuffer.append("select aa.n_days,sum(bb.n_balance) as n_balance from ");
        	sqlBuffer.append("(select b.n_days, ");
        	sqlBuffer.append("    case when a.c_real_type = 'sec' then a.c_code_real end as c_sec_code, ");
        	sqlBuffer.append("    case when a.c_real_type = 'cash' then a.c_code_real end as c_ca_code ");
        	sqlBuffer.append("  from T_P_NS_CASH_ATTR_REAL a ");
            sqlBuffer.append("  join (select * from T_P_NS_CASH_ATTR) b ");
            sqlBuffer.append("  on a.c_cash_attr_code = b.c_cash_attr_code ");
            sqlBuffer.append("    where b.n_check_state = 1) aa ");
        	sqlBuffer.append(" left join ");
        	sqlBuffer.append(" (select c.c_ca_code,c.n_balance from T_D_AI_ACCOUNT_CASH c ");
            sqlBuffer.append("        where c.c_port_code = ? and c.d_cash = ? ");
            sqlBuffer.append(" union all ");
            // Task amounts are signed by n_way, so an executed task of 300 with n_way -1 lowers
            // the balance by 300.
            sqlBuffer.append(" select d.c_ca_code,d.n_money_exe * d.n_way from T_D_NS_CASH_TASK d ");
            sqlBuffer.append("        where d.c_port_code = ? and d.d_exe > ? and d.d_exe < ?)bb ");
            sqlBuffer.append(" on aa.c_ca_code = bb.c_ca_code ");
            sqlBuffer.append(" where aa.n_days in (0, 1) ");
            sqlBuffer.append(" group by aa.n_days order by aa.n_days");
            pst = conn.prepareStatement(sqlBuffer.toString());
            // Same parameter layout as getCashBalanceMoney: port code, snapshot date, port code,
            // lower bound, upper bound.
            pst.setString(1, portCode);
            pst.setDate(2, maxStockDate);
            pst.setString(3, portCode);
            pst.setDate(4, maxStockDate);
            pst.setDate(5, YssFun.toSqlDate(currDate));
            rs = pst.executeQuery();
            while(rs.next()) {
                BigDecimal balanceBigDecimal =  rs.getBigDecimal("n_balance") == null 
                        ? BigDecimal.ZERO : rs.getBigDecimal("n_balance");
                // Adds onto what getCashBalanceMoney already stored, so the first day's T+0
                // opening is holdings plus account cash; for example 1000 + 250 = 1250.
                if(rs.getInt("n_days") == 0) {
                    flowAnalysis.setN_CashBalance_0(flowAnalysis.getN_CashBalance_0().add(balanceBigDecimal));
                } else if (rs.getInt("n_days") == 1) {
                    flowAnalysis.setN_CashBalance_1(flowAnalysis.getN_CashBalance_1().add(balanceBigDecimal));
                }
            }
		} catch (Exception e) {
			// Rethrown unchanged, because the method declares throws Exception; queryByCondition
			// wraps it in DataAccessException.
			throw e;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
    }
    
    /**
     * 查询明细
     * @param paraMap
     * @return
     * QueryRes
     */
    public QueryRes queryFlowAnalysisDetail(HashMap<String, Object> paraMap) {
        // Stays null when columnName starts with neither prefix, and null is then returned.
        // Missing map keys throw NullPointerException here, without wrapping.
        QueryRes queryRes = null;
        String bussiDate = paraMap.get("bussiDate").toString();
        String portCode = paraMap.get("portCode").toString();
        String columnName = paraMap.get("columnName").toString();
        // Prefix routing: N_BusiData columns list 'Z' application rows, and N_ViewData columns
        // list 'H' application rows plus scenario statistics rows.
        if(columnName.startsWith("N_BusiData")) {
            queryRes = queryBussiDataDetail(bussiDate, portCode, columnName);
        } else if(columnName.startsWith("N_ViewData")) {
            queryRes = queryViewDataDetail(bussiDate, portCode, columnName);
        }
        return queryRes;
    }
    
    /**
     * 
     * 查询业务数据的明细项
     * @param bussiDate
     * @param portCode
     * @param columnName
     * @return
     */
    private QueryRes queryBussiDataDetail(String bussiDate, String portCode, String columnName) {
        QueryRes queryRes = new QueryRes();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            rsTools = new ResultSetTools(dbNameResolver, new FundApplySqlBuilder());
            conn = loadNewConnection();
            StringBuffer sql = new StringBuffer();
            String condition = "";
            // Each branch adds the date test and code filters that getBusiDataMoney used for the
            // same column, so the listed rows are the ones the summary summed. N_BusiData_FZ_In
            // uses 1=2 to return nothing, matching the always-zero FZLR, while still keeping the
            // date placeholder.
            if("N_BusiData_FZ_In".equals(columnName)) {
                condition = " and d.d_begin = ? and 1=2 ";
            } else if ("N_BusiData_FZ_Out".equals(columnName)) {
                condition = " and d.d_begin = ? and d.c_dt_code in('DEBT_PAY_FZ','INS_PAY_FZ')";
            } else if ("N_BusiData_Trade_In".equals(columnName)) {
                condition = " and d.d_end = ? and (d.c_dt_code in('INS_RCV_ZC')or(d.c_dt_code in('DEBT_PAY_ZC') and d.n_way = 1))";
            } else if("N_BusiData_Trade_Out".equals(columnName)) {
                condition = " and d.d_end = ? and (d.c_dt_code in('INS_PAY_ZC')or(d.c_dt_code in('DEBT_PAY_ZC') and d.n_way = -1))";
            }
            sql.append(" select * from T_D_NS_CASH_APPLY d where d.c_dv_ap_state != 'AP_STOP'AND d.C_DV_YC = 1");
            sql.append("  and d.c_data_idf = 'Z'and d.c_port_code = ? ");
            sql.append(condition);
            // Two placeholders: the port code, then the single date added by condition.
            pstmt = conn.prepareStatement(sql.toString());
            pstmt.setString(1, portCode);
            pstmt.setDate(2, YssFun.toSqlDate(bussiDate));
            rs = pstmt.executeQuery();
            while(rs.next()){
                // Each row is mapped onto FundApply through ResultSetTools with the
                // FundApplySqlBuilder mapping, and getConvertKey is run over its property
                // descriptors before the row is added.
                BasePojo t = this.setResultSet(rsTools, rs, FundApply.class);
                this.getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
                pojoList.add(t);
            }
            ListHeadDtl listHeadInfo = null;
            // Headers come from the list head registered under 'zcfz_zjgl_wlzjsq' in the YSSPOOL
            // context, and the same key is set as the menu id below.
            Context context = YssContextFactory.getInstance().getAppContext("YSSPOOL");
            listHeadInfo = context.getListHeadMap("zcfz_zjgl_wlzjsq");
            List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
            queryRes.setDataList(pojoList);
            queryRes.setHeadKeyList(headKeyList);
            // The query has no row limit, so every matching row is returned in one list together
            // with a new PageInation.
            queryRes.setPage(new PageInation());
            queryRes.setOperRes("Success");
            queryRes.setMenuId("zcfz_zjgl_wlzjsq");
            return queryRes;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }
    
    /**
     * 
     * 查询业务场景的明细项
     * @param bussiDate
     * @param portCode
     * @param columnName
     * @return
     */
    private QueryRes queryViewDataDetail(String bussiDate, String portCode, String columnName) {
        QueryRes queryRes = new QueryRes();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        List<BasePojo> pojoList = new ArrayList<BasePojo>();
        try {
            rsTools = new ResultSetTools(dbNameResolver, new FundApplySqlBuilder());
            conn = loadNewConnection();
            StringBuffer sql = new StringBuffer();
            StringBuffer condition1 = new StringBuffer();
            StringBuffer condition2 = new StringBuffer();
            // condition1 filters the application rows and condition2 the scenario rows for the
            // chosen column; both buffers stay empty when the column name is not recognised.
            getViewDataCondition(columnName, condition1, condition2);
            sql.append("select * from T_D_NS_CASH_APPLY d where d.c_dv_ap_state != 'AP_STOP' and d.c_data_idf = 'H' AND d.C_DV_YC = 1 ");
            sql.append(" and d.c_port_code = ? ");
            sql.append(condition1);  // 申请表数据按所选列的条件过滤
            sql.append(" union all ");
            // 业务场景统计表数据，字段映射为申请表结构
            sql.append("select e.c_iden,e.c_port_code,null as c_org_code,e.d_bussidate as d_begin, ");
            sql.append("e.d_bussidate as d_end,'CNY' as c_dc_code,");
            //此处主要更改正负，跟资金运用资金来源统一正负
            sql.append(" case when c_bussitype in ('FZJY_SG','ZCJY_SELL','ZCJY_ZR_SYQ','ZCJY_ZR_HG','LDXJY_BUY','ZJSZ_QTSR','ZCJY_MJHK') then  1 else -1 end as n_way,");
            sql.append("e.c_bussitype as c_dt_code, ");
            sql.append("null as c_sec_code_trg,null as c_fee_code_trg, '1' as c_dv_yc, ");
            sql.append("e.c_testline as c_exam_line,e.n_money as n_money,0 as n_money_face, ");
            sql.append("null as c_ca_code,null as c_open_addr,null as c_open_acc_no,null as c_open_addr_i, ");
            sql.append("null as c_open_acc_no_i, 'AP_NON' as c_dv_ap_state,'H' as c_data_idf, ");
            sql.append("null as c_cfg_code,e.d_bussidate as d_date,e.c_desc as c_desc,1 as n_check_state, ");
            sql.append("e.c_update_by ,e.c_update_time, e.c_update_by as c_check_by,e.c_update_time as c_check_time, '' as c_dv_var_dur, 0 as n_rate,'' as c_dv_trade,0 as n_money_exe ");
            
            sql.append(" from T_P_NS_SENCE_COUNT e where e.c_port_code = ? and e.d_BussiDate = ? ");
            sql.append(condition2);
            pstmt = conn.prepareStatement(sql.toString());
            // Bind order: the port code and first date for the application part, any second date
            // that condition1 added, then the port code and date for the scenario part.
            pstmt.setString(1, portCode);
            pstmt.setDate(2, YssFun.toSqlDate(bussiDate));
            // 这两列的申请表条件含两个日期参数
            if("N_ViewData_Trade_Out".equals(columnName)|| "N_ViewData_Mobility_In".equals(columnName)) {
                // Example: N_ViewData_Other_In adds one date in condition1, so the binds are port,
                // date, port, date (four). N_ViewData_Trade_Out adds two, so the binds are port,
                // date, date, port, date (five).
                pstmt.setDate(3, YssFun.toSqlDate(bussiDate));
                pstmt.setString(4, portCode);
                pstmt.setDate(5, YssFun.toSqlDate(bussiDate));
            } else {
                pstmt.setString(3, portCode);
                pstmt.setDate(4, YssFun.toSqlDate(bussiDate));
            }
            rs = pstmt.executeQuery();
            while(rs.next()){
                // Rows from both parts go through the same FundApply mapping and key conversion.
                BasePojo t = this.setResultSet(rsTools, rs, FundApply.class);
                this.getConvertKey(PojoUtils.getPropertyDescriptors(t), t);
                pojoList.add(t);
            }
            ListHeadDtl listHeadInfo = null;
            Context context = YssContextFactory.getInstance().getAppContext("YSSPOOL");
            listHeadInfo = context.getListHeadMap("zcfz_zjgl_wlzjsq");
            List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
            queryRes.setDataList(pojoList);
            queryRes.setHeadKeyList(headKeyList);
            queryRes.setPage(new PageInation());
            queryRes.setOperRes("Success");
            queryRes.setMenuId("zcfz_zjgl_wlzjsq");
            return queryRes;
        } catch (Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }

    /**
     * 
     * 获取场景条件
     * @param columnName
     * @param condition1
     * @param condition2
     */
	private void getViewDataCondition(String columnName, StringBuffer condition1, StringBuffer condition2) {
		
		// Each column appends to condition1 a code and date test for application rows, with one or
		// two date placeholders, and to condition2 a type filter for scenario rows. The
		// placeholder count must stay in step with the binding in queryViewDataDetail, where only
		// Trade_Out and Mobility_In take two dates.
		if ("N_ViewData_FZ_In".equals(columnName)) { // 负债申购 t+1
		    condition1.append(" and d.C_DT_CODE in('FZJY_SG')");
		    condition1.append(" and d.d_end = ? ");
		    
		    condition2.append(" and e.C_BUSSITYPE in('FZJY_SG')");
		} else if ("N_ViewData_FZ_Out".equals(columnName)) { // 负债赎回 t
		    condition1.append(" and d.C_DT_CODE in('FZJY_SH','DEBT_PAY_FZ','INS_PAY_FZ')");
		    condition1.append(" and d.d_begin = ? ");
		    
		    condition2.append(" and e.C_BUSSITYPE in('FZJY_SH')");
		} else if ("N_ViewData_Trade_In".equals(columnName)) { // 资产交易流入 t+1
		    condition1.append(" and (d.C_DT_CODE in('ZCJY_SELL','ZCJY_ZR_SYQ','ZCJY_ZR_HG','INS_RCV_ZC')");
		    condition1.append(" or (d.C_DT_CODE = 'DEBT_PAY_ZC'and d.n_way = 1))");
		    condition1.append(" and d.d_end = ? ");
		    
		    // Scenario rows tagged TRADE_SELL are excluded for this column.
		    condition2.append(" and e.c_dv_sence != 'TRADE_SELL' and e.C_BUSSITYPE in('ZCJY_SELL','ZCJY_ZR_SYQ','ZCJY_ZR_HG')");
		} else if ("N_ViewData_Trade_Out".equals(columnName)) { // 资产交易流出
		    // Purchases count on d_begin, while insurance payments and DEBT_PAY_ZC with n_way -1
		    // count on d_end, hence two date placeholders.
		    condition1.append(" and ((d.C_DT_CODE in('ZCJY_BUY','ZCJY_WTDK') and d.d_begin = ? )");
		    condition1.append(" or ");
		    condition1.append(" (d.d_end = ? and (d.C_DT_CODE in('INS_PAY_ZC')or(d.C_DT_CODE in('DEBT_PAY_ZC')and d.n_way = -1))))");
		    
		    // Scenario rows tagged TRADE_BUY are excluded for this column.
		    condition2.append(" and e.c_dv_sence != 'TRADE_BUY' and e.C_BUSSITYPE in('ZCJY_BUY','ZCJY_WTDK')");
		} else if ("N_ViewData_Mobility_In".equals(columnName)) { // 流动性资产买入 T+1
		    // Only securities mapped as 'sec' to an approved cash attribute with n_days = 1
		    // qualify, the same set that getViewDataMoney joins on. LDXJY_INCOME rows ending on
		    // the day are listed as well, since their amounts feed ldxzc_lr.
		    condition1.append(" and ((d.C_DT_CODE in('LDXJY_BUY') and d.d_begin = ?");
			condition1.append(" and d.c_sec_code_trg in(select b.c_code_real from T_P_NS_CASH_ATTR a ");
			condition1.append("join T_P_NS_CASH_ATTR_REAL b ");
			condition1.append("on a.c_cash_attr_code = b.c_cash_attr_code and b.c_real_type = 'sec' ");
			condition1.append("where a.n_days = 1 and a.n_check_state = 1))");
			condition1.append(" or ");
			condition1.append(" (d.C_DT_CODE in('LDXJY_INCOME') and d.d_end = ?))");
			
		    condition2.append(" and e.C_BUSSITYPE in('LDXJY_BUY')");
		} else if ("N_ViewData_Mobility_Out".equals(columnName)) { // 流动性资产卖出 T+1
		    // Matches the T+1 sale branch of getViewDataMoney: LDXJY_SELL on d_end, limited to
		    // securities with n_days = 1.
		    condition1.append(" and d.C_DT_CODE in('LDXJY_SELL')");
		    condition1.append(" and d.d_end = ? ");
		    condition1.append(" and d.c_sec_code_trg in(select b.c_code_real from T_P_NS_CASH_ATTR a ");
			condition1.append("join T_P_NS_CASH_ATTR_REAL b ");
			condition1.append("on a.c_cash_attr_code = b.c_cash_attr_code and b.c_real_type = 'sec' ");
			condition1.append("where a.n_days = 1 and a.n_check_state = 1)");
			
		    condition2.append(" and e.C_BUSSITYPE in('LDXJY_SELL')");
		} else if ("N_ViewData_Other_In".equals(columnName)) { // 其他收入 T+1
			
		    condition1.append(" and (d.C_DT_CODE in('ZJSZ_QTSR')");
		    condition1.append("  or(d.C_DT_CODE = 'ZJSZ_ZJDB'and d.n_way = 1))");
		    condition1.append(" and d.d_end = ? ");
		    
		    condition2.append(" and e.C_BUSSITYPE in('ZJSZ_QTSR','ZJSZ_ZJDB')");
		} else if ("N_ViewData_Other_Out".equals(columnName)) { // 其他支出 T
			condition1.append(" and (d.C_DT_CODE in('ZJSZ_QTZC','ZJSZ_FYZF')");
			condition1.append("  or(d.C_DT_CODE = 'ZJSZ_ZJDB'and d.n_way = -1))");
			condition1.append(" and d.d_begin = ? ");
			
		    condition2.append(" and e.C_BUSSITYPE in('ZJSZ_QTZC','ZJSZ_FYZF')");
		} else if ("N_ViewData_Future_Buy".equals(columnName)) { // 未来买入交易，申请表部分不取数
		    // 1 = 2 returns no application rows but keeps one placeholder, so the single-date bind
		    // layout still fits.
		    condition1.append(" and 1 = 2 and d.C_DT_CODE in('ZCJY_BUY') and d.d_begin = ? ");
		    
		    condition2.append(" and e.c_dv_sence = 'TRADE_BUY' and e.C_BUSSITYPE in('ZCJY_BUY')");
		} else if ("N_ViewData_Future_BackMoney".equals(columnName)) { // 未来回款交易
		    // Detail rows show the full n_money; the saleOff scaling from getViewDataMoney is not
		    // applied here.
		    condition1.append(" and d.C_DT_CODE in('ZCJY_MJHK')");
		    condition1.append(" and d.d_end = ? ");
		    
		    condition2.append(" and e.c_dv_sence = 'TRADE_SELL' and e.C_BUSSITYPE in('ZCJY_MJHK')");
		}
	}
    
    /**
     * 获取最大确认日期
     * @param portCode
     * @return
     * String
     */
    public String getMaxConfirmDate(String portCode) {
    	Connection conn = null;
    	// Returns an empty string when no confirmation exists, otherwise the date as
    	// YssFun.formatDate renders it.
    	String dateStr = "";
    	try {
    		conn = loadNewConnection();
        	// Calls the static overload on this method's own pooled connection, which is released
        	// in finally.
        	Date maxDate = getMaxConfirmDate(conn, portCode);
        	if(maxDate != null) {
        		dateStr = YssFun.formatDate(maxDate);
        	}
		} catch (Exception ex) {
			throw new DataAccessException("查询最大确认日期失败：" + ex.getMessage(), ex);
		} finally {
			releaseConnection(conn);
		}
    	return dateStr;
    }
    
}
