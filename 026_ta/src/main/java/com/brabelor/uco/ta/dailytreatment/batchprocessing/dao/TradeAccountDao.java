/*
 * Inserts, updates and queries trading-account rows in T_TA_A_TRADE_ACCOUNT. The two write methods
 * follow one pattern for a non-empty list: open a connection, disable auto-commit, bind every pojo
 * to one prepared statement, run it as one batch, commit, and return the number of pojos sent. A
 * null or empty list returns 0 without touching the database. queryCondition runs SQL supplied by
 * the caller and maps the rows to TradeAccountPojo. Every method releases its statement and
 * connection in finally.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.TradeAccountPojo;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.DailyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 简要说明 : 交易账户Dao
 */
public class TradeAccountDao extends GeneralDao{
	/**
	 * @param sqlbuilder sql生成器
	 */
	public TradeAccountDao(DbPool pool, SQLBuilder sqlbuilder){
		super(pool, sqlbuilder);
	}
	public int insertTradeAccount(List<TradeAccountPojo> accPojo) throws SQLException{
		StringBuffer sqlbuff = new StringBuffer();
		PreparedStatement pstmt = null ;
		Connection conn = null;
		int i = 0;
		int number = 0;
		try {
			if(accPojo != null && accPojo.size() > 0){
				conn = loadNewConnection();
				conn.setAutoCommit(false);
				sqlbuff.append("INSERT INTO T_TA_A_TRADE_ACCOUNT (C_IDEN,TAAccountID,TransactionAccountID,TransactionAccountStatus,");
				sqlbuff.append("DistributorCode,BranchCode,RegionCode,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,");
				// C_IDEN comes from SEQU_TA_A_TRADE_ACCOUNT, which leaves eleven placeholders for
				// the eleven setters below.
				sqlbuff.append("C_CHECK_TIME) VALUES (SEQU_TA_A_TRADE_ACCOUNT.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?)");
				
				pstmt = conn.prepareStatement(sqlbuff.toString());
				for(TradeAccountPojo pojo : accPojo){
					// JDBC parameter indexes start at 1 for every row
					i = 1;
					pstmt.setString(i++, pojo.getTAAccountID());
					pstmt.setString(i++, pojo.getTransactionAccountID());
					pstmt.setString(i++, pojo.getTransactionAccountStatus());
					pstmt.setString(i++, pojo.getDistributorCode());
					pstmt.setString(i++, pojo.getBranchCode());
					pstmt.setString(i++, pojo.getRegionCode());
					// Null audit fields default to check state "1", the context user code, and the
					// current time formatted by YssFun.
					pstmt.setString(i++, pojo.getN_CHECK_STATE()!=null ? pojo.getN_CHECK_STATE():"1");
					pstmt.setString(i++, pojo.getC_UPDATE_BY()!=null ? pojo.getC_UPDATE_BY() : ContextFactory.getContext().getUserCode());
					pstmt.setString(i++, pojo.getC_UPDATE_TIME()!=null ? pojo.getC_UPDATE_TIME() : YssFun.formatDatetime(new Date()));
					pstmt.setString(i++, pojo.getC_CHECK_BY()!=null ? pojo.getC_CHECK_BY() : ContextFactory.getContext().getUserCode());
					pstmt.setString(i++, pojo.getC_CHECK_TIME()!=null ? pojo.getC_CHECK_TIME() : YssFun.formatDatetime(new Date()) );
					pstmt.addBatch();
					number++;
				}
				pstmt.executeBatch();
				// Any SQLException before or during commit goes to the catch block, which passes
				// true to endTransFinal and rethrows, so no count is returned for a partial batch.
				conn.commit();
				conn.setAutoCommit(true);
				return number;
			}
		}catch (SQLException ex) {
			ex.printStackTrace();
			endTransFinal(conn, true);
			throw ex ;
		}finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return number;
	}
	/**
	 * Rows are matched on the pair TAAccountID and TransactionAccountID. Those two key fields
	 * never change; only status, distributor, branch, region and the audit columns are updated.
	 */
	public int updateTradeAccount(List<TradeAccountPojo> accPojo) throws SQLException {
		StringBuffer sqlbuff = new StringBuffer();
		PreparedStatement pstmt = null ;
		Connection conn = null;
		int i = 0;
		int number = 0;
		try {
			if(accPojo != null && accPojo.size() > 0){
				conn = loadNewConnection();
				conn.setAutoCommit(false);
				sqlbuff.append("UPDATE T_TA_A_TRADE_ACCOUNT A SET TransactionAccountStatus = ?,DistributorCode = ?,");
				sqlbuff.append("BranchCode = ?,RegionCode = ?,N_CHECK_STATE = ?,C_UPDATE_BY = ?,C_UPDATE_TIME = ?,C_CHECK_BY = ?,");
				sqlbuff.append("C_CHECK_TIME = ? WHERE TAAccountID = ? AND TransactionAccountID = ? ");
				pstmt = conn.prepareStatement(sqlbuff.toString());
				for(TradeAccountPojo pojo : accPojo){
					// JDBC parameter indexes start at 1 for every row
					i = 1;
					// Bind order follows the SQL text: nine SET values at indexes 1 to 9, then the
					// WHERE keys at 10 and 11.
					pstmt.setString(i++, pojo.getTransactionAccountStatus());
					pstmt.setString(i++, pojo.getDistributorCode());
					pstmt.setString(i++, pojo.getBranchCode());
					pstmt.setString(i++, pojo.getRegionCode());
					pstmt.setString(i++, pojo.getN_CHECK_STATE()!=null ? pojo.getN_CHECK_STATE():"1");
					pstmt.setString(i++, pojo.getC_UPDATE_BY()!=null ? pojo.getC_UPDATE_BY() : ContextFactory.getContext().getUserCode());
					pstmt.setString(i++, pojo.getC_UPDATE_TIME()!=null ? pojo.getC_UPDATE_TIME() : YssFun.formatDatetime(new Date()));
					pstmt.setString(i++, pojo.getC_CHECK_BY()!=null ? pojo.getC_CHECK_BY() : ContextFactory.getContext().getUserCode());
					pstmt.setString(i++, pojo.getC_CHECK_TIME()!=null ? pojo.getC_CHECK_TIME() : YssFun.formatDatetime(new Date()) );
					pstmt.setString(i++, pojo.getTAAccountID());
					pstmt.setString(i++, pojo.getTransactionAccountID());
					pstmt.addBatch();
					number++;
				}
				// Update counts from executeBatch are not read, so number counts the pojos
				// batched, including any whose keys match no row; three pojos return 3.
				pstmt.executeBatch();
				conn.commit();
				conn.setAutoCommit(true);
				return number;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			endTransFinal(conn, true);
			throw ex ;
		}finally{
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return number;
	}
	/**
	 * Runs SQL supplied by the caller with optional positional parameters and builds one
	 * TradeAccountPojo per row via setResultSet. It returns an empty list when nothing matches.
	 */
	public List<TradeAccountPojo> queryCondition(String strSql, Object[] param) throws Exception {
		List<TradeAccountPojo> pojoList = new ArrayList<TradeAccountPojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(super.dbNameResolver, super.sqlbuilder);
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(strSql);	
			if(param != null){
				DailyUtil.setPreStatementParams(pstmt, param);
			}
			rs = pstmt.executeQuery();
		
			while(rs.next()) {
				TradeAccountPojo t = setResultSet(rsTools, rs, TradeAccountPojo.class);
				pojoList.add(t);
			}
			return pojoList;
		}catch (SQLException ex) {
			throw ex;
		} finally {
			// Closing runs in reverse order of opening and also happens after the return inside
			// try.
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
