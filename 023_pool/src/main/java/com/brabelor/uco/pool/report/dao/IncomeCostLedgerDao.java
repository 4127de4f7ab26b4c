/*
 * Builds an income-and-cost ledger report for one portfolio over a date range by running three SQL
 * queries and turning each result row into an IncomeCostLedger with achieved, receivable and total
 * amounts. queryByCondition resets three summary rows held in fields, then calls queryTrade and
 * queryProduct, which add every row they build into the income summary, and queryCost, which adds
 * into the cost summary. Each summary row is placed after its section, and a final profit row is
 * the income summary minus the cost summary, column by column. Because the helpers write into
 * these shared fields, their totals are only meaningful when called through queryByCondition after
 * the reset.
 */
package com.brabelor.uco.pool.report.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.pool.report.pojo.IncomeCostLedger;
import com.brabelor.uco.pool.secinfo.budget.dao.BudgetDao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class IncomeCostLedgerDao extends GeneralDao
{
	/**
	 * Profit row, filled last in queryByCondition as incomeSum minus costSum.
	 */
	private IncomeCostLedger totalIncomeCostLedger = null;
	/**
	 * Running income totals; queryTrade and queryProduct add each row's three amounts into it.
	 */
	private IncomeCostLedger incomeSum = null;
	/**
	 * Running cost totals, added to by queryCost.
	 */
	private IncomeCostLedger costSum = null;
	
	public IncomeCostLedgerDao(DbPool dbPool, SQLBuilder sqlBuilder)
	{
		super(dbPool, sqlBuilder);	
	}
	
    /**
     * Reads beginDate and endDate (both yyyy-MM-dd) and portCode from paraMap; a missing key or
     * unparsable date raises an exception that ends up wrapped in a DataAccessException. Returned
     * order is trade rows, product rows, income summary, cost rows, cost summary, profit row.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" }) 
    public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> pojoClass) 
    {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		try 
		{
			String beginDateString = paraMap.get("beginDate").toString();
			String endDateString = paraMap.get("endDate").toString();
			String portCode = paraMap.get("portCode").toString();
			Date beginDate = new SimpleDateFormat("yyyy-MM-dd").parse(beginDateString);
			Date endDate = new SimpleDateFormat("yyyy-MM-dd").parse(endDateString);
			// New summary objects are made on every call so totals from an earlier call are not
			// carried over; this has to happen before the helpers run, since they add into these
			// fields.
			totalIncomeCostLedger = new IncomeCostLedger();
			incomeSum = new IncomeCostLedger();
			costSum = new IncomeCostLedger();
			totalIncomeCostLedger.setC_Product("合计");
			totalIncomeCostLedger.setC_Product_Type("利润汇总");
			incomeSum.setC_Product("合计");
			incomeSum.setC_Product_Type("投资收益汇总");
			costSum.setC_Product("合计");
			costSum.setC_Product_Type("成本汇总");
			List<IncomeCostLedger> tradeList = queryTrade(portCode, beginDate, endDate);
			pojoList.addAll(tradeList);
			List<IncomeCostLedger> productList = queryProduct(portCode, beginDate, endDate);
			pojoList.addAll(productList);
			// Added after both queryTrade and queryProduct, because both feed this summary.
			pojoList.add(incomeSum);
			List<IncomeCostLedger> costList = queryCost(portCode, beginDate, endDate);
			pojoList.addAll(costList);
			pojoList.add(costSum);
			// The profit is computed only after queryCost has finished adding into costSum.
			// Example: income achieved 500 and cost achieved 120 give a profit achieved of 380;
			// the receivable and total columns are derived the same way.
			totalIncomeCostLedger.setN_Achieve_Money(incomeSum.getN_Achieve_Money().subtract(costSum.getN_Achieve_Money()));
			totalIncomeCostLedger.setN_Receive_Money(incomeSum.getN_Receive_Money().subtract(costSum.getN_Receive_Money()));
			totalIncomeCostLedger.setN_Total_Money(incomeSum.getN_Total_Money().subtract(costSum.getN_Total_Money()));
			pojoList.add(totalIncomeCostLedger);
		}
		catch(Exception ex) 
		{
            // Any failure in parsing or in a helper surfaces as a DataAccessException carrying the
            // cause's message.
            throw new DataAccessException( "查询失败：" + ex.getMessage(), ex );
        }
		return pojoList;
    }


	/**
	 * Each half of the union is an aggregate without group by, so each yields one row even when
	 * nothing matches, with a null sum read as zero below; the result therefore holds a
	 * financing-cost row and a fee row.
	 */
	private List<IncomeCostLedger> queryCost(String portCode, Date beginDate, Date endDate) 
	{
		List<IncomeCostLedger> pojoList = new ArrayList<IncomeCostLedger>();
		Connection conn = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
	    try 
	    {
			conn = loadNewConnection();
			StringBuffer buffer = new StringBuffer();
			// First half: sums N_INV_FACE of entries whose variety code starts with FZ and whose
			// date lies in the range; it takes parameters 1 to 3.
			buffer.append("select '融资成本'as c_mode_name, sum(a.N_INV_FACE)as ljyzfcb from  T_D_NS_TRADE_EN a where a.c_sec_var_code like'FZ%' ");
			buffer.append("    and a.c_port_code = ? and a.d_date between ? and ? ");
			buffer.append(" union all ");
			// Second half: sums paid money of settlement records with ie code JJYF_FY by trade
			// date; it takes parameters 4 to 6.
			buffer.append(" select '费用' as c_mode_name,sum( N_MONEY_PAY) from T_D_AC_TRADE_SETT b where b.c_ie_code = 'JJYF_FY' ");
			buffer.append("   and b.c_port_code = ? and b.d_trade between ? and ? ");
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1, portCode);
			pstmt.setDate(2, YssFun.toSqlDate(beginDate));
			pstmt.setDate(3, YssFun.toSqlDate(endDate));
			pstmt.setString(4, portCode);
			pstmt.setDate(5, YssFun.toSqlDate(beginDate));
			pstmt.setDate(6, YssFun.toSqlDate(endDate));
			// Built on the factory's pool rather than this DAO's; it supplies the receivable
			// figure for the financing-cost row.
			BudgetDao budgetDao = new BudgetDao(DbPoolFactory.getInstance().getPool(), null);
			rs = pstmt.executeQuery();
			while (rs.next()) 
			{
				IncomeCostLedger incomeCostLedger = new IncomeCostLedger();
				incomeCostLedger.setC_Product(rs.getString("c_mode_name"));
				incomeCostLedger.setC_Product_Type("成本汇总");
				BigDecimal sh_interest = rs.getBigDecimal("ljyzfcb") == null ? BigDecimal.ZERO : rs.getBigDecimal("ljyzfcb");
				// Only the financing-cost row gets a receivable amount, taken from getInterest as
				// of endDate; both rows take the query sum as their achieved amount.
				if("融资成本".equals(rs.getString("c_mode_name")))
				{
					BigDecimal ys_interest = budgetDao.getInterest(endDate, portCode);
					incomeCostLedger.setN_Receive_Money(ys_interest);
				}
				incomeCostLedger.setN_Achieve_Money(sh_interest);
				incomeCostLedger.setN_Total_Money(incomeCostLedger.getN_Achieve_Money().add(incomeCostLedger.getN_Receive_Money()));
				pojoList.add(incomeCostLedger);
				// Adding each cost row into costSum is what makes the cost summary and profit rows
				// reflect it.
				costSum.setN_Achieve_Money(costSum.getN_Achieve_Money().add(incomeCostLedger.getN_Achieve_Money()));
				costSum.setN_Receive_Money(costSum.getN_Receive_Money().add(incomeCostLedger.getN_Receive_Money()));
				costSum.setN_Total_Money(costSum.getN_Total_Money().add(incomeCostLedger.getN_Total_Money()));
			}
			
			
		}
		catch (Exception ex) 
		{	
			throw new DataAccessException( "查询失败：" + ex.getMessage(), ex );
		}
		finally 
		{
			// Closed in finally, in reverse order of opening, so the connection is released on
			// failure too.
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}


	/**
	 * Returns one row per checked trade mode from t_s_ab_ns_voc with vocabulary type NS_JYMS; the
	 * right join keeps modes with no matching trades, whose null sums become zero below.
	 */
	private List<IncomeCostLedger> queryTrade(String portCode, Date beginDate, Date endDate) 
	{
		List<IncomeCostLedger> pojoList = new ArrayList<IncomeCostLedger>();
		Connection conn = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
	    try 
	    {
			conn = loadNewConnection();
			StringBuffer buffer = new StringBuffer();
			// The inner union builds three amounts per mode, portfolio and security from
			// N_INV_ACCR times n_way: n_endmoney for entries whose accrual period ended on or
			// before endDate, n_beginmoney for those that ended before beginDate, and n_yjtmoney,
			// a pro-rated share for periods still running after endDate. Only checked entries of
			// non-DEBT type, for securities having a ZCJY trade, are counted.
			buffer.append("select aa.c_ns_tmode,dd.c_mode_name,sum(aa.n_endmoney) as n_endmoney,sum(aa.n_beginmoney) as n_beginmoney,sum(aa.n_yjtmoney) as n_yjtmoney,sum(bb.cjsr) as cjsr,sum(cc.n_feeMoney) as feemoney from ( ");
			buffer.append(" (select c_ns_tmode,c_port_code,c_sec_code,sum(n_endmoney) as n_endmoney,sum(n_beginmoney) as n_beginmoney,sum(n_yjtmoney) as n_yjtmoney from ");
			buffer.append(" (select b.c_ns_tmode,a.N_INV_ACCR * a.n_way as n_endmoney , 0 as n_beginmoney,0 as n_yjtmoney, a.c_port_code,a.c_sec_code ");
			buffer.append("           from T_D_NS_TRADE_EN a ");
			buffer.append("           join (select distinct c_sec_code,c_port_code,c_ns_tmode from T_D_NS_TRADE WHERE C_TD_TYPE = 'ZCJY') b ");
			buffer.append("             on a.c_sec_code = b.c_sec_code ");
			buffer.append("            and a.c_port_code = b.c_port_code ");
			buffer.append("          where a.n_check_state = 1 and a.c_dv_en_type != 'DEBT' and a.c_port_code = ? and ? >= a.d_ai_end ");
			buffer.append("          union all ");
			buffer.append("            select b.c_ns_tmode, 0,a.N_INV_ACCR * a.n_way ,0, a.c_port_code, a.c_sec_code ");
			buffer.append("           from T_D_NS_TRADE_EN a ");
			buffer.append("           join (select distinct c_sec_code,c_port_code,c_ns_tmode from T_D_NS_TRADE WHERE C_TD_TYPE = 'ZCJY') b on a.c_sec_code = b.c_sec_code ");
			buffer.append("            and a.c_port_code = b.c_port_code ");
			buffer.append("          where a.n_check_state = 1 and a.c_dv_en_type != 'DEBT' and a.c_port_code = ? and  ? > a.d_ai_end ");
			buffer.append("          union all ");
			// Pro-rating example: an amount of 100 with D_AI_BEGIN on day 1 and D_AI_END on day 10
			// spans 9+1=10 days; with beginDate day 5 and endDate day 7, the counted days are
			// 7-5+1=3, giving 30, rounded to 4 places. When the period starts after beginDate,
			// counting starts at D_AI_BEGIN.
			buffer.append("          select b.c_ns_tmode, 0,0, round(a.N_INV_ACCR * a.n_way / (trunc(a.D_AI_END - a.D_AI_BEGIN)+1) * ");
			buffer.append("                 (trunc(? - (case when ? > a.D_AI_BEGIN then ? else a.D_AI_BEGIN end))+1), 4) , a.c_port_code, a.c_sec_code ");
			buffer.append("           from T_D_NS_TRADE_EN a ");
			buffer.append("           join (select distinct c_sec_code,c_port_code,c_ns_tmode from T_D_NS_TRADE WHERE C_TD_TYPE = 'ZCJY') b on a.c_sec_code = b.c_sec_code ");
			buffer.append("            and a.c_port_code = b.c_port_code ");
			buffer.append("          where a.n_check_state = 1 and a.c_dv_en_type != 'DEBT' and  a.c_port_code = ? and ? >= a.d_ai_begin and ? < a.d_ai_end) group by c_ns_tmode,c_port_code,c_sec_code) aa ");
			buffer.append(" left join ");
			// bb sums n_port_money times n_way of TZSY_CJSR records for ZC varieties traded in the
			// range, and cc sums YFK_FY fee payments in the range; both join per portfolio and
			// security and are then summed per mode.
			buffer.append(" (select sum(v.n_port_money * v.n_way) as cjsr ,v.c_port_code,v.c_sec_code from t_d_ai_act_val v ");
			buffer.append("   where v.c_sec_var_code like 'ZC%' and v.c_dai_code = 'TZSY_CJSR' ");
			buffer.append("    and v.c_port_code = ? and v.d_trade between ? and ? group by v.c_port_code,v.c_sec_code)bb ");
			buffer.append(" on aa.c_port_code = bb.c_port_code and aa.c_sec_code = bb.c_sec_code ");
			buffer.append(" left join ");
			buffer.append(" (select c.c_port_code,c.c_sec_code,sum(c.n_money_pay) as n_feeMoney from T_D_AC_TRADE_SETT c ");
			buffer.append(" where c.c_dai_code = 'YFK_FY' and c.c_port_code = ? and c.d_trade between ? and ? group by c.c_port_code,c.c_sec_code)cc ");
			buffer.append(" on aa.c_port_code = cc.c_port_code and aa.c_sec_code = cc.c_sec_code ");
			buffer.append(" right join ");
			buffer.append(" (select c_voc_code as c_mode_code,c_voc_name as c_mode_name from t_s_ab_ns_voc where c_dv_voc_type = 'NS_JYMS' and n_check_state =1)dd on dd.c_mode_code = aa.c_ns_tmode ");
			buffer.append(") group by  aa.c_ns_tmode,dd.c_mode_name");
			pstmt = conn.prepareStatement(buffer.toString());
			// Parameters follow the question marks in order: 1-2 first union branch (port,
			// endDate), 3-4 second (port, beginDate), 5-10 third (endDate, beginDate twice, port,
			// endDate twice), 11-13 bb and 14-16 cc.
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
			IncomeCostLedger incomeCostLedger = null;
			while (rs.next()) 
			{
				incomeCostLedger = new IncomeCostLedger();
				// A null mode name becomes an empty string.
				incomeCostLedger.setC_Product(rs.getString("c_mode_name") == null ? "" : rs.getString("c_mode_name"));
				incomeCostLedger.setC_Product_Type("投资收益汇总");
				BigDecimal n_endmoney = rs.getBigDecimal("n_endmoney") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_endmoney");
				BigDecimal n_beginmoney = rs.getBigDecimal("n_beginmoney") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_beginmoney");
				BigDecimal n_yjtmoney = rs.getBigDecimal("n_yjtmoney") == null ? BigDecimal.ZERO : rs.getBigDecimal("n_yjtmoney");
				BigDecimal cjsr = rs.getBigDecimal("cjsr") == null ? BigDecimal.ZERO : rs.getBigDecimal("cjsr");
				BigDecimal feeMoney = rs.getBigDecimal("feeMoney") == null ? BigDecimal.ZERO : rs.getBigDecimal("feeMoney");
				
				// Achieved is the accrual of periods ending within the range (end minus begin)
				// plus cjsr minus fees. Example: end 300, begin 100, cjsr 20, fee 5 give 215;
				// receivable is the pro-rated amount, and total is achieved plus receivable.
				incomeCostLedger.setN_Achieve_Money((n_endmoney.subtract(n_beginmoney)).add(cjsr).subtract(feeMoney));
				incomeCostLedger.setN_Receive_Money(n_yjtmoney);
				incomeCostLedger.setN_Total_Money(incomeCostLedger.getN_Achieve_Money().add(incomeCostLedger.getN_Receive_Money()));
				pojoList.add(incomeCostLedger);
				// Each trade row is added into incomeSum so the income summary covers it.
				incomeSum.setN_Achieve_Money(incomeSum.getN_Achieve_Money().add(incomeCostLedger.getN_Achieve_Money()));
				incomeSum.setN_Receive_Money(incomeSum.getN_Receive_Money().add(incomeCostLedger.getN_Receive_Money()));
				incomeSum.setN_Total_Money(incomeSum.getN_Total_Money().add(incomeCostLedger.getN_Total_Money()));
			}
		}
		catch (Exception ex) 
		{	
			throw new DataAccessException( "查询失败：" + ex.getMessage(), ex );
		}
		finally 
		{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}

	/**
	 * Returns product rows whose achieved amount comes from deposit income and whose receivable
	 * amount comes from accrued interest, each added into incomeSum.
	 */
	private List<IncomeCostLedger> queryProduct(String portCode, Date beginDate, Date endDate) 
	{
		List<IncomeCostLedger> pojoList = new ArrayList<IncomeCostLedger>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try 
		{
			conn = loadNewConnection();
			StringBuffer buffer = new StringBuffer();
			buffer.append("select sum(ysx_money)as ysx_money, sum(yjt_money) as yjt_money, product from( ");
			buffer.append("select ysx_money,0 as yjt_money,product from( ");
			// First branch: sums n_income of deposits with sub-type CKTZ_DQ or CKTZ_ZQ and dt code
			// CKTZ_CFTY whose settlement due date lies in the range, under the label '银行利息'; as an
			// aggregate without group by it yields one row even when empty.
			buffer.append("  select sum(b.n_income)as ysx_money,'银行利息'as product from t_d_ac_trade_dep b where b.c_dv_type_sub in('CKTZ_DQ','CKTZ_ZQ')and b.c_dt_code = 'CKTZ_CFTY' ");
			buffer.append("     and b.c_port_code = ? and b.d_sett_due between ? and  ? ");
			buffer.append(" ) ");
			buffer.append(" union all ");
			// Second branch: sums n_port_money times n_way of YSLX_ZQ records with CK variety
			// codes traded in the range, grouped by the label the case expression assigns.
			buffer.append("  select 0,sum(n_port_money) as yjt_money,product from ( ");
			buffer.append("     select c.n_port_money * c.n_way as n_port_money, ");
			buffer.append("      (case when c.c_sec_var_code like 'JJ%' then '货币基金' ");
			buffer.append("            when c.c_sec_var_code like 'LC%' then '银行理财' ");
			buffer.append("            when c.c_sec_var_code like 'CK%' then '银行利息' else null end)as product from t_d_ai_act_val c ");
			buffer.append("     where c.c_dai_code = 'YSLX_ZQ' and c.c_sec_var_code like 'CK%' ");
			buffer.append("     and c.c_port_code = ? and c.d_trade between ? and  ? ");
			buffer.append("   ) ");
			buffer.append("  group by product ");
			// The outer grouping merges both branches per label, so a label present in both
			// becomes one row with ysx_money and yjt_money side by side.
			buffer.append(" )group by product");
			pstmt = conn.prepareStatement(buffer.toString());
			pstmt.setString(1, portCode);
			pstmt.setDate(2, YssFun.toSqlDate(beginDate));
			pstmt.setDate(3, YssFun.toSqlDate(endDate));
			pstmt.setString(4, portCode);
			pstmt.setDate(5, YssFun.toSqlDate(beginDate));
			pstmt.setDate(6, YssFun.toSqlDate(endDate));
			rs = pstmt.executeQuery();
			IncomeCostLedger incomeCostLedger = null;
			while (rs.next()) {
				incomeCostLedger = new IncomeCostLedger();
				incomeCostLedger.setC_Product(rs.getString("product"));
				incomeCostLedger.setC_Product_Type("投资收益汇总");
				BigDecimal ysx_money = rs.getBigDecimal("ysx_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("ysx_money");
				BigDecimal yjt_money = rs.getBigDecimal("yjt_money") == null ? BigDecimal.ZERO : rs.getBigDecimal("yjt_money");
				// Deposit income is the achieved amount and accrued interest the receivable one;
				// total is their sum.
				incomeCostLedger.setN_Achieve_Money(ysx_money);
				incomeCostLedger.setN_Receive_Money(yjt_money);
				incomeCostLedger.setN_Total_Money(incomeCostLedger.getN_Achieve_Money().add(incomeCostLedger.getN_Receive_Money()));
				pojoList.add(incomeCostLedger);
				incomeSum.setN_Achieve_Money(incomeSum.getN_Achieve_Money().add(incomeCostLedger.getN_Achieve_Money()));
				incomeSum.setN_Receive_Money(incomeSum.getN_Receive_Money().add(incomeCostLedger.getN_Receive_Money()));
				incomeSum.setN_Total_Money(incomeSum.getN_Total_Money().add(incomeCostLedger.getN_Total_Money()));
			}
		}
		catch (Exception ex) 
		{	
			throw new DataAccessException( "查询失败：" + ex.getMessage(), ex );
		}
		finally 
		{
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}
}
