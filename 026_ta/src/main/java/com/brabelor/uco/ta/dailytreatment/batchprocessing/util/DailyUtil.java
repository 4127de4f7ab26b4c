/*
 * Supplies the daily batch run with database lookups and updates: the working date, per-fund net
 * values, distributor and account checks, the next free investor account number, the business
 * processing order per fund, and generic update execution. Each public method opens its own
 * connection from the inherited pool and runs one to three prepared statements. In finally it
 * closes result sets and statements and then releases the connection, so calls share no state and
 * can be made in any order. Several lookups return null rather than an empty collection when
 * nothing matches, so callers must check for null.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.util;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DailyUtil extends GeneralDao {

	public DailyUtil(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}
	
	
	
	/**
	 * Reads only the first row returned; with no rows the result stays null.
	 */
	public Date getWordday() throws SQLException{
		Date ywDate = null;
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sqlbuff = new StringBuffer();
		try {
			sqlbuff.append("SELECT D_DATE FROM TABLE_NAME ");
		 
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sqlbuff.toString());			
			rs = pstmt.executeQuery();
			if (rs.next()) {
				ywDate = rs.getDate("D_DATE");
			}								
		} catch (SQLException ex) {			
			throw ex;
		}  finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		
		return ywDate;
	}
	
	//获取净值
	public HashMap<String, Double> getNAV(Date ywDate) throws SQLException{
		HashMap<String, Double> nav = null;
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sqlbuff = new StringBuffer();
		try {
			sqlbuff.append("SELECT FUND_CODE AS FundCode, N_NAV AS NAV FROM T_TA_P_NVA WHERE D_NVA_DATE = ? ");
		 
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sqlbuff.toString());			
			pstmt.setDate(1, new java.sql.Date(ywDate.getTime()));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				if(nav == null) nav = new HashMap<String, Double>();
				
				// A fund code repeated in the result set keeps the NAV of the last row read.
				nav.put(rs.getString("FundCode"), rs.getDouble("NAV"));
			}								
		} catch (SQLException ex) {			
			throw ex;
		}  finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		
		return nav;
	}
	
	//获取计提
	public HashMap<String, Double> getIncome(Date ywDate) throws SQLException{
		HashMap<String, Double> income = null;
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sqlbuff = new StringBuffer();
		try {
			sqlbuff.append("SELECT D_DATE FROM TABLE_NAME ");
		 
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sqlbuff.toString());			
			rs = pstmt.executeQuery();
			while (rs.next()) {
				if(income == null) income = new HashMap<String, Double>();
				
				income.put(rs.getString("FundCode"), rs.getDouble("income"));
			}								
		} catch (SQLException ex) {			
			throw ex;
		}  finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		
		return income;
	}
	

	
	/**
	 * 判断TA模块系统样本分配表是否包含销售商
	 * @param disCode
	 * @return
	 * @throws SQLException
	 */
	public boolean isTaAllocationAccount(String disCode) throws SQLException{
		boolean isTa = true;
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		if(disCode ==null || disCode.length()<=0) return isTa;
		
		try {
			StringBuffer sqlbuff = new StringBuffer();
			sqlbuff.append("SELECT DistributorCode FROM T_TA_S_DISTRIBUTOR A WHERE PreassignedAccount = '1' AND DistributorCode = ? ");
		 
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sqlbuff.toString());
			pstmt.setString(1, disCode);					
			rs = pstmt.executeQuery();
			if (rs.next()) {
				isTa = false;
			}								
		} catch (SQLException ex) {			
			throw ex;
		}  finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		
		
		return isTa;
	}
	
	/**
	 * 获取投资者账户
	 */
	public String getNewTAAccountID() throws SQLException {
		StringBuffer sqlbuff = new StringBuffer();
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		PreparedStatement pstmt2 = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		String accountId = "";
		try {
			conn = this.loadNewConnection();

			// Takes the highest numeric ID below the smallest checked PreStartNo, or over all
			// accounts when no checked range exists, adds one, and zero-pads with FM000000000000.
			// The aggregate always yields one row, and NVL turns an empty table into
			// "000000000001".
			sqlbuff.append("SELECT TO_CHAR(NVL(MAX(TO_NUMBER(TAAccountID)),0)+1,'FM000000000000') AS TAAccountID FROM T_TA_A_ACCOUNT ");
			sqlbuff.append("WHERE (TO_NUMBER(TAAccountID)<(SELECT MIN(PreStartNo) FROM T_TA_S_PRE_ACCOUNT WHERE N_CHECK_STATE = 1) ");
			sqlbuff.append("OR (SELECT MIN(PreStartNo) FROM T_TA_S_PRE_ACCOUNT WHERE N_CHECK_STATE = 1) IS NULL) ");

			pstmt = conn.prepareStatement(sqlbuff.toString());
			rs = pstmt.executeQuery();
			if (rs.next()) {
				accountId = rs.getString("TAAccountID");
			}

			sqlbuff.setLength(0);
			// A result of 0 means no checked preassigned range exists, and the first candidate is
			// kept.
			sqlbuff.append("SELECT NVL(MIN(PreStartNo),0) AS PreStartNo FROM T_TA_S_PRE_ACCOUNT WHERE N_CHECK_STATE = 1");
			pstmt1 = conn.prepareStatement(sqlbuff.toString());
			rs1 = pstmt1.executeQuery();
			if (rs1.next()) {
				if(!"0".equalsIgnoreCase(rs1.getString("PreStartNo"))){
					// Compared as numbers because the IDs are zero-padded strings.
					if(Double.parseDouble(accountId) >= Double.parseDouble(rs1.getString("PreStartNo"))){
						sqlbuff.setLength(0);
						// Continues numbering after the larger of the highest existing ID at or
						// above the largest PReEndNo and PReEndNo itself, so new IDs land above
						// every preassigned block.
						sqlbuff.append("SELECT TO_CHAR(NVL(MAX(TO_NUMBER(TAAccountID)),(SELECT MAX(PReEndNo) FROM T_TA_S_PRE_ACCOUNT WHERE N_CHECK_STATE = 1))+1,'FM000000000000') AS TAAccountID FROM T_TA_A_ACCOUNT ");
						sqlbuff.append("WHERE TO_NUMBER(TAAccountID)>=(SELECT MAX(PReEndNo) FROM T_TA_S_PRE_ACCOUNT WHERE N_CHECK_STATE = 1) ");

						pstmt2 = conn.prepareStatement(sqlbuff.toString());
						rs2 = pstmt2.executeQuery();
						if (rs2.next()) {
							accountId = rs2.getString("TAAccountID");
						}
					}	
				}
			}

		} catch (SQLException ex) {
			throw ex;
		} finally {
			closeResultSetFinal(rs,rs1,rs2);
			closeStatementFinal(pstmt,pstmt1);
			closeStatementFinal(pstmt2);
			this.releaseConnection(conn);
		}

		return accountId;
	}
	
	
	/**
	 * 判断TA投资者账户是否存在
	 * @param accountId
	 * @return
	 * @throws SQLException
	 */
	public boolean isTaAccountIDExist(String accountId) throws SQLException{
		boolean isID = false;
		
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		// Null or empty IDs return false without a query.
		if(accountId ==null || accountId.length()<=0) return isID;
		
		try {
			StringBuffer sqlbuff = new StringBuffer();
			sqlbuff.append("SELECT TAAccountID FROM T_TA_A_ACCOUNT A WHERE TAAccountID = ? ");
			
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sqlbuff.toString());
			pstmt.setString(1, accountId);	
			rs = pstmt.executeQuery();
			if (rs.next()) {
				isID = true;
			}								
		} catch (SQLException ex) {			
			throw ex;
		}  finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		
		
		return isID;
	}
	
	
	/**
	 * Runs one DML statement with the given parameters bound in order, and returns the affected
	 * row count. A failure prints its stack trace before being rethrown.
	 */
	public int execSql(String strSql ,Object[] param) throws SQLException{
		Connection conn = null;
		PreparedStatement pstmt = null;	
		int number = 0;
		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(strSql);
			setPreStatementParams(pstmt, param);
			number = pstmt.executeUpdate();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}  finally {
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return number;
	}
	
	/**
	 * The same as the parameterised overload but with no binding, so the SQL must hold no
	 * placeholders.
	 */
	public int execSql(String strSql) throws SQLException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		int number = 0;
		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(strSql);
			number = pstmt.executeUpdate();
		} catch (SQLException ex) {
			throw ex;
		}  finally {
			closeStatementFinal(pstmt);
			this.releaseConnection(conn);
		}
		return number;
	}
	
	/**
	 * 预编译，将参数注入占位符
	 * @param pst 
	 * @param paramsList 
	 * @throws SQLException 
	 */
	public static void setPreStatementParams(PreparedStatement pst,Object[] paramsList) throws SQLException{
		if(pst == null || paramsList == null || paramsList.length == 0) return;
		setPreStatementParams(pst,Arrays.asList(paramsList));
	}
	
	/**
	 * 预编译，将参数注入占位符
	 * @param pst 
	 * @param paramsList 
	 * @throws SQLException 
	 */
	public static void setPreStatementParams(PreparedStatement pst,List<Object> paramsList) throws SQLException{
		
		if(pst == null || paramsList == null || paramsList.isEmpty()) return;

		int i=1;
		java.sql.Date sqlDate = null;
		for(Object objValue : paramsList){
			if(objValue instanceof String){ 
				pst.setString(i++, (String)objValue);
			}else if(objValue instanceof java.util.Date){
				sqlDate = new java.sql.Date(((java.util.Date)objValue).getTime());
				pst.setDate(i++, sqlDate);
			}else if(objValue instanceof java.sql.Date){ 
				pst.setDate(i++, (java.sql.Date)objValue);
			}else if(objValue instanceof Double){
				pst.setDouble(i++, (Double)objValue);
			}else if(objValue instanceof Integer){
				pst.setInt(i++, (Integer)objValue);
			}else if(objValue instanceof BigDecimal){
				pst.setBigDecimal(i++, (BigDecimal)objValue);
			}else if(objValue instanceof Array){
				pst.setArray(i++, (Array)objValue);
			}else{
				pst.setObject(i++, objValue);
			}
		}
	}
	
	/**
	 * Both queries run on the same connection. Returns the business codes in ascending
	 * BusinessOrder, or null if neither the fund nor PUB has rows.
	 */
	public ArrayList<String> getBusinessOrder(String fundCode) throws SQLException{
		ArrayList<String> listorder = null;
		
		Connection conn = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		StringBuffer buffer = new StringBuffer();
		
		try {
			conn = this.loadNewConnection();
			//按基金代码获取业务顺序
			if(fundCode !=null && fundCode.length() > 0){
				buffer.append("SELECT BusinessCode FROM T_TA_BUSINESS_ORDER a WHERE FunctionType = 'BUS' ");
				buffer.append("AND FundCode = ? ORDER BY BusinessOrder");
			 
				pstmt = conn.prepareStatement(buffer.toString());
				pstmt.setString(1, fundCode);
				rs = pstmt.executeQuery();
				while(rs.next()){
					if(listorder == null) listorder = new ArrayList<String>();
					listorder.add(rs.getString("BusinessCode"));
				}
			}
			
			//未配置时取公共(PUB)业务顺序
			if(listorder == null){
				buffer.setLength(0);
				buffer.append("SELECT BusinessCode FROM T_TA_BUSINESS_ORDER a WHERE FunctionType = 'BUS' ");
				buffer.append("AND FundCode = 'PUB' ORDER BY BusinessOrder");
				 
				pstmt1 = conn.prepareStatement(buffer.toString());			
				rs1 = pstmt1.executeQuery();
				while(rs1.next()){
					if(listorder == null) listorder = new ArrayList<String>();
					listorder.add(rs1.getString("BusinessCode"));
				}
			}
		} catch (SQLException ex) {			
			throw ex;
		}  finally {
			closeResultSetFinal(rs);
			closeResultSetFinal(rs1);
			closeStatementFinal(pstmt);
			closeStatementFinal(pstmt1);
			this.releaseConnection(conn);
		}
		
		return listorder;
	}
	
	/**
	 * The fund code is ignored, and every fund is reported as the income type.
	 */
	public String getProductType(String fundCode){
		return BusinessCode.INCOME_TYPE;
	}
	
	/**
	 * The fund code is ignored, and the result is always the daily type.
	 */
	public String getCarryType(String fundCode){
		return BusinessCode.TYPE_DAY;
	}

}
