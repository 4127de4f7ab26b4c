/*
 * Reads and writes futures info account rows for portfolio relations, using static SQL from
 * MonitorFutureAccDataSqlBuilder rather than the builder's interface methods. Each method borrows
 * a fresh connection and binds either the comma-separated PORT_CODES value as an array parameter
 * or fields of the rows. It then releases the statement and connection in finally, and any failure
 * surfaces as BusinessException. The list queries show a stored password as six asterisks.
 * updateAccountAndPassword reads that same mask as "password unchanged", so the two must keep the
 * identical string.
 */
package com.brabelor.uco.monitor.external.futureData.dao;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.biz.BusinessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.uco.monitor.external.futureData.pojo.MonitorFutureAccData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorFutureAccDataDao  extends GeneralDao {
	
	public MonitorFutureAccDataDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast requires a MonitorFutureAccDataSqlBuilder; passing any other SQLBuilder fails
		// here with ClassCastException.
		this.sqlbuilder = (MonitorFutureAccDataSqlBuilder) sqlBuilder;
	}
	
	/**
	 * Rows come from the LEFT JOIN query, so a portfolio relation with no stored account still
	 * appears, with null C_IDEN, login site, account and password.
	 */
	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
		List<BasePojo> pojoList=new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			String sql = MonitorFutureAccDataSqlBuilder.getDetailFutureAccData();
			pstmt=conn.prepareStatement(sql);
			// PORT_CODES is turned to text and split on commas, so "P01,P02" gives two codes for
			// the TABLE(?) filter; a missing key yields the single code "null".
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("PORT_CODES")).split(","),conn));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				MonitorFutureAccData result = new MonitorFutureAccData();
				
				result.setC_IDEN(rs.getString("C_IDEN"));
				result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
				result.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
				result.setC_RELA_CODE(rs.getString("C_RELA_CODE"));
				result.setC_TD_CHAN_NAME(rs.getString("C_TD_CHAN_NAME"));
				result.setC_MKT_NAME(rs.getString("C_MKT_NAME"));
				result.setC_LOGIN_SITE(rs.getString("C_LOGIN_SITE"));
				result.setC_ACCOUNT(rs.getString("C_ACCOUNT"));
				
				//密码掩码显示
				if(rs.getString("C_PASSWORD") != null) {
					result.setC_PASSWORD("******");
				}
				pojoList.add(result);
			}
		} catch (Exception ex) {
			throw new BusinessException("查询期货资讯账户出错!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}
	
	/**
	 * Counts by running the full unpaged query and taking the list size, so the count always
	 * agrees with the rows queryByCondition returns.
	 */
	public int queryByConditionCount(HashMap<String, Object> paraMap) {
		return this.queryByCondition(paraMap, this.getClass()).size();
	}
	
	@Override
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		List<BasePojo> pojoList=new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			String sql = MonitorFutureAccDataSqlBuilder.getDetailFutureAccData();
			// The inherited buildPagingSql rewrites the statement for the requested page, and the
			// port-code array is then bound to the first placeholder exactly as in the unpaged
			// query.
			sql = this.buildPagingSql(sql,page);
			pstmt=conn.prepareStatement(sql);
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("PORT_CODES")).split(","),conn));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				MonitorFutureAccData result = new MonitorFutureAccData();
				
				result.setC_IDEN(rs.getString("C_IDEN"));
				result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
				result.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
				result.setC_RELA_CODE(rs.getString("C_RELA_CODE"));
				result.setC_TD_CHAN_NAME(rs.getString("C_TD_CHAN_NAME"));
				result.setC_MKT_NAME(rs.getString("C_MKT_NAME"));
				result.setC_LOGIN_SITE(rs.getString("C_LOGIN_SITE"));
				result.setC_ACCOUNT(rs.getString("C_ACCOUNT"));
				
				//密码掩码显示
				if(rs.getString("C_PASSWORD") != null) {
					result.setC_PASSWORD("******");
				}else {
					result.setC_PASSWORD(null);
				}
				pojoList.add(result);
			}
		} catch (Exception ex) {
			throw new BusinessException("查询期货资讯账户出错!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return pojoList;
	}
	
	
	/**
	 * 修改期货资讯账户信息
	 */
	public String updateAccountAndPassword(List<MonitorFutureAccData> datalist){
		Connection conn = null;
		PreparedStatement pstmt = null;

		// Each element gets its own connection and statement, and the first failure throws
		// BusinessException, so later elements are not processed. A null C_IDEN means insert, the
		// mask means keep the stored password, and any other password overwrites it.
		for(int i=0; i<datalist.size();i++) {
			try {
				conn = this.loadNewConnection();
				String id = datalist.get(i).getC_IDEN();
				String pwd = datalist.get(i).getC_PASSWORD();
				String sql = MonitorFutureAccDataSqlBuilder.updateAccountOrPassword(id,pwd);//更新修改账户信息
				pstmt = conn.prepareStatement(sql);
				// The bind order must match the SQL chosen by updateAccountOrPassword. The masked
				// update binds account then id, the full update binds account, password and id,
				// and the insert binds port code, relation code, account and password.
				if(id != null) {
					if(pwd != null && pwd.trim().equals("******")) {
						pstmt.setString(1, datalist.get(i).getC_ACCOUNT());
						pstmt.setString(2, datalist.get(i).getC_IDEN());
					}else {
						pstmt.setString(1, datalist.get(i).getC_ACCOUNT());
						pstmt.setString(2, datalist.get(i).getC_PASSWORD());
						pstmt.setString(3, datalist.get(i).getC_IDEN());
					}
				}else {
					pstmt.setString(1, datalist.get(i).getC_PORT_CODE());
					pstmt.setString(2, datalist.get(i).getC_RELA_CODE());
					pstmt.setString(3, datalist.get(i).getC_ACCOUNT());
					pstmt.setString(4, datalist.get(i).getC_PASSWORD());
				}
				pstmt.executeUpdate();
			} catch (Exception ex) {
				throw new BusinessException("修改期货资讯账户出错!", ex);
			} finally {
				closeStatementFinal(pstmt);
				releaseConnection(conn);
			}
		}
		// Returns null in every case, so callers learn of a failure only through the exception.
		return null;
	}
	
	/**
	 * 按组合代码获取期货资讯账户信息，以账户为键
	 */
	public Map<String, MonitorFutureAccData> getAccDateByPortCode(HashMap<String, Object> paraMap) {
		// Only relations with a stored account row are returned, because this uses the INNER JOIN
		// query. Rows are keyed by C_ACCOUNT, so a row sharing an account with an earlier one
		// replaces it.
		Map<String,MonitorFutureAccData> map = new HashMap<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = this.loadNewConnection();
			String sql = MonitorFutureAccDataSqlBuilder.getDetailFutureAccDatas();
			pstmt=conn.prepareStatement(sql);
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get("PORT_CODES")).split(","),conn));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				MonitorFutureAccData result = new MonitorFutureAccData();
				
				result.setC_IDEN(rs.getString("C_IDEN"));
				result.setC_PORT_CODE(rs.getString("C_PORT_CODE"));
				result.setC_PORT_NAME(rs.getString("C_PORT_NAME"));
				result.setC_RELA_CODE(rs.getString("C_RELA_CODE"));
				result.setC_TD_CHAN_NAME(rs.getString("C_TD_CHAN_NAME"));
				result.setC_LOGIN_SITE(rs.getString("C_LOGIN_SITE"));
				result.setC_MKT_NAME(rs.getString("C_MKT_NAME"));
				result.setC_ACCOUNT(rs.getString("C_ACCOUNT"));
				// Unlike the list queries, the stored password is copied as read, not masked.
				result.setC_PASSWORD(rs.getString("C_PASSWORD"));
				
				map.put(result.getC_ACCOUNT(), result);
			}
		} catch (Exception ex) {
			throw new BusinessException("获取期货资讯账户出错!", ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return map;
	}

	/**
	 * 删除数据库记录
	 * @param ids
	 */
	public void deleteAccountAndPassword(String ids){
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = this.loadNewConnection();
			String sql = MonitorFutureAccDataSqlBuilder.deleteAccountAndPassword(ids);
			pstmt = conn.prepareStatement(sql);
			// The whole ids string is bound as one value to the single placeholder inside the IN
			// list.
			pstmt.setString(1, ids);
			pstmt.executeQuery();
		} catch (Exception ex) {
			throw new BusinessException("删除期货资讯账户出错!", ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
