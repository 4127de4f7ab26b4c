/*
 * Writes and reads holding-share rows in T_TA_D_STOCK using the GeneralDao connection helpers.
 * insertStocck binds each StockPojo in a list to one prepared INSERT and sends them all as a
 * single JDBC batch inside one manual transaction. It returns how many pojos it sent.
 * queryCondition runs SQL supplied by the caller, with optional positional parameters, and maps
 * each result row to a StockPojo. Each method gets its own connection from loadNewConnection and
 * returns it through releaseConnection in finally, so no connection or statement is kept between
 * calls.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.StockPojo;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.DailyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 简要说明 : 持有份额Dao
 */
public class StockDao extends GeneralDao{
	/**
	 * @param sqlbuilder sql生成器
	 */
	public StockDao(DbPool pool, SQLBuilder sqlbuilder){
		super(pool, sqlbuilder);
	}
	/**
	 * A null or empty list skips all database work and falls through to the final return of 0.
	 * Otherwise the whole list goes in one transaction: a failure in any row sends the
	 * SQLException to the catch block and rethrows it, and a count is returned only after commit.
	 */
	public int insertStocck(List<StockPojo> stockPojo) throws SQLException{
		StringBuffer sqlbuff = new StringBuffer();
		PreparedStatement pstmt = null ;
		Connection conn = null;
		int i = 0;
		int number = 0;
		try {
			if(stockPojo != null && stockPojo.size() > 0){
				conn = loadNewConnection();
				// Auto-commit is turned off so that the batch below commits or fails as one unit.
				conn.setAutoCommit(false);
				sqlbuff.append("INSERT INTO T_TA_D_STOCK (C_IDEN,TAAccountID,TransactionAccountID,DepositAcct,FundCode,");
				sqlbuff.append("ShareRegisterDate,DistributorCode,BusinessCode,ShareClass,IndividualOrInstitution,");
				sqlbuff.append("AvailableVol,TotalVolOfDistributorInTA,TotalFrozenVol,SourceType,CurrencyType,");
				sqlbuff.append("ConfirmedVol,ConfirmedAmount,Charge,AgencyFee,TotalTransFee,Interest,OtherFee1,");
				sqlbuff.append("OtherFee2,OtherFee3,StampDuty,InterestTax,TransferFee,HandleCharge,BackFare,");
				sqlbuff.append("RecuperateFee,AchievementPay,AchievementPayFlag,ExchangeFlag,FeeCalculator,");
				sqlbuff.append("N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME ) VALUES(");
				// C_IDEN is filled by the sequence on the database side, so the 38 setters below
				// bind only the columns after it, in the order listed here.
				sqlbuff.append("SEQU_TA_D_STOCK.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?");
				sqlbuff.append(",?,?,?,?,?,?,?,?,?,?,?,?,?)");
				pstmt = conn.prepareStatement(sqlbuff.toString());
				for(StockPojo pojo : stockPojo){
					// JDBC parameter indexes start at 1 for every row
					i = 1;
					pstmt.setString(i++, pojo.getTAAccountID());
					pstmt.setString(i++, pojo.getTransactionAccountID());
					pstmt.setString(i++, pojo.getDepositAcct());
					pstmt.setString(i++, pojo.getFundCode());
					pstmt.setDate(i++, YssFun.toSqlDate(pojo.getShareRegisterDate()));
					pstmt.setString(i++, pojo.getDistributorCode());
					pstmt.setString(i++, pojo.getBusinessCode());
					pstmt.setString(i++, pojo.getShareClass());
					pstmt.setString(i++, pojo.getIndividualOrInstitution());
					pstmt.setBigDecimal(i++, pojo.getAvailableVol());
					pstmt.setBigDecimal(i++, pojo.getTotalVolOfDistributorInTA());
					pstmt.setBigDecimal(i++, pojo.getTotalFrozenVol());
					pstmt.setBigDecimal(i++, pojo.getSourceType());
					pstmt.setString(i++, pojo.getCurrencyType());
					pstmt.setBigDecimal(i++, pojo.getConfirmedVol());
					pstmt.setBigDecimal(i++, pojo.getConfirmedAmount());
					pstmt.setBigDecimal(i++, pojo.getCharge());
					pstmt.setBigDecimal(i++, pojo.getAgencyFee());
					pstmt.setBigDecimal(i++, pojo.getTotalTransFee());
					pstmt.setBigDecimal(i++, pojo.getInterest());
					pstmt.setBigDecimal(i++, pojo.getOtherFee1());
					pstmt.setBigDecimal(i++, pojo.getOtherFee2());
					pstmt.setBigDecimal(i++, pojo.getOtherFee3());
					pstmt.setBigDecimal(i++, pojo.getStampDuty());
					pstmt.setBigDecimal(i++, pojo.getInterestTax());
					pstmt.setBigDecimal(i++, pojo.getTransferFee());
					pstmt.setBigDecimal(i++, pojo.getHandleCharge());
					pstmt.setBigDecimal(i++, pojo.getBackFare());
					pstmt.setBigDecimal(i++, pojo.getRecuperateFee());
					pstmt.setBigDecimal(i++, pojo.getAchievementPay());
					pstmt.setString(i++, pojo.getAchievementPayFlag());
					pstmt.setString(i++, pojo.getExchangeFlag());
					pstmt.setString(i++, pojo.getFeeCalculator());
					// Audit columns fall back to defaults when the pojo leaves them null: check
					// state "1", the context user code for updater and checker, and a timestamp
					// formatted from new Date(). Each fallback time is read on its own, so
					// C_UPDATE_TIME and C_CHECK_TIME of one row can differ slightly.
					pstmt.setString(i++, pojo.getN_CHECK_STATE()!=null ? pojo.getN_CHECK_STATE():"1");
					pstmt.setString(i++, pojo.getC_UPDATE_BY()!=null ? pojo.getC_UPDATE_BY() : ContextFactory.getContext().getUserCode());
					pstmt.setString(i++, pojo.getC_UPDATE_TIME()!=null ? pojo.getC_UPDATE_TIME() : YssFun.formatDatetime(new Date()));
					pstmt.setString(i++, pojo.getC_CHECK_BY()!=null ? pojo.getC_CHECK_BY() : ContextFactory.getContext().getUserCode());
					pstmt.setString(i++, pojo.getC_CHECK_TIME()!=null ? pojo.getC_CHECK_TIME() : YssFun.formatDatetime(new Date()) );
					pstmt.addBatch();
					number++;
				}
				// The result array of executeBatch is not read, so the returned count is the
				// number of pojos sent (three pojos give 3), not the row counts the driver
				// reports.
				pstmt.executeBatch();
				conn.commit();
				// Auto-commit is restored here after a successful commit; on an exception the
				// catch block rolls back and restores it before the connection is released.
				conn.setAutoCommit(true);
				return number;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			endTransFinal(conn, true);
			throw ex ;
		}finally{
			// Runs on success, on error and after the return inside try alike, closing the
			// statement before releasing its connection.
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return number;
	}
	/**
	 * strSql and param come from the caller, and no SQL is built here. Rows are mapped by
	 * setResultSet with a ResultSetTools built from this DAO's dbNameResolver and sqlbuilder. A
	 * query with no rows yields an empty list, never null.
	 */
	public List<StockPojo> queryCondition(String strSql, Object[] param) throws Exception {
		List<StockPojo> pojoList = new ArrayList<StockPojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		try {
			rsTools = new ResultSetTools(super.dbNameResolver, super.sqlbuilder);
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(strSql);	
			// A null param array binds nothing, which suits SQL with no placeholders.
			if(param != null){
				DailyUtil.setPreStatementParams(pstmt, param);
			}
			rs = pstmt.executeQuery();
		
			while(rs.next()) {
				StockPojo t = setResultSet(rsTools, rs, StockPojo.class);
				pojoList.add(t);
			}
			return pojoList;
		}catch (SQLException ex) {
			throw ex;
		} finally {
			// Resources are closed in reverse order of opening: result set, then statement, then
			// connection.
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
