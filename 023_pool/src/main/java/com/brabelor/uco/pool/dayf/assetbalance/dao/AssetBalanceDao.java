/*
 * Builds an asset-balance check for one portfolio on one business date: cash-position balances for
 * the T+0 and T+1 buckets, the latest balance of each linked bank account, and a totals row.
 * queryByCondition opens a connection, resets the shared sumBalance field, then calls
 * queryAccountCash and passes its rows to queryBankAccount. queryBankAccount writes bank columns
 * into those same rows by position and returns the merged list, to which the totals row is
 * appended. Both helpers add their sums into sumBalance's formatted money strings, so the reset
 * must come first. The other public methods run SQL taken from the AssetBalanceSqlBuilder and
 * return either one amount or rows mapped to AssetBalance.
 */
package com.brabelor.uco.pool.dayf.assetbalance.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.dayf.assetbalance.pojo.AssetBalance;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssetBalanceDao extends GeneralDao{
	private AssetBalanceSqlBuilder buildSql = null;

	/**
	 * Running totals row, held per DAO instance and shared by every call on it. queryByCondition
	 * resets its names and amounts, and the two helpers add to them. The same object is then
	 * appended to the returned list, so later calls change lists that were returned earlier.
	 */
	private AssetBalance sumBalance = new AssetBalance();
	public AssetBalanceDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The builder must be an AssetBalanceSqlBuilder, otherwise construction fails with a
		// ClassCastException; buildSql is used only by the getMoney and query methods below.
		buildSql = (AssetBalanceSqlBuilder) sqlBuilder;
	}

	/**
	 * @Description
	 * 查询当前日期之前最新账户资金的日期，查不到则取前一日
	 * @param connection
	 * @param portCode
	 * @param currDate
	 * @return
	 * @throws SQLException
	 */
	 public static java.sql.Date getMaxAccountCashDate(Connection connection,
			 String portCode, java.util.Date currDate) throws SQLException {
		 java.sql.Date stockDate = null;
		 // MAX yields a single row, which is NULL when the portfolio has no cash snapshot strictly
		 // before currDate; in that case the day before currDate is used instead.
		 String getStockDateSql = "SELECT MAX(D_CASH) AS D_STOCK FROM T_D_AI_ACCOUNT_CASH A WHERE A.C_PORT_CODE = ? " +
		  " AND A.D_CASH < ?";
		 ResultSet rs = null;
		 PreparedStatement pst = null;
		 try {
			 if (connection != null && portCode != null && currDate != null)
			 {
				 pst = connection.prepareStatement(getStockDateSql);
				 pst.setString(1, portCode);
				 pst.setDate(2, YssFun.toSqlDate(currDate));
				 rs = pst.executeQuery();
				 while (rs.next())
					 stockDate = rs.getDate("D_STOCK");
				 if (stockDate == null)
					 stockDate = YssFun.toSqlDate(YssFun.addDay(currDate, -1));
				 return stockDate;
			 }
		 }
		 catch (SQLException e) {
			 throw e;
		 }
		 finally {
			 DbFun.closeResultSetFinal(rs);
			 DbFun.closeStatementFinal(pst);
		 }
		 // Reached only when connection, portCode or currDate is null, in which case no query
		 // runs.
		 return null;
	 }
	 
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		try {
			conn = this.loadNewConnection();
			// paraMap must hold C_PORT_CODE and a D_BusiDate whose text parses as yyyy-MM-dd; a
			// missing key or a bad format ends up as the DataAccessException below.
			String portCode = paraMap.get("C_PORT_CODE").toString();

			java.util.Date currDate =new SimpleDateFormat("yyyy-MM-dd").parse(paraMap.get("D_BusiDate").toString());
			//先初始化这3个字段，如果查不到值则显示“合计”
			sumBalance.setC_Cash_Account_Name("合计");
			sumBalance.setC_Bank_Title("合计");
			sumBalance.setC_Bank_Account_Name("合计");
			//先初始化这两个数据，方便累加
			sumBalance.setC_Bank_Account_Money("0");
			sumBalance.setC_Cash_Account_Money("0");
			//1.查询集合账户T+0 和T+1的账户资金余额
			pojoList = this.queryAccountCash(conn,portCode,currDate);
			//2.查询T+0 和T+1内的所有银行账户流水(取最新的一条)
			pojoList = this.queryBankAccount(conn,portCode,currDate, pojoList);
			//3.合计
			pojoList.add(sumBalance);
		} catch (Exception e) {
			// Every failure, parse errors included, is wrapped with the underlying message; the
			// connection is still released in finally.
			throw new DataAccessException("核对失败：" + e.getMessage(), e);
		} finally {
			this.releaseConnection(conn);
		}
		return pojoList;
	}

	/**
	 * @Description
	 * 查询近2日（T,T+1）的现金头寸资金
	 * @param conn
	 * @param portCode
	 * @param currDate
	 * @return
	 */
	private List<BasePojo> queryAccountCash(Connection conn, String portCode,java.util.Date currDate) throws Exception{
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		ResultSet rs = null;
		PreparedStatement pst = null;
		try {
			// The balance is rolled forward: snapshot balances on the latest date before currDate
			// plus cash tasks executed after that date up to currDate, each signed by n_way.
			// Example: snapshot 100, a task of 50 with n_way 1 and one of 20 with n_way -1 give
			// 130.
			java.sql.Date maxStockDate = getMaxAccountCashDate(conn,portCode,currDate);
			StringBuffer sqlBuffer = new StringBuffer();
			// Each checked cash attribute row gets its n_days bucket; only rows of real type
			// 'cash' carry a c_ca_code, so 'sec' rows match nothing in the left join and add NULL
			// to the bucket sum.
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
			sqlBuffer.append("        where d.c_port_code = ? and d.d_exe > ? and d.d_exe <= ?)bb ");
			sqlBuffer.append(" on aa.c_ca_code = bb.c_ca_code ");
			// At most two rows come back, T+0 before T+1, and queryBankAccount relies on that
			// order when it merges by index.
			sqlBuffer.append(" where aa.n_days in (0, 1) ");
			sqlBuffer.append(" group by aa.n_days order by aa.n_days");
			pst = conn.prepareStatement(sqlBuffer.toString());
			pst.setString(1, portCode);
			pst.setDate(2, maxStockDate);
			pst.setString(3, portCode);
			pst.setDate(4, maxStockDate);
			pst.setDate(5, YssFun.toSqlDate(currDate));
			rs = pst.executeQuery();
			BigDecimal sumCashMoney = BigDecimal.ZERO;
			while (rs.next()){
				AssetBalance assetBalance = new AssetBalance();
				// A bucket whose accounts have no snapshot or task sums to NULL and is shown as
				// 0.00.
				BigDecimal balanceBigDecimal = rs.getBigDecimal("n_balance")==null ? BigDecimal.ZERO:rs.getBigDecimal("n_balance");
				if(rs.getInt("n_days")==0){
					assetBalance.setC_Cash_Account_Name("T+0头寸");
				}else if(rs.getInt("n_days")==1){
					assetBalance.setC_Cash_Account_Name("T+1头寸");
				}

				assetBalance.setC_Cash_Account_Money(YssFun.formatNumber(balanceBigDecimal, "#,##0.00"));
				sumCashMoney = sumCashMoney.add(balanceBigDecimal);
				pojoList.add(assetBalance);
			}
			// The stored total is read back by removing thousands separators, this method's sum is
			// added, and the result is formatted again. Example: "0" plus 1234.5 becomes
			// "1,234.50".
			sumBalance.setC_Cash_Account_Money(YssFun.formatNumber(new BigDecimal(Double.parseDouble(sumBalance.getC_Cash_Account_Money().replace(",", ""))).add(sumCashMoney), "#,##0.00"));
			return pojoList;
		}
		catch (Exception e){
			throw e;
		}
		finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}
	/**
	 * @Description
	 * 查询现金头寸对应的所有银行账户最新的一条余额日期和余额
	 * @param conn
	 * @param portCode
	 * @param currDate
	 * @param cashList
	 * @return
	 */
	private List<BasePojo> queryBankAccount(Connection conn, String portCode,java.util.Date currDate, List<BasePojo> cashList) throws Exception{
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		ResultSet rs = null;
		PreparedStatement pst = null;
		try {
			StringBuffer sqlBuffer = new StringBuffer();
			// Takes balance-flagged bank flows from the 60 days up to currDate, for bank accounts
			// tied to this portfolio's cash accounts that are configured in a checked T+0 or T+1
			// attribute. Grouping by balance and account can yield several rows per account; the
			// newest comes first because of the descending order.
			sqlBuffer.append("select max(w.d_trade) as d_trade,w.n_balance,w.c_open_acc_no_i from T_D_OD_BANK_FLOW w ");
			sqlBuffer.append(" join ");
			sqlBuffer.append("(select f.c_ca_code,f.c_open_acc_no from T_C_CP_FUND_ACC f ");
			sqlBuffer.append("    where f.c_ca_code is not null and length(trim(f.c_ca_code))>0 ");
			sqlBuffer.append("          and f.c_ca_code in (select a.c_code_real as c_ca_code from T_P_NS_CASH_ATTR_REAL a ");
			sqlBuffer.append("                           where a.c_cash_attr_code in( ");
			sqlBuffer.append("                                 select c_cash_attr_code from T_P_NS_CASH_ATTR ");
			sqlBuffer.append("                                 where n_check_state = 1 and n_days in(0,1)) ");
			sqlBuffer.append("							 and a.c_code_real in(");
			sqlBuffer.append("									select c_ca_code from T_P_BI_CASH_ACC where c_port_code = ?)");
			sqlBuffer.append("                           and a.c_real_type = 'cash') ");
			sqlBuffer.append(" )bb on w.c_open_acc_no_i = bb.c_open_acc_no ");
			sqlBuffer.append(" where w.c_balance_flag = '1' and w.d_trade <= ? and w.d_trade >= ? - 60");//只取最近60天的流水
			sqlBuffer.append(" group by w.n_balance,w.c_open_acc_no_i order by d_trade desc ");
			pst = conn.prepareStatement(sqlBuffer.toString());
			pst.setString(1, portCode);
			pst.setDate(2, YssFun.toSqlDate(currDate));
			pst.setDate(3, YssFun.toSqlDate(currDate));
			rs = pst.executeQuery();
			int i = 0;
			BigDecimal sumCashMoney = BigDecimal.ZERO;
			//相同账户只取日期最新的一条
			HashMap<String,String> bankAccountHashMap = new HashMap<String,String>();
			while (rs.next()){
				// Because rows arrive newest first, the first row per account is kept and any
				// older balance for it is skipped.
				if(bankAccountHashMap.containsKey(rs.getString("c_open_acc_no_i"))){
					continue;
				}else {
					bankAccountHashMap.put(rs.getString("c_open_acc_no_i"),YssFun.formatDate(rs.getDate("d_trade")));
				}
				AssetBalance assetBalance = null;
				// Merges by position: the i-th distinct account fills the bank columns of the i-th
				// cash row. Example: three accounts and two cash rows give T+0 with account 1, T+1
				// with account 2, and a row holding only account 3.
				if (i < cashList.size() && cashList.get(i) != null) {
					assetBalance = (AssetBalance) cashList.get(i);
				} else {
					assetBalance = new AssetBalance();
				}
				BigDecimal balanceBigDecimal = rs.getBigDecimal("n_balance")==null ? BigDecimal.ZERO:rs.getBigDecimal("n_balance");
				assetBalance.setC_Bank_Title("银行账户");
				assetBalance.setC_Bank_Account_Name(rs.getString("c_open_acc_no_i"));
				assetBalance.setC_Bank_Account_Money(YssFun.formatNumber(balanceBigDecimal, "#,##0.00"));
				assetBalance.setC_Bank_Account_Date(YssFun.formatDate(rs.getDate("d_trade")));
				pojoList.add(assetBalance);
				i++;
				sumCashMoney = sumCashMoney.add(balanceBigDecimal);
			}
			sumBalance.setC_Bank_Account_Money(YssFun.formatNumber(new BigDecimal(Double.parseDouble(sumBalance.getC_Bank_Account_Money().replace(",", ""))).add(sumCashMoney), "#,##0.00"));
			// With fewer accounts than cash rows, the cash rows not yet merged are appended
			// unchanged. Example: one account and two cash rows leave T+1 appended on its own.
			if(pojoList.size() < cashList.size()){
				//补齐剩余的头寸记录
				for(int j=pojoList.size();j<cashList.size();j++){
					pojoList.add(cashList.get(j));
				}
			}
			if(pojoList.size() == 0){
				pojoList.addAll(cashList);
			}
			return pojoList;
		}
		catch (Exception e){
			throw e;
		}
		finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * 金融工具查询
	 */
	public BigDecimal getMoneyBySec(String sec,String dateStr) {
		// Returns the N_ORIG_MONEY of the last row read, or zero when no row comes back. The
		// reference check against "" works because money keeps that literal when the loop never
		// runs; a NULL column makes new BigDecimal throw, which is reported as
		// DataAccessException.
		Connection conn = null;// 连接
		PreparedStatement pstmt = null;// 执行语句
		ResultSet rs = null;// 游标
		String sql = "";// sql语句
		String money = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.getMoneyBySec(sec, dateStr);
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			// The connection is switched back to auto-commit right after the query, before the
			// rows are read.
			conn.commit();
			conn.setAutoCommit(true);

			while (rs.next()) {
				money = rs.getString("N_ORIG_MONEY");
			}
			if (money != "") {
				return new BigDecimal(money);
			} else {
				return BigDecimal.ZERO;
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	/**
	 * 现金查询
	 */
	public BigDecimal getMoneyByCash(String cash,String dateStr) {
		Connection conn = null;// 连接
		PreparedStatement pstmt = null;// 执行语句
		ResultSet rs = null;// 游标
		String sql = "";// sql语句
		String money = "";
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.getMoneyByCash(cash, dateStr);
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			conn.setAutoCommit(true);

			while (rs.next()) {
				money = rs.getString("N_ORIG_MONEY");
			}
			if (money != "") {
				return new BigDecimal(money);
			} else {
				return BigDecimal.ZERO;
			}
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * 持仓查询
	 */
	public List<BasePojo> queryStock(String code, String dateStr) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;// 连接
		PreparedStatement pstmt = null;// 执行语句
		ResultSet rs = null;// 游标
		String sql = "";// sql语句
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(super.dbNameResolver, super.sqlbuilder);
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.queryStock(code, dateStr);
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			while (rs.next()) {
				BasePojo pojo = rsTools.ResultToBeanGeneric(rs, AssetBalance.class);
				pojoList.add(pojo);
			}
			conn.setAutoCommit(true);
			return pojoList;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}
	
	/**
	 * 属性金额查询
	 */
	public List<BasePojo> queryAttributeMoney(String code, String dateStr) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;// 连接
		PreparedStatement pstmt = null;// 执行语句
		ResultSet rs = null;// 游标
		String sql = "";// sql语句
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(super.dbNameResolver, super.sqlbuilder);
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			sql = buildSql.queryAttributeMoney(code, dateStr);
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();
			conn.commit();
			while (rs.next()) {
				BasePojo pojo = rsTools.ResultToBeanGeneric(rs, AssetBalance.class);
				pojoList.add(pojo);
			}
			conn.setAutoCommit(true);
			return pojoList;
		} catch (Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
	}

	
}
