/*
 * Reads fee balances for the report. Both public methods need ARRAY_C_PORT_CODE in the map and
 * take the business date from D_TRADE_START, or from the current time if it is absent. They then
 * ask AdmStockStats for a stock date and have FeeStandBookSqlBuilder build the SQL from it. The
 * map's values are bound to the placeholders in list order and the query runs on a new connection,
 * returning either FeeStandBook rows or a single count. Result set, statement and connection are
 * released in finally, and any exception is rethrown as DataAccessException.
 */
package com.brabelor.uco.pool.report.feestandbook.dao;

import com.brabelor.dayf.actProvider.statistic.stock.AdmStockStats;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.pool.report.feestandbook.pojo.FeeStandBook;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 费用台账daoImpl类
 */
public class FeeStandBookDao extends GeneralDao {

	/**
	 * The builder passed in must be a FeeStandBookSqlBuilder; any other SQLBuilder makes the cast
	 * throw ClassCastException.
	 */
	public FeeStandBookDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);
		sqlbuilder = (FeeStandBookSqlBuilder)sqlBuilder;
	}

	/**
	 * Although declared after the constructor, this initializer runs before the constructor body,
	 * so its null does not overwrite the builder stored there.
	 */
	private FeeStandBookSqlBuilder sqlbuilder = null;
	
	/**
	 * 根据条件查询费用台账
	 * 
	 * @param paraMap
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<BasePojo> queryDataConditionById(HashMap<String, Object> paraMap) {
		List<String> paraNameList = getParaName(paraMap);
		String portCode = "";
		List<BasePojo> pojos = new ArrayList<BasePojo>();
		// Without a port code no query runs and an empty list is returned.
		if (paraMap.get("ARRAY_C_PORT_CODE") == null) return pojos;
		portCode=(String) paraMap.get("ARRAY_C_PORT_CODE");
    	Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Date currDate = null;
		// A present start date is read as a yyyy-MM-dd string and becomes the upper bound of the
		// accounted entries in getAllSql.
		if (paraMap.get("D_TRADE_START") == null) {
			currDate = new Date();
		} else {
			String datestr = (String) paraMap.get("D_TRADE_START");
			try {
				currDate = YssFun.toDate(datestr,"yyyy-MM-dd");
			} catch (YssException e) {
				e.printStackTrace();
			}
		}
		String date = "";	
		try {
			conn = loadNewConnection();
			// The date AdmStockStats returns for these ports and currDate becomes the snapshot
			// date used in the SQL; if it returns null, date stays empty.
			java.sql.Date recentDate = AdmStockStats.getLastStockDate(conn,portCode,currDate);
	        if(recentDate !=null){
	        	Date d_date = new Date(recentDate.getTime());
	        	date = YssFun.formatDate(d_date,"yyyy-MM-dd");
	        }
			conn.setAutoCommit(false);
			ResultSetTools tools = new ResultSetTools(dbNameResolver,new FeeStandBookSqlBuilder());
			String sql = sqlbuilder.getMyQueryConditionSql(paraNameList,date,currDate);
			pstmt = conn.prepareStatement(sql);
			// Placeholders appear only when setWhereSql added a condition for ARRAY_C_PORT_CODE or
			// ARRAY_C_FEE_CODE.
			if (sql.indexOf("?") > -1) {
				int index = 1;
				for (String valueFieldName : paraNameList) {
					// These names never produce a placeholder, so they are skipped without
					// advancing index. Every other name takes the next position, so the remaining
					// names must match the question marks one to one.
					if("N_CHECK_STATE".equals(valueFieldName) || "D_TRADE_START".equals(valueFieldName)){
						continue;
					}
					// ARRAY_ values are turned into a database array by OraDbTool, and that array
					// feeds a TABLE(?) subquery.
					if (valueFieldName.startsWith("ARRAY_")) {
						pstmt.setArray(
								index,
								OraDbTool.newInstance().sqlOverLongCondition(
										String.valueOf(paraMap.get(valueFieldName)),conn));
					} else {
						Object paraValue = paraMap.get(valueFieldName);
						// A java.util.Date is converted because setDate only accepts
						// java.sql.Date.
						if (paraValue instanceof Date) {
							java.sql.Date dateValue = new java.sql.Date(
									((Date) paraValue).getTime());
							pstmt.setDate(index, dateValue);
						} else {
							pstmt.setObject(index, paraValue);
						}
					}
					index += 1;
				}
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Each row is mapped into a FeeStandBook by column alias, which is why the SQL
				// renames its columns to the FeeStandBookColumnName values.
				FeeStandBook pojo = (FeeStandBook) tools.ResultToBeanGeneric(rs,FeeStandBook.class);
				pojos.add(pojo);
			}
			conn.setAutoCommit(true);
			return pojos;
		} catch (Exception ex) {
			throw new DataAccessException("查询费用余额失败！" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * 带入参查询费用台账数据条数
	 *
	 * @return
	 */
	public int queryByConditionCount(HashMap<String, Object> paraMap ) {
		String portCode = "";
		if (paraMap.get("ARRAY_C_PORT_CODE") == null) return 0;
		portCode=(String) paraMap.get("ARRAY_C_PORT_CODE");
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		int recCount = 0;
		Date currDate = null;
		if (paraMap.get("D_TRADE_START") == null) {
			currDate = new Date();
		} else {
			String datestr = (String) paraMap.get("D_TRADE_START");
			try {
				currDate = YssFun.toDate(datestr,"yyyy-MM-dd");
			} catch (YssException e) {
				e.printStackTrace();
			}
		}
		String date = "";
		try {
			 conn =  loadNewConnection();
			 java.sql.Date recentDate = AdmStockStats.getLastStockDate(conn,portCode,currDate);
		        if(recentDate!=null){
		        	Date d_date = new Date(recentDate.getTime());
		        	date = YssFun.formatDate(d_date,"yyyy-MM-dd");
		        }
			List<String> paraNameList =getParaName(paraMap);
			sql = sqlbuilder.getMyQueryConditionCountSql(paraNameList,date,currDate);
			pstmt = conn.prepareStatement(sql);
			// When SqlUtil reports a search-type entry among the names, the last name is dropped
			// so that it is not bound to a placeholder.
			if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
				paraNameList.remove(paraNameList.size() - 1);
			}
			if (sql.indexOf("?") > -1) {
				int index = 1;
				Object paraValue = null;
				for (String valueFieldName : paraNameList) {
					if("N_CHECK_STATE".equals(valueFieldName) || "D_TRADE_START".equals(valueFieldName)){
						continue;
					}
					if (valueFieldName.startsWith("ARRAY_")) {
						pstmt.setArray(
								index,
								OraDbTool.newInstance().sqlOverLongCondition(
										String.valueOf(paraMap.get(valueFieldName)),conn));
					} else {
						paraValue = paraMap.get(valueFieldName);
						if (paraValue instanceof Date) {
							java.sql.Date dateValue = new java.sql.Date(
									((Date) paraValue).getTime());
							pstmt.setDate(index, dateValue);
						} else {
							pstmt.setObject(index, paraValue);
						}
					}
					index += 1;
				}
			}
			rs = pstmt.executeQuery();
			// The wrapped COUNT(*) query returns one row, and its first column is the number of
			// balance rows.
			while (rs.next()) {
				recCount = rs.getInt(1);
			}
			return recCount;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("条件查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

}
