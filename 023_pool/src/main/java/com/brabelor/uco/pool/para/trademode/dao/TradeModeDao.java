/*
 * Reads trade mode rows into TradeMode objects, as lists, as a code-to-name map or as a single
 * record. Every method takes a fresh connection from the pool, turns auto-commit off, runs one
 * prepared query, maps rows with ResultSetTools against the TradeModeSqlBuilder, and in finally
 * closes the result set, statement and connection in that order. Any exception is rethrown as
 * DataAccessException with the cause's message appended. Statement text comes from
 * TradeModeSqlBuilder except in getDataListByTypes, which holds its own.
 */
package com.brabelor.uco.pool.para.trademode.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.pool.support.dataservice.comm.pojo.TradeMode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeModeDao extends GeneralDao {

	private TradeModeSqlBuilder buildSql = null;
    
    public TradeModeDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        // The builder must be a TradeModeSqlBuilder: any other SQLBuilder fails with
        // ClassCastException here, since the query methods call its own statement getters.
        buildSql = (TradeModeSqlBuilder)sqlBuilder;
    }
    
    /**
     * Returns an empty list, not null, when the query yields no rows.
     */
    public List<TradeMode> getAllDataList() throws ServiceException {
        List<TradeMode> pojoList = new ArrayList<TradeMode>();
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSetTools rsTools = null;
        TradeMode t = null;
        try {
            rsTools = new ResultSetTools(dbNameResolver, buildSql);
            conn = this.loadNewConnection();
            conn.setAutoCommit(false);
            
            String sql = "select * from T_P_BI_NS_TMODE";
            sql = TradeModeSqlBuilder.getAllDataSql();
            pstmt = conn.prepareStatement(sql);
            logger.debug(sql);
            rs = pstmt.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            while(rs.next()) {
                t = (TradeMode)rsTools.ResultToBeanGeneric(rs, TradeMode.class);
                pojoList.add(t);
            }
            return pojoList;
        } catch(Exception ex) {
            throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pstmt);
            releaseConnection(conn);
        }
    }
    
    /**
     * Only check-state-1 rows whose mode code is one of the given types are selected.
     */
    public List<BasePojo> getDataListByTypes(String[] types) {
		Connection conn= null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<BasePojo> list = new ArrayList<BasePojo>();
		try {
			conn = this.loadNewConnection();
			conn.setAutoCommit(false);
			// TABLE(?) turns the array bound at parameter 1 into rows, so the IN test matches any
			// element of types without building a variable-length list of placeholders.
			String sql = "select t.* from T_P_BI_NS_TMODE t WHERE t.n_check_state = 1 and t.C_MODE_CODE IN (SELECT * FROM TABLE(?))";
			ps = conn.prepareStatement(sql);
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, buildSql);
			// sqlOverLongCondition turns the Java array into a java.sql.Array on this connection,
			// so it has to run after the connection is loaded.
			ps.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(types, conn));
			rs = ps.executeQuery();
			while(rs.next()) {
				BasePojo pojo = rsTools.ResultToBeanGeneric(rs,
						TradeMode.class);
				list.add(pojo);
			}
			conn.setAutoCommit(true);
			return list;
		} catch(Exception ex) {
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(ps);
			this.releaseConnection(conn);
		}
	}
    
    public HashMap<String,String> getKeyConvertMap(List<String> listKey) throws Exception
    {
    	HashMap<String,String> keyValueMap = new HashMap<String,String>();
    	
    	Connection conn = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	String sql = "";
    	ResultSetTools rsTools = null;
    	TradeMode t = null;
    	
    	try
    	{
    		// Sized to the list so toArray fills this same array in place; a null listKey fails
    		// here and is rethrown as DataAccessException.
    		String[] strArr = new String[listKey.size()];
    		
    		rsTools = new ResultSetTools(dbNameResolver, buildSql);
    		conn = this.loadNewConnection();
    		conn.setAutoCommit(false);
    		
    		sql = buildSql.getAllDataSqlByKeys();
    		pstmt = conn.prepareStatement(sql);
    		listKey.toArray(strArr);
    		pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(strArr, conn));
    		logger.debug(sql);
    		rs = pstmt.executeQuery();
    		conn.commit();
    		conn.setAutoCommit(true);
    		
    		while(rs.next()) 
    		{
    			t = (TradeMode)rsTools.ResultToBeanGeneric(rs, TradeMode.class);
    			// Keys are mode codes and values mode names; if two rows share a code, the later
    			// row's name replaces the earlier one.
    			keyValueMap.put(t.getC_MODE_CODE(), t.getC_MODE_NAME());
    		}
    		
    		return keyValueMap;
    		
    	} 
    	catch(Exception ex) 
    	{
    		throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
    	}
    	finally 
    	{
    		closeResultSetFinal(rs);
    		closeStatementFinal(pstmt);
    		releaseConnection(conn);
    	}
    }
    
    
public TradeMode getDataByCode(String code) throws Exception
{
	Connection conn = null;
	PreparedStatement pstmt = null;
	ResultSet rs = null;
	String sql = "";
	ResultSetTools rsTools = null;
	TradeMode t = null;
	
	try
	{
		rsTools = new ResultSetTools(dbNameResolver, buildSql);
		conn = this.loadNewConnection();
		conn.setAutoCommit(false);
		
		sql = buildSql.getDataByCode();
		pstmt = conn.prepareStatement(sql);
		pstmt.setString(1, code);
		logger.debug(sql);
		rs = pstmt.executeQuery();
		conn.commit();
		conn.setAutoCommit(true);
		
		// Each row overwrites t, so with several matches the last one read is returned, and with
		// none the result is null.
		while(rs.next()) 
		{
			t = (TradeMode)rsTools.ResultToBeanGeneric(rs, TradeMode.class);
		}
		
		return t;
		
	} 
	catch(Exception ex) 
	{
		throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
	}
	finally 
	{
		closeResultSetFinal(rs);
		closeStatementFinal(pstmt);
		releaseConnection(conn);
	}
}

    
    public HashMap<String,String> getKeyConvertMap() {
    	HashMap<String,String> keyValueMap = new HashMap<String,String>();
    	
    	Connection conn = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	StringBuffer sql = new StringBuffer();
    	ResultSetTools rsTools = null;
    	TradeMode t = null;
    	
    	try
    	{
    		rsTools = new ResultSetTools(dbNameResolver, buildSql);
    		conn = this.loadNewConnection();
    		conn.setAutoCommit(false);
    		
    		// The statement text is whatever getCommonQuerySqlBuf writes into this empty buffer;
    		// no parameters are bound.
    		TradeModeSqlBuilder.getCommonQuerySqlBuf(sql);
    		pstmt = conn.prepareStatement(sql.toString());
    		logger.debug(sql.toString());
    		rs = pstmt.executeQuery();
    		conn.commit();
    		conn.setAutoCommit(true);
    		
    		while(rs.next()) 
    		{
    			t = (TradeMode)rsTools.ResultToBeanGeneric(rs, TradeMode.class);
    			// Same code-to-name mapping as the keyed overload, here over every row the common
    			// query returns.
    			keyValueMap.put(t.getC_MODE_CODE(), t.getC_MODE_NAME());
    		}
    		
    		return keyValueMap;
    		
    	} 
    	catch(Exception ex) 
    	{
    		throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
    	}
    	finally 
    	{
    		closeResultSetFinal(rs);
    		closeStatementFinal(pstmt);
    		releaseConnection(conn);
    	}
    }
    
}
