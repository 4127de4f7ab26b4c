/*
 * Builds a day-by-day interest report for the current user's securities. queryByCondition turns
 * the request map into one or more dates, and queryBudgetInterest loads the org codes and
 * securities for each date. For each security, calculateInterest works out the gross accrual and
 * calculateInterestHistory finds the interest already paid. calculateInterest takes its accrual
 * start from getMinSettDate and gets a rate and balance through packageDebtInfo, which falls back
 * to getRate when the integrated rate is zero. queryHeadKey and getInterest are separate entry
 * points: one lists security codes as column headers, the other passes a balance lookup to the
 * admin object. Most queries filter on the current user's code as C_UPDATE_BY and on N_CHECK_STATE
 * = 1.
 */
package com.brabelor.uco.pool.secinfo.budget.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.pub.func.interest.adm.AdmInterestAccrual;
import com.brabelor.uco.pool.activator.PoolActivator;
import com.brabelor.uco.pool.secinfo.budget.pojo.BudgetInterest;
import com.brabelor.uco.pool.secinfo.budget.pojo.FZInterests;
import com.brabelor.uco.pool.secinfo.debtinfo.admin.DebtBaseInfoAdmin;
import com.brabelor.uco.pool.secinfo.debtinfo.pojo.DebtBaseInfo;
import com.brabelor.uco.pool.secinfo.debtinfo.pojo.RateAndMoney;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BudgetDao extends GeneralDao {
	/** 缓存的对接利率 */
	private BigDecimal rate = null;
	/** 应用上下文 */
	private Context context = null;
	/** 债券基础信息管理对象 */
	private DebtBaseInfoAdmin admin = null;
	/**
	 * The application context and the DebtBaseInfoAdmin are created once per DAO; only
	 * queryHeadKey reads the context, while packageDebtInfo and getInterest use the admin object.
	 */
	public BudgetDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		/* 得到全局上下文环境 */
		context = YssContextFactory.getInstance()
				.getAppContext(PoolActivator.class);
		admin = new DebtBaseInfoAdmin();
	}
	/**
	 * Reads C_ORG_CODE, C_PORT_CODE, D_BEGIN and D_END from paraMap; an absent code becomes an
	 * empty string, and dates must be yyyy-MM-dd strings.
	 */
	@Override
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap,
			Class<?> clazz) {
		
		String orgCode = "";
		
		String portCode = "";
		
		Date begin = null;
		
		Date end = null ;
		
		if (paraMap.containsKey("C_ORG_CODE")) {
			  orgCode = (String) paraMap.get("C_ORG_CODE");
		}else {
			  orgCode = "";
		}
		if (paraMap.containsKey("C_PORT_CODE")) {
			  portCode = (String) paraMap.get("C_PORT_CODE");
		}else {
			  portCode = "";
		}
		
		String temp = "";
		
		if (paraMap.containsKey("D_BEGIN")) {
			temp = (String) paraMap.get("D_BEGIN");
			begin = DateUtil.stringtoDate(temp, "yyyy-MM-dd");
		}
		
		if (paraMap.containsKey("D_END")) {
			temp = (String) paraMap.get("D_END");
			end = DateUtil.stringtoDate(temp, "yyyy-MM-dd");
		}
		  
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		
		// With only one bound, that single day is queried. With both bounds, every day from begin
		// to end inclusive is queried, so a begin three days before end gives four calls. With
		// neither bound, the result is an empty list.
		if (begin == null && end != null) {
			
			List<BasePojo> tempPojos = queryBudgetInterest(orgCode, portCode,end);
			
			pojos.addAll(tempPojos);
			
		}else if (begin != null && end == null) {
			
			List<BasePojo> tempPojos = queryBudgetInterest(orgCode, portCode,begin);
			
			pojos.addAll(tempPojos);
			
		}else if (begin != null && end != null) {
			Date date = begin;
			
			while (date.compareTo(end) <= 0) {
				
				List<BasePojo> tempPojos = queryBudgetInterest(orgCode, portCode,date);
				
				pojos.addAll(tempPojos);
				date = DateUtil.nextDay(date,1);
			}
		}
		// An empty orgCode means no filtering. Otherwise a row is kept when its org code occurs
		// anywhere inside orgCode, so a request of "A1,B2" keeps rows for both A1 and B2. After a
		// removal, i is stepped back so the element shifted into slot i is still checked.
		if (!"".equals(orgCode)) {
			if (pojos.size()>0) {
				
				for (int i = 0; i < pojos .size(); i++) {
					
					if (!orgCode.contains(((BudgetInterest)pojos.get(i)).getC_ORG_CODE())) {
						
						pojos.remove(i);
						i -- ;
					}
				}
				return pojos;
			}  
		  }
		return pojos;
	}
	/**
	 * Returns one BudgetInterest per org code found for the date, each holding an FZInterests per
	 * matching security row. Both queries and the history lookup share this connection, while
	 * calculateInterest opens its own.
	 */
	public List<BasePojo> queryBudgetInterest(String orgCode,String portCode, Date date) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<String[]>  rowCount = new ArrayList<String[]>();
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			String buffer = null;
			// The port branch binds four parameters (date, port, user, port); without a port only
			// date and user are bound. The date is bound as text and passed through to_date and
			// to_char, so every row carries the same yyyy-mm-dd string.
			if (portCode!= null&&!"".equals(portCode)) {
				buffer = new StringBuilder("select to_char(to_date(?,'yyyy-mm-dd'),'yyyy-mm-dd') as \"日期\",").
				append("t1.c_org_code as \"c_org_code\" ").
				append("from T_P_NS_BASE t").
				append(" join T_D_NS_TRADE t1 on t.c_sec_code = t1.c_sec_code and t1.C_PORT_CODE = ? ").
				append("and t1.N_CHECK_STATE = 1 ").
				append("where t.c_sec_code not like 'DYFZ20% COTC' ").
				append("and t.c_sec_code not like 'DYZC20% COTC' ").
				append("and t.c_update_by = ? ").
				append("and t.n_check_state = 1 ").
				append("and t.c_port_code = ? ").
				append("group by t1.c_org_code").toString();
			} else {
				buffer = new StringBuilder("select to_char(to_date(?,'yyyy-mm-dd'),'yyyy-mm-dd') as \"日期\",").
				append("t1.c_org_code as \"c_org_code\" ").
				append("from T_P_NS_BASE t").
				append(" join T_D_NS_TRADE t1 on t.c_sec_code = t1.c_sec_code ").
				append("and t1.N_CHECK_STATE = 1 ").
				append("where t.c_sec_code not like 'DYFZ20% COTC' ").
				append("and t.c_sec_code not like 'DYZC20% COTC' ").
				append("and t.c_update_by = ? ").
				append("and t.n_check_state = 1 ").
				append("group by t1.c_org_code").toString();
			}
			pstmt = conn.prepareStatement(buffer, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			pstmt.setString(1, YssFun.toSqlDate(date).toString());
			if (!StringUtil.IsNullOrEmpty(portCode)) {
				pstmt.setString(2, portCode);
				pstmt.setString(3, YssContextFactory.getInstance().getUserCode());
			} else {
				pstmt.setString(2, YssContextFactory.getInstance().getUserCode());
				
			}
			if (!StringUtil.IsNullOrEmpty(portCode)) {
				pstmt.setString(4, portCode);
				
			}
			rs = pstmt.executeQuery();
			while(rs.next()) {
				String [] strs = new String[2];
				strs[0] = DateUtil.dateToString(rs.getDate("日期"), "yyyy-MM-dd");
				strs[1] = rs.getString("c_org_code");
				// Rows with a null org code are dropped here, so they never become BudgetInterest
				// entries and never reach the org filter in queryByCondition.
				if (strs[1] != null) {
					
					rowCount.add(strs);
				}
			}
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			// This query has no grouping, so a security joined to several trade rows for one org
			// yields several FZInterests entries. In the port branch the port filter applies only
			// to the base table.
			if (portCode!= null&&!"".equals(portCode)) {
				buffer = new StringBuilder("select to_char(to_date(?,'yyyy-mm-dd'),'yyyy-mm-dd') as \"日期\",").
						append("t.*,t1.d_sett_first,").
						append("t1.c_org_code as \"orgCode\" ").
						append("from T_P_NS_BASE t ").		
						append("join T_D_NS_TRADE t1 on t.c_sec_code = t1.c_sec_code ").
						append("and t1.N_CHECK_STATE = 1 and t.N_CHECK_STATE = 1 ").
						append("where t.c_sec_code not like 'DYFZ20% COTC' ").
						append("and t.c_sec_code not like 'DYZC20% COTC' ").
						append("and t.c_update_by = ? ").
						append("and t.c_port_code = ?").toString();
			}else {
				buffer = new StringBuilder("select to_char(to_date(?,'yyyy-mm-dd'),'yyyy-mm-dd') as \"日期\",").
						append("t.*,t1.d_sett_first,").
						append("t1.c_org_code as \"orgCode\" ").
						append("from T_P_NS_BASE t ").		
						append("join T_D_NS_TRADE t1 on t.c_sec_code = t1.c_sec_code ").
						append("and t1.N_CHECK_STATE = 1 and t.N_CHECK_STATE = 1 ").
						append("where t.c_sec_code not like 'DYFZ20% COTC' ").
						append("and t.c_sec_code not like 'DYZC20% COTC' ").
						append("and t.c_update_by = ?").toString();
			}
			// The result must be scrollable because the loop below rewinds it with beforeFirst
			// once per org code.
			pstmt = conn.prepareStatement(buffer, ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			pstmt.setString(1, YssFun.toSqlDate(date).toString());
			pstmt.setString(2, YssContextFactory.getInstance().getUserCode());
			if (portCode!= null&&!"".equals(portCode)) {
				pstmt.setString(3, portCode);
			}
			rs = pstmt.executeQuery();
			
			// For each org code the whole result set is scanned and then rewound, so n org codes
			// and m rows mean n×m row reads.
			for(String[] str : rowCount){
				BudgetInterest budget = new BudgetInterest();
				budget.setSearchDate(str[0]);
				budget.setC_ORG_CODE(str[1]);
				while(rs.next()) {
					if (str[1] != null && str[1].equals(rs.getString("orgCode")) ) {
						
						FZInterests fz = new FZInterests();
						// D_DATE holds the search date; calculateInterest later passes it to
						// packageDebtInfo as the accrual end.
						fz.setD_DATE(DateUtil.stringtoDate(str[0], "yyyy-MM-dd"));
						fz.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
						
						budget.getInterestList().add(fz);
					}
				}
				rs.beforeFirst();
				pojos.add(budget);
			}
			
			// 计算每只债券的利息与历史付息
			for (BasePojo pojo : pojos) {
				for (FZInterests fz : ((BudgetInterest)pojo).getInterestList()) {
					
					calculateInterest(portCode,((BudgetInterest)pojo).getC_ORG_CODE(),fz,date);
					calculateInterestHistory(conn, portCode,((BudgetInterest)pojo).getC_ORG_CODE(),((BudgetInterest)pojo).getSearchDate(),fz);
					// calculateInterest stores the gross accrual and calculateInterestHistory the
					// paid sum. N_INTEREST then becomes the unpaid part, and N_TOTAL adds the
					// history back to give the gross figure again: accrual 120 and history 45 give
					// interest 75 and total 120.
					fz.setN_INTEREST(fz.getN_INTEREST().subtract(fz.getN_HISTORY()));
					fz.setN_TOTAL(fz.getN_INTEREST().add(fz.getN_HISTORY()));
				}
				
			}
			
			
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojos;
	}
	/**
	 * Sums n_inv_face of checked INTEREST records whose D_AI_END is on or before the date, for
	 * this security, org and user, and for the port when one is given; org code '---' is excluded.
	 * Uses the caller's connection and leaves it open.
	 */
	private void calculateInterestHistory(Connection conn,String portCode,String orgCode,String date,FZInterests fz) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = null;
		try {
			if (portCode !=null && !"".equals(portCode)) {
				
				sql = "select sum(t.n_inv_face) as \"历史付息\" "
						+ "from T_D_NS_TRADE_EN t where to_date(?,'yyyy-mm-dd') >= t.D_AI_END "
						+ "and t.c_sec_code not like 'DYFZ20% COTC' "
						+ "and t.c_sec_code not like 'DYZC20% COTC' "
						+ "and t.c_dv_en_type = 'INTEREST' "
						+ "and t.c_update_by = ? "
						+ "and t.C_ORG_CODE <> '---' "
						+ "and t.C_SEC_CODE = ? "
						+ "and t.C_ORG_CODE = ? "
						+ "and t.C_PORT_CODE = ? "
						+ "and t.N_CHECK_STATE = 1 "
						+ "GROUP BY t.c_sec_code, t.c_org_code "
						+ "order by t.c_org_code";
			} else {
				sql = "select sum(t.n_inv_face) as \"历史付息\" "
						+ "from T_D_NS_TRADE_EN t where to_date(?,'yyyy-mm-dd') >= t.D_AI_END "
						+ "and t.c_sec_code not like 'DYFZ20% COTC' "
						+ "and t.c_sec_code not like 'DYZC20% COTC' "
						+ "and t.c_dv_en_type = 'INTEREST' "
						+ "and t.c_update_by = ? "
						+ "and t.C_ORG_CODE <> '---' "
						+ "and t.C_SEC_CODE = ? "
						+ "and t.C_ORG_CODE = ? "
						+ "and t.N_CHECK_STATE = 1 "
						+ "GROUP BY t.c_org_code "
						+ "order by t.c_org_code";
			}
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, date);
			pstmt.setString(2, YssContextFactory.getInstance().getUserCode());
			pstmt.setString(3, fz.getC_SEC_CODE());
			pstmt.setString(4, orgCode);
			if (portCode !=null && !"".equals(portCode)) {
				pstmt.setString(5, portCode);
			}
			rs = pstmt.executeQuery();
			// The filters and grouping give at most one row; when there is none, N_HISTORY and
			// D_DATE keep the values they already had.
			while (rs.next()) {
				fz.setD_DATE(DateUtil.stringtoDate(date, "yyyy-MM-dd"));
				fz.setN_HISTORY(rs.getBigDecimal("历史付息"));
			}
			
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		}
		
		
		
	}
	/**
	 * Writes the gross accrual into the FZInterests passed as pojo, which must already carry
	 * C_SEC_CODE and D_DATE; a null pojo is ignored.
	 */
	private void calculateInterest(String portCode,String orgCode,BasePojo pojo,Date date){
		if(pojo == null)
			return;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Date minSettDate = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			// The inner select joins base and trade rows on security and port; distinct collapses
			// identical rows coming from several trades of the same org before the org,
			// check-state and port filters apply.
			StringBuilder sql = new StringBuilder(1000).append("select distinct a.* from ");
			sql.append("(select t1.C_ORG_CODE as \"orgCode\",t.* ");
			sql.append("from T_P_NS_BASE t ");
			sql.append("join T_D_NS_TRADE t1 on t.c_sec_code = t1.c_sec_code and t.C_PORT_CODE = t1.C_PORT_CODE ");
			sql.append("where t.c_sec_code = ? ");
			sql.append("and t.C_UPDATE_BY = ?)");
			sql.append("a where a.\"orgCode\" = ? ");
			sql.append("and a.N_CHECK_STATE = 1 and a.C_PORT_CODE = ?");
			// The rows are read only after getMinSettDate runs on the same connection;
			// packageDebtInfo then accrues each row from that earliest settlement date to the
			// FZInterests date.
			pstmt = conn.prepareStatement(sql.toString());
			pstmt.setString(1, ((FZInterests)pojo).getC_SEC_CODE());
			pstmt.setString(2, YssContextFactory.getInstance().getUserCode());
			pstmt.setString(3,orgCode);
			pstmt.setString(4, portCode);
			rs = pstmt.executeQuery();
				/*
				 * 取结算表中最小的首次结算日期
				 */
			minSettDate = getMinSettDate(conn,portCode,orgCode,((FZInterests)pojo).getC_SEC_CODE());
			/*
				 * 债权单独计息处理
				 */ 
				BigDecimal interest = packageDebtInfo(rs,((FZInterests)pojo).getD_DATE(),minSettDate);
				((FZInterests)pojo).setN_INTEREST(interest);
			
			conn.setAutoCommit(true);
		}catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	/**
	 * Returns the earliest D_SETT_FIRST among checked 'FZJY' trades for the port, security and
	 * org. An aggregate without grouping returns one row, so rs.next() succeeds whenever the query
	 * runs.
	 */
	private Date getMinSettDate(Connection conn, String portCode, String orgCode, String secCode) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Date minSettDate = null;
		try {
			String sql = "select to_char(min(D_SETT_FIRST), 'yyyy-mm-dd') from T_D_NS_TRADE where "
					+ "C_PORT_CODE = ? and C_SEC_CODE = ? AND N_CHECK_STATE = 1  and C_ORG_CODE = ? and C_TD_TYPE = 'FZJY'";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, portCode);
			pstmt.setString(2, secCode);
			pstmt.setString(3, orgCode);
			rs = pstmt.executeQuery();
			if (rs.next()) {				
				minSettDate = DateUtil.stringtoDate(rs.getString(1), "yyyy-MM-dd");
			}
		} catch (Exception ex) {
			throw new DataAccessException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		}
		return minSettDate;
	}
	/**
	 * Each remaining row of rs becomes a DebtBaseInfo accruing from minSettDate to date. The
	 * interest is recomputed for every row, so the value returned is the last row's, and no rows
	 * give zero. An SQLException is logged, and the interest reached so far is returned.
	 */
	private BigDecimal packageDebtInfo(ResultSet rs,Date date,Date minSettDate) throws Exception{
		DebtBaseInfo debtInfo = null;
		BigDecimal money , r,interest = BigDecimal.ZERO;
		try {
		while(rs.next()){
			// 封装债券基础信息
			debtInfo = new DebtBaseInfo();
			debtInfo.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
			debtInfo.setC_ORG_CODE(rs.getString("orgCode"));
			debtInfo.setC_SEC_CODE(rs.getString("C_SEC_CODE"));
			debtInfo.setD_AI_BEGIN(DateUtil.dateToString(minSettDate, "yyyy-MM-dd"));
			debtInfo.setD_AI_END(DateUtil.dateToString(date, "yyyy-MM-dd"));
			debtInfo.setC_DV_PAY_FREY(rs.getString("C_DV_PAY_FREY"));
			// A null multiplier or spread becomes "0", so the Double.parseDouble calls below
			// always receive a number.
			debtInfo.setN_MULTI_PLIER(rs.getString("N_MULTI_PLIER") == null ? BigDecimal.ZERO.toString() : rs.getString("N_MULTI_PLIER"));
			debtInfo.setN_SPREAD(rs.getString("N_SPREAD") == null ? BigDecimal.ZERO.toString() : rs.getString("N_SPREAD"));
			debtInfo.setC_DV_AI_EXPR(rs.getString("C_DV_AI_EXPR"));
			debtInfo.setC_SEC_CODE_TRG(rs.getString("C_SEC_CODE_TRG"));
			debtInfo.setC_DV_PAY_UN(rs.getString("C_DV_PAY_UN"));
			debtInfo.setC_DV_WD_RULE(rs.getString("C_DV_WD_RULE"));
			debtInfo.setN_RULE_PAY(rs.getString("N_RULE_PAY"));
			debtInfo.setC_DV_RATE_TYPE(rs.getString("C_DV_RATE_TYPE"));
			debtInfo.setC_DV_INV_HT(rs.getString("C_DV_INV_HT"));
			debtInfo.setC_ALGO_CODE(rs.getString("C_ALGO_CODE"));
			//获取起止日期
			Date begin = DateUtil.stringtoDate(debtInfo.getD_AI_BEGIN(), "yyyy-MM-dd");
			Date end = DateUtil.stringtoDate(debtInfo.getD_AI_END(), "yyyy-MM-dd");
			// calculateRate and getIntetestBalance receive the period start followed by the end
			// date twice.
			Date[] dates = new Date[]{begin,end,end};
			// 封装利率
			r = BigDecimal.ZERO;
			//得到定积分利率
			r = admin.calculateRate(dates, debtInfo.getC_ALGO_CODE(), debtInfo.getC_DV_RATE_TYPE(),debtInfo.getC_SEC_CODE_TRG());
			//无定积分利率对接利率
			if (r.compareTo(BigDecimal.ZERO) == 0) {
				r= getRate(debtInfo.getC_SEC_CODE(),debtInfo.getC_ORG_CODE());
			}
			debtInfo.setN_RATE(r.toString());
			// 计算余额
			money = admin.getIntetestBalance(dates, debtInfo);
			/*
			 * 封装到计算利息pojo里
			 * */
			RateAndMoney rateAndMoney = new RateAndMoney();
			// Multiplier, spread and rate pass through their string form and a double, so
			// RateAndMoney receives them at double precision; the result of calInterest is also
			// rounded through a double.
			rateAndMoney.setRateMutiply(BigDecimal.valueOf(Double.parseDouble(debtInfo.getN_MULTI_PLIER())));
			rateAndMoney.setRateMargin(BigDecimal.valueOf(Double.parseDouble(debtInfo.getN_SPREAD())));
			rateAndMoney.setMoney(money);
			rateAndMoney.setRate(BigDecimal.valueOf(Double.parseDouble(debtInfo.getN_RATE())));
			// The day count per year comes from the accrual expression C_DV_AI_EXPR together with
			// the begin and end of the period.
			rateAndMoney.setYearDayNum(AdmInterestAccrual.getYearDays(debtInfo.getC_DV_AI_EXPR(), begin, end));
			interest =BigDecimal.valueOf(rateAndMoney.calInterest().doubleValue());
		}
		}catch (SQLException e) {
			logger.log(e.getMessage());
		}
		return interest;
	}
	private BigDecimal getRate(String secCode, String orgCode) {
		// The field is cleared and the rate is looked up again on every call for the given
		// secCode and orgCode. If the query finds no row, the field stays null and zero is
		// returned.
		rate = null;
		if ( rate == null) {
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			try {
			
				conn = loadNewConnection();
				conn.setAutoCommit(false);
				// The subquery finds the latest D_SETT_DUR for the security and org, and the outer
				// query repeats the same pair, so parameters 1–2 and 3–4 carry the same values.
				String sql = "select N_RATE from T_D_NS_TRADE_EN where D_SETT_DUR = "
				+"(select max(D_SETT_DUR) from T_D_NS_TRADE_EN D_AI_BEGIN where C_SEC_CODE = ? and C_ORG_CODE = ?) "
				+"and C_SEC_CODE = ? and C_ORG_CODE = ?";
				pstmt = conn.prepareStatement(sql);
				pstmt.setString(1, secCode);
				pstmt.setString(2, orgCode);
				pstmt.setString(3, secCode);
				pstmt.setString(4, orgCode);
				rs = pstmt.executeQuery();
				// If several rows share the latest D_SETT_DUR, the last row read wins; a null
				// N_RATE is taken as zero.
				while (rs.next()) {
					rate = rs.getBigDecimal("N_RATE") == null ? BigDecimal.ZERO : rs.getBigDecimal("N_RATE");
				}
				conn.setAutoCommit(true);
			} catch (Exception ex) {
				throw new DataAccessException(ex);
			} finally {
				closeResultSetFinal(rs);
				closeStatementFinal(pstmt);
				releaseConnection(conn);
			}
			return rate == null ? BigDecimal.ZERO : rate;
		}
		return rate == null ? BigDecimal.ZERO : rate;
	}
	/**
	 * 查询标头key
	 * 
	 * @param portCode
	 * @return
	 */
	public List<HeadKey> queryHeadKey(String portCode) {
		// Lists visible (N_HIDE = 0), checked securities of the context's user, for one port if
		// given, sorted by name. Each becomes a HeadKey whose key is the security code and whose
		// text is its name; the other display fields are set to empty strings.
		List<HeadKey> headKeyList = new ArrayList<HeadKey>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			String sql = "";
			if (portCode != null && !"".equals(portCode)) {
				sql = "select t.C_SEC_CODE,t.C_SEC_NAME from T_P_NS_BASE t "
						+ "where t.C_UPDATE_BY = ? and t.N_HIDE = 0 and t.C_PORT_CODE = ? and t.N_check_state = 1 "
						+ "order by t.C_SEC_NAME";
			} else {
				sql = "select t.C_SEC_CODE,t.C_SEC_NAME from T_P_NS_BASE t "
						+ "where t.N_HIDE = 0 and t.C_UPDATE_BY = ? and t.N_CHECK_STATE = 1 "
						+ "order by t.C_SEC_NAME";
			}
			pstmt = conn.prepareStatement(sql);
			// The user code comes from the stored application context, not from
			// YssContextFactory.getInstance() as in the other queries.
			pstmt.setString(1, context.getUserCode());
			if (portCode != null && !"".equals(portCode)) {
				pstmt.setString(2, portCode);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				HeadKey headKey = new HeadKey();
				headKey.setKey(rs.getString("c_sec_code"));
				headKey.setText(rs.getString("c_sec_Name"));
				headKey.setAlign("");
				headKey.setFormat("");
				headKey.setShowConvert("");
				headKey.setServiceId("");
				headKeyList.add(headKey);
			}
			conn.setAutoCommit(true);
			return headKeyList;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	/**
	 * 债权单独计息
	 * @param end
	 * @param portCode
	 * @return
	 */
	public BigDecimal getInterest(Date end ,String portCode){
		// Passes the end date and port to the admin object's two-argument getIntetestBalance and
		// returns its result unchanged.
		return admin.getIntetestBalance(end, portCode);
	}
}
