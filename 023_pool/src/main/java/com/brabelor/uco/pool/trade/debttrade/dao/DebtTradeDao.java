/*
 * Reads debt trade rows from T_D_NS_TRADE using SQL from DebtTradeSqlBuilder, which the
 * constructor keeps as buildSql for the custom queries. Each method takes a fresh connection and
 * binds parameters in the order the matching builder SQL declares its placeholders. Each one
 * closes the result set, statement and connection in finally and rethrows any failure as
 * DataAccessException. querySGMoney turns subscription and redemption rows into a net amount.
 */
package com.brabelor.uco.pool.trade.debttrade.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.uco.pool.trade.debttrade.pojo.DebtTrade;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 普通负债 数据访问组件，处理数据库层面的操作
 */
public class DebtTradeDao extends GeneralDao {
	private DebtTradeSqlBuilder buildSql;
    public DebtTradeDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        // The cast throws ClassCastException unless the builder passed in is a
        // DebtTradeSqlBuilder.
        buildSql = (DebtTradeSqlBuilder) sqlBuilder;
	}
    
    public String queryTdNo(String tdNo){
    	Connection conn = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	String sql = "";
    	String tdno = null;
    	try {
    		
    		conn = loadNewConnection();
            conn.setAutoCommit(false);
            sql = buildSql.queryTdNoSql(tdNo);
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, tdNo);
            rs = pstmt.executeQuery();
            
            conn.commit();
            conn.setAutoCommit(true);
            
            // If several rows match, the last one read wins; with no match the method returns
            // null.
            while(rs.next()){
            	tdno = rs.getString("TDNO");
            }
            
            return tdno;
		} catch (Exception ex) {
			
			 throw new DataAccessException("查询失败："+ex.getMessage(), ex);
		}finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
		    releaseConnection(conn);
		}	
    }
    
    public List<BasePojo> queryDataConditionById(String taskNo,String type) 
    {
    	Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BasePojo> pojos = new ArrayList<>();
		try 
		{
			conn = loadNewConnection();
			conn.setAutoCommit(false);
    		ResultSetTools tools = new ResultSetTools(dbNameResolver, new DebtTradeSqlBuilder());
    		String sql = buildSql.queryRealSql(taskNo, type);
    		ps = conn.prepareStatement(sql);
    		// Order matters: queryRealSql puts C_TD_TYPE first and C_TASK_NO second.
    		ps.setString(1, type);
    		ps.setString(2, taskNo);
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				DebtTrade pojo = tools.ResultToBeanGeneric(rs, DebtTrade.class);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
			return pojos;
		}
		catch (Exception ex) {
			throw new DataAccessException("根据关联表查询普通负债信息失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
		    releaseConnection(conn);
		}
    } 
    
    public String querySGMoney(String c_sec_code) 
    {
    	Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		BigDecimal totalSGMoney = BigDecimal.ZERO;
		BigDecimal totalHGMoney = BigDecimal.ZERO;
		String totalMoney = "0";
		try 
		{
			conn = loadNewConnection();
			conn.setAutoCommit(false);
            String sql = buildSql.querySGMoney(c_sec_code);
            ps = conn.prepareStatement(sql);
            // Both placeholders take the same security code, one for the subscription branch and
            // one for the redemption sum.
            ps.setString(1, c_sec_code);
            ps.setString(2, c_sec_code);
            rs = ps.executeQuery();
            while(rs.next()){
            	
            	String c_dt_code = rs.getString("C_DT_CODE");
            	Date d_sett_first = rs.getDate("D_SETT_FIRST");
            	BigDecimal n_td_money = rs.getBigDecimal("N_TD_MONEY");
            	String C_DV_LOCK_RANS = rs.getString("C_DV_LOCK_RANS");
            	
            	// The single FZJY_SH row carries the summed redemptions and is assigned, not
            	// added; when there are none its sum is null and totalHGMoney stays zero. Other
            	// rows are subscriptions: a RED_WU row always counts, and any other row counts
            	// only when the two dateDiff checks do not both hold, which skips rows whose
            	// one-month window starting at d_sett_first contains today.
            	if(c_dt_code != null && "FZJY_SH".equals(c_dt_code) && n_td_money != null){
            		totalHGMoney = n_td_money;
        		}else if(C_DV_LOCK_RANS != null && "RED_WU".equals(C_DV_LOCK_RANS) && n_td_money != null) {
        			totalSGMoney = totalSGMoney.add(n_td_money);
        		}else{
        			Date endDate = YssFun.addMonth(d_sett_first, 1);
        			Date currentDate = new Date();
        			if(!(YssFun.dateDiff(d_sett_first, currentDate) >= 0 && YssFun.dateDiff(endDate, currentDate) <= 0)){
        				if(n_td_money != null) {
        					totalSGMoney = totalSGMoney.add(n_td_money);
        				}
        			}
        		}
            }
            conn.setAutoCommit(true);
            // Example: subscriptions of 100 (RED_WU) and 50 (outside its window), with redemptions
            // summing to 30, give 150 - 30 = "120".
            totalMoney = totalSGMoney.subtract(totalHGMoney).toString();
            return totalMoney;

		}
		catch (Exception ex) {
			throw new DataAccessException("查询普通负债信息失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(ps);
		    releaseConnection(conn);
		}
    }
}
