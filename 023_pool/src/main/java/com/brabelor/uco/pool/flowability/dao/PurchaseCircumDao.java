/*
 * Assembles a day-by-day liquidity view for one portfolio code. For each date in an inclusive
 * range it totals approved application amounts and trial-calculation amounts per NS_KHX vocabulary
 * code, and derives two cash balances (n_days buckets 0 and 1) from securities stock, cash-account
 * balances and settled trade flows. queryByCondition drives the loop on one connection and calls
 * the private query helpers in a fixed order, each adding into the same PurchaseCircum. Days that
 * pass the second date test chain their balances forward from the previous such day.
 * queryPurchaseCircumDetail and queryKHXHeadKeyList serve the drill-down rows and the per-code
 * column headers.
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
import com.brabelor.uco.pool.flowability.pojo.KHXPojo;
import com.brabelor.uco.pool.flowability.pojo.PurchaseCircum;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PurchaseCircumDao extends GeneralDao {
	

	public PurchaseCircumDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
	}
	
	/**
	 * Returns one PurchaseCircum per calendar day from beginDate to endDate inclusive, both parsed
	 * as yyyy-MM-dd. Any failure, including a missing map key or an unparseable date, is wrapped
	 * in DataAccessException. The single connection opened here is reused by every helper and
	 * released in finally.
	 */
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clsParam){
		List<BasePojo> pojoList = new ArrayList<>();
		Connection conn = null;
		try {
			conn = loadNewConnection();
			String beginDateString = paraMap.get("beginDate").toString();
			String endDateString = paraMap.get("endDate").toString();
			String portCodeString = paraMap.get("portCode").toString();
			Date beginDate = new SimpleDateFormat("yyyy-MM-dd").parse(beginDateString);
			Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(endDateString);
			// Holds the most recent day that went through the second branch, so its balances can
			// be added to the next such day. It starts as a fresh object, which contributes
			// whatever its balances start at.
			PurchaseCircum stockCircum  = new PurchaseCircum();
			// The condition uses compareTo, so endDate itself is included. If beginDate is after
			// endDate, the list comes back empty.
			for (Date currDate = beginDate; currDate.compareTo(endDate) <= 0; currDate = YssFun.addDay(currDate, 1)) {
				PurchaseCircum purchaseCircum  = new PurchaseCircum();
				purchaseCircum.setD_BussiDate(currDate);
				purchaseCircum.setC_Port_Code(portCodeString);
				// This must run first, because it replaces kHXPojoList, which the second branch
				// sums.
				getViewDataMoney(conn, purchaseCircum, currDate, portCodeString);
				//现金余额
				if (YssFun.dateDiff(new Date(), currDate) <= 0) {
					getCashBalanceMoney(conn, purchaseCircum, currDate, portCodeString);
					queryAccountCashBalance(conn, purchaseCircum, currDate, portCodeString);
				}
				if (YssFun.dateDiff(new Date(), currDate) >= 0){
					//申请金额
					BigDecimal planBigDecimal = BigDecimal.ZERO;
					// Sums every code's n_money for the day. For example, codes holding 300 and
					// 200 reduce N_CashBalance_0 by 500.
					for (KHXPojo khxPojo : purchaseCircum.getkHXPojoList()) {
						planBigDecimal = planBigDecimal.add(khxPojo.getN_Money());
					}
					purchaseCircum.setN_CashBalance_0(purchaseCircum.getN_CashBalance_0().subtract(planBigDecimal));
					// Adds the day's settled trade inflows and subtracts its outflows, after the
					// planned amounts have already been taken out.
					getBusiDataMoney(conn, purchaseCircum, currDate, portCodeString);
					//累加上一日余额
					purchaseCircum.setN_CashBalance_0(purchaseCircum.getN_CashBalance_0().add(stockCircum.getN_CashBalance_0()));
					purchaseCircum.setN_CashBalance_1(purchaseCircum.getN_CashBalance_1().add(stockCircum.getN_CashBalance_1()));
					stockCircum = purchaseCircum;
				}
				pojoList.add(purchaseCircum);				
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			releaseConnection(conn);
		}
		return pojoList;
	}
	
	/**
	 * Fills kHXPojoList with one KHXPojo per checked NS_KHX vocabulary code, ordered by code.
	 * n_money sums approved ZCJY_BUY application rows whose begin or end date is currDate plus
	 * trial rows dated currDate. n_money_exe sums only application amounts, since trial rows
	 * contribute 0.
	 */
	private void getViewDataMoney(Connection conn, PurchaseCircum purchaseCircum, Date currDate, String portCodeString){
		PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        	StringBuffer sql = new StringBuffer();
        	sql.append("select b.c_voc_code,b.c_voc_name,");
        	sql.append("       sum(a.n_money) as n_money, ");
			sql.append("       sum(a.n_money_exe) as n_money_exe ");
			sql.append(" from( ");
			//申请数据
			sql.append(" select app.C_EXAM_LINE,app.n_money, app.n_money_exe ");
			sql.append("       from T_D_NS_CASH_APPLY app ");
			sql.append("       where app.n_check_state = 1 AND app.c_dv_yc = 1 and app.c_data_idf = 'H' ");
			sql.append(" and app.c_dt_code in ('ZCJY_BUY') and (to_date(?,'yyyy-MM-dd') = app.d_begin or to_date(?,'yyyy-MM-dd') = app.d_end) and app.c_port_code = ? ");
			sql.append(" union all ");
			//试算数据
			sql.append(" select app.c_testline, app.n_money, 0 as n_money_exe ");
			sql.append("        from T_P_NS_SENCE_COUNT app ");
			sql.append("        where app.c_bussitype in ('ZCJY_BUY') and app.d_BussiDate = to_date(?,'yyyy-MM-dd') and app.c_port_code = ? ");
			// The right join keeps every vocabulary code even when it has no matching rows. Its
			// sums are then SQL null, which the loop below turns into zero.
			sql.append(" ) a right join (select * from T_S_AB_NS_VOC a where c_dv_voc_type = 'NS_KHX' and n_check_state = 1 )b on a.C_EXAM_LINE = b.c_voc_code ");
			sql.append(" group by b.c_voc_code,b.c_voc_name order by b.c_voc_code ");
	        pstmt = conn.prepareStatement(sql.toString());
	        // Placeholders bind in order: date, date and portfolio for the application part, then
	        // date and portfolio for the trial part.
	        pstmt.setString(1, YssFun.formatDate(currDate));
	        pstmt.setString(2, YssFun.formatDate(currDate));
	        pstmt.setString(3, portCodeString);
	        pstmt.setString(4, YssFun.formatDate(currDate));
	        pstmt.setString(5, portCodeString);
	        rs = pstmt.executeQuery();
	        // The list is replaced rather than appended to, so calling this twice on the same
	        // object does not double it.
	        purchaseCircum.setkHXPojoList(new ArrayList<KHXPojo>());
	        while (rs.next()) {
	        	KHXPojo khxPojo = new KHXPojo();
	        	khxPojo.setC_VOC_CODE(rs.getString("c_voc_code"));
	        	khxPojo.setC_VOC_NAME(rs.getString("c_voc_name"));
	        	khxPojo.setN_Money(rs.getBigDecimal("n_money")==null?BigDecimal.ZERO:rs.getBigDecimal("n_money"));
	        	khxPojo.setN_Money_Face(rs.getBigDecimal("n_money_exe")==null?BigDecimal.ZERO:rs.getBigDecimal("n_money_exe"));
	        	purchaseCircum.getkHXPojoList().add(khxPojo);
	        }
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		}
	}
	
	/**
	 * Adjusts N_CashBalance_0 by the trades settling on currDate for the portfolio. Trades are
	 * split four ways: by whether the security variety code starts with FZ, and by the sign of
	 * N_INV_ACCR times N_WAY.
	 */
	private void getBusiDataMoney(Connection conn, PurchaseCircum purchaseCircum, Date currDate, String portCodeString){
		PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        	StringBuffer sql = new StringBuffer();
        	sql.append("select D_SETT_dur, ");
        	sql.append("       sum(FZLC) as FZLC, ");
        	sql.append("       sum(FZLR) as FZLR, ");
        	sql.append("       sum(ZCLC) as ZCLC, ");
			sql.append("       sum(ZCLR) as ZCLR ");						
			sql.append("from( ");
			sql.append("  select D_SETT_dur, ");
			sql.append("         case when x.C_SEC_VAR_CODE like 'FZ%' AND x.N_INV_ACCR * N_WAY < 0 THEN x.N_INV_ACCR ELSE 0 END AS FZLC, ");
			sql.append("         case when x.C_SEC_VAR_CODE like 'FZ%' AND x.N_INV_ACCR * N_WAY > 0 THEN x.N_INV_ACCR ELSE 0 END AS FZLR, ");
			sql.append("         case when x.C_SEC_VAR_CODE NOT like 'FZ%' AND x.N_INV_ACCR * N_WAY < 0 THEN x.N_INV_ACCR ELSE 0 END AS ZCLC, ");
			sql.append("         case when x.C_SEC_VAR_CODE NOT like 'FZ%' AND x.N_INV_ACCR * N_WAY > 0 THEN x.N_INV_ACCR ELSE 0 END AS ZCLR ");
			sql.append("  from T_D_NS_TRADE_EN x ");
			sql.append("  where x.D_SETT_dur = to_date(?,'yyyy-MM-dd')and x.c_port_code = ? ");
			sql.append("  )group by D_SETT_DUR");
	        pstmt = conn.prepareStatement(sql.toString());
	        pstmt.setString(1, YssFun.formatDate(currDate));
	        pstmt.setString(2, portCodeString);
	        rs = pstmt.executeQuery();
	        // Grouping by settlement date while filtering on a single date yields at most one row.
	        // With no trades, the balance is left unchanged.
	        while (rs.next()) {
	        	BigDecimal FZ_In = rs.getBigDecimal("FZLR")==null?BigDecimal.ZERO:rs.getBigDecimal("FZLR");
	        	BigDecimal FZ_Out = rs.getBigDecimal("FZLC")==null?BigDecimal.ZERO:rs.getBigDecimal("FZLC");
	        	BigDecimal Trade_In = rs.getBigDecimal("ZCLR")==null?BigDecimal.ZERO:rs.getBigDecimal("ZCLR");
	        	BigDecimal Trade_Out = rs.getBigDecimal("ZCLC")==null?BigDecimal.ZERO:rs.getBigDecimal("ZCLC");
	        	// Example: FZLR 50, ZCLR 20, FZLC 10 and ZCLC 5 change the balance by 50 + 20 - 10
	        	// - 5 = 55.
	        	purchaseCircum.setN_CashBalance_0(purchaseCircum.getN_CashBalance_0().add(FZ_In).add(Trade_In).subtract(FZ_Out).subtract(Trade_Out));
	        }
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		}
	}
	
	/**
	 * Adds securities-side cash attribute amounts into N_CashBalance_0 (n_days 0) or
	 * N_CashBalance_1 (n_days 1). It takes ZQTZ_CB stock on the last stock date up to currDate,
	 * excluding year_month values ending in 00. It also adds ZQTZ_CB valuation movements strictly
	 * between that date and currDate, each signed by the item's N_FUND_WAY.
	 */
	private void getCashBalanceMoney(Connection conn, PurchaseCircum purchaseCircum, Date currDate, String portCodeString){
		PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
        	java.sql.Date maxStockDate = AdmStockStats.getLastStockDate(conn, portCodeString, currDate);
        	StringBuffer sql = new StringBuffer();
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
			sql.append("    (select s.n_port_money * B.N_FUND_WAY as n_port_money, ");
			sql.append("         s.c_ca_code, ");
			sql.append("         s.c_sec_code ");
			sql.append("     from t_d_ai_stock s, T_S_DAI_ITEM B");
			sql.append("         where s.c_dai_code in ( /*理财、基金*/ 'ZQTZ_CB') ");
			sql.append("         and substr(s.c_year_month, -2, 2) <> '00' and s.C_DAI_CODE = B.C_DAI_CODE");
			sql.append("\t\t and d_stock = ? and c_port_code = ?");
			sql.append("   union all ");
			sql.append("     select v.n_port_money * v.n_way * B.N_FUND_WAY as n_port_money,v.c_ca_code,v.c_sec_code from t_d_ai_act_val v, T_S_DAI_ITEM B ");
			sql.append("           where v.c_dai_code in ( /*理财、基金*/ 'ZQTZ_CB')");
			sql.append("           and  v.C_DAI_CODE = B.C_DAI_CODE");
			sql.append("           and v.c_port_code = ? and v.d_chk_acc > ? and v.d_chk_acc < ?");
			// Stock rows are matched to attribute mappings by security code only. Mappings of type
			// cash get a null c_sec_code and so match nothing here.
			sql.append("         ) group by  c_ca_code,c_sec_code) bb on aa.c_sec_code = bb.c_sec_code ");
			sql.append(" where aa.n_days in (0, 1) ");
			sql.append(" group by aa.n_days ");
	        pstmt = conn.prepareStatement(sql.toString());
	        // Binding order is stock date and portfolio for the stock part, then portfolio, lower
	        // bound and upper bound for the movement part. Both bounds are exclusive, so movements
	        // on the stock date or on currDate itself are left out.
	        pstmt.setDate(1, maxStockDate);
	        pstmt.setString(2, portCodeString);
	        pstmt.setString(3, portCodeString);
	        pstmt.setDate(4, maxStockDate);
	        pstmt.setDate(5, YssFun.toSqlDate(currDate));
	        rs = pstmt.executeQuery();
	        while (rs.next()) {
	        	BigDecimal balanceBigDecimal = rs.getBigDecimal("n_port_money")==null?BigDecimal.ZERO:rs.getBigDecimal("n_port_money");
	        	// The SQL already filters out other n_days values. An attribute with no stock
	        	// yields a null sum, which is added as zero.
	        	if (rs.getInt("n_days") == 0) {
	        		purchaseCircum.setN_CashBalance_0(purchaseCircum.getN_CashBalance_0().add(balanceBigDecimal));
	        	} else if (rs.getInt("n_days") == 1) {
	        		purchaseCircum.setN_CashBalance_1(purchaseCircum.getN_CashBalance_1().add(balanceBigDecimal));
	        	}
	        }
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		}
	}
	
	/**
	 * Same shape as getCashBalanceMoney, but on the cash side. It takes account cash balances on
	 * the latest account-cash date from AssetBalanceDao, plus executed cash tasks (n_money_exe
	 * times n_way) strictly between that date and currDate. These are matched to attributes by
	 * cash account code and added into the n_days 0 or 1 balance. It uses the caller's connection,
	 * leaves it open, and lets exceptions propagate unwrapped.
	 */
	public void queryAccountCashBalance(Connection conn,PurchaseCircum purchaseCircum, Date currDate, String portCode) throws Exception{
		ResultSet rs = null;
		PreparedStatement pst = null;
		try{
			java.sql.Date maxStockDate = AssetBalanceDao.getMaxAccountCashDate(conn,portCode,currDate);
			StringBuffer sqlBuffer = new StringBuffer();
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
			sqlBuffer.append(" select d.c_ca_code,d.n_money_exe * d.n_way from T_D_NS_CASH_TASK d ");
			sqlBuffer.append("        where d.c_port_code = ? and d.d_exe > ? and d.d_exe < ?)bb ");
			sqlBuffer.append(" on aa.c_ca_code = bb.c_ca_code ");
			sqlBuffer.append(" where aa.n_days in (0, 1) ");
			sqlBuffer.append(" group by aa.n_days order by aa.n_days");	
			pst = conn.prepareStatement(sqlBuffer.toString());
			// Binding order is portfolio and balance date, then portfolio, exclusive lower date
			// and exclusive upper date for the task part.
			pst.setString(1, portCode);
			pst.setDate(2, maxStockDate);
			pst.setString(3, portCode);
			pst.setDate(4, maxStockDate);
			pst.setDate(5, YssFun.toSqlDate(currDate));
			rs = pst.executeQuery();
			while(rs.next()){
				BigDecimal balanceBigDecimal = rs.getBigDecimal("n_balance")==null?BigDecimal.ZERO:rs.getBigDecimal("n_balance");
				if (rs.getInt("n_days") == 0) {
		    		purchaseCircum.setN_CashBalance_0(purchaseCircum.getN_CashBalance_0().add(balanceBigDecimal));
		    	} else if (rs.getInt("n_days") == 1) {
		    		purchaseCircum.setN_CashBalance_1(purchaseCircum.getN_CashBalance_1().add(balanceBigDecimal));
		    	}
			}
		} catch (Exception e) {
			throw e;
		}finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * All four keys must be present. A missing one fails on toString before any query runs and
	 * outside any try block, so it reaches the caller unwrapped.
	 */
	public QueryRes queryPurchaseCircumDetail(HashMap<String, Object> paraMap){
		QueryRes queryRes = null;
		String bussiDate = paraMap.get("bussiDate").toString();
		String portCode = paraMap.get("portCode").toString();
		String testLine = paraMap.get("testLine").toString();
		String planActual = paraMap.get("planActual").toString();
		queryRes = queryViewDataDetail(bussiDate, portCode, testLine, planActual);
		return queryRes;
	}
	
	/**
	 * Returns the detail rows behind one code on one day as FundApply objects, with list headers
	 * chosen by planActual.
	 */
	private QueryRes queryViewDataDetail(String bussiDate, String portCode, String testLine, String planActual){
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
			sql.append("select '申请数据' as C_Desc, d.* from T_D_NS_CASH_APPLY d where ");
			sql.append(" d.n_check_state = 1 AND d.c_dv_yc = 1 and d.c_data_idf = 'H'");
			sql.append(" and d.c_dt_code in ('ZCJY_BUY')");
			sql.append(" and (d.d_begin = to_date(?,'yyyy-MM-dd')or d.d_end = to_date(?,'yyyy-MM-dd')) and d.c_port_code = ? And d.C_EXAM_LINE = ? ");
			
			sql.append(" union all ");
			// The trial branch fills every FundApply column from constants or renamed trial
			// fields. This gives both halves of the union matching columns, so they map through
			// the same FundApplySqlBuilder.
			sql.append("select '试算数据' as C_Desc, e.c_iden,e.c_port_code,null as c_org_code,e.d_bussidate as d_begin, ");
			sql.append("e.d_bussidate as d_end,'CNY' as c_dc_code, 1 as n_way,e.c_bussitype as c_dt_code, ");
			sql.append("null as c_sec_code_trg,null as c_fee_code_trg, '1' as c_dv_yc, ");
			sql.append("e.c_testline as c_exam_line,e.n_money as n_money,e.n_money as n_money_face, ");
			sql.append("null as c_ca_code,null as c_open_addr,null as c_open_acc_no,null as c_open_addr_i, ");
			sql.append("null as c_open_acc_no_i, 'AP_NON' as c_dv_ap_state,'H' as c_data_idf, ");
			sql.append("null as c_cfg_code,e.d_bussidate as d_date,e.c_desc as c_desc,1 as n_check_state, ");
			sql.append("e.c_update_by ,e.c_update_time, e.c_update_by as c_check_by,e.c_update_time as c_check_time, '' as c_dv_var_dur, 0 as n_rate,'' as c_dv_trade,0 as n_money_exe ");
			sql.append(" from T_P_NS_SENCE_COUNT e where e.c_bussitype in ('ZCJY_BUY')");
			sql.append(" and e.d_BussiDate = to_date(?,'yyyy-MM-dd') and e.c_port_code = ? and e.c_testline = ? ");
	        pstmt = conn.prepareStatement(sql.toString());
	        // Placeholder order mirrors the union: date, date, portfolio and line for
	        // applications, then date, portfolio and line for trial rows.
	        pstmt.setString(1, bussiDate);
	        pstmt.setString(2, bussiDate);
	        pstmt.setString(3, portCode);
	        pstmt.setString(4, testLine);
	        pstmt.setString(5, bussiDate);
	        pstmt.setString(6, portCode);
	        pstmt.setString(7, testLine);
	        rs = pstmt.executeQuery();
	        while (rs.next()) {
				// Each row is mapped into a FundApply through rsTools before being added to the
				// list.
				BasePojo t = setResultSet(rsTools, rs, FundApply.class);
				getConvertKey(PojoUtils.getPropertyDescriptors(t),t);
				pojoList.add(t);
	        }
	        ListHeadDtl listHeadInfo = null;
			Context context = YssContextFactory.getInstance().getAppContext("YSSPOOL");
			// Only plan and actual are recognised. Any other value leaves listHeadInfo null, so
			// the getHeadKeyList call throws and the caller receives a DataAccessException.
			if ("plan".equals(planActual)) {
				listHeadInfo = context.getListHeadMap("planDataDetail"); //明细Id
			}else if ("actual".equals(planActual)) {
				listHeadInfo = context.getListHeadMap("actualDataDetail"); //明细Id
			}
			List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
			queryRes.setDataList(pojoList);
			queryRes.setHeadKeyList(headKeyList);
			// A fresh PageInation is set; the query itself applies no paging.
			queryRes.setPage(new PageInation());
			queryRes.setOperRes("Success");
			queryRes.setMenuId("zcfz_zjgl_wlzjsq");
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return queryRes;
	}
	
	/**
	 * Builds one left-aligned column header per checked NS_KHX vocabulary code, keyed by
	 * c_voc_code with its name as the text. The filter and ordering match the vocabulary join in
	 * getViewDataMoney, so header keys line up with the codes in each day's kHXPojoList.
	 */
	public List<HeadKey> queryKHXHeadKeyList(HashMap<String, Object> paraMap){
		List<HeadKey> headKeyList = new ArrayList<HeadKey>();
		Connection conn = null;
		PreparedStatement pstmt = null;
        ResultSet rs = null;
		try {
			conn = loadNewConnection();
			StringBuffer sql = new StringBuffer();
			sql.append("select * from T_S_AB_NS_VOC a where c_dv_voc_type = 'NS_KHX' and n_check_state = 1 order by c_voc_code ");
	        pstmt = conn.prepareStatement(sql.toString());
	        rs = pstmt.executeQuery();
			while (rs.next()) {
				HeadKey headKey = new HeadKey();
				headKey.setKey(rs.getString("c_voc_code"));
				headKey.setText(rs.getString("c_voc_Name"));
				headKey.setAlign("L");
				headKey.setFormat("");
				headKey.setShowConvert("");
				headKey.setServiceId("");
				headKeyList.add(headKey);				
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return headKeyList;
	}
}
