/*
 * Writes lists of trade records into T_TA_D_TRADE and its staging table T_TA_D_TRADE_TEMP, and
 * reads trade rows back into TradePojo objects using SQL the caller supplies. Both save methods
 * take the same path: borrow a new connection, turn off auto-commit, prepare a fixed INSERT, bind
 * 41 values per record in column order, queue each record, then run the batch and commit once.
 * Null audit fields are filled from the current user context and the clock. Each save and query
 * method closes its statement and releases its connection in a finally block, whether it returns
 * or throws.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.TradePojo;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.DailyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * loadNewConnection, releaseConnection, endTransFinal, the close helpers, setResultSet and the
 * dbNameResolver and sqlbuilder fields are not declared here, so they come from GeneralDao.
 */
public class TradeDao extends GeneralDao {

	public static void main(String[] args) {
	}

	/**
	 * The pool and builder go unchanged to GeneralDao; queryCondition later builds its
	 * ResultSetTools from the inherited resolver and builder.
	 */
	public TradeDao(DbPool pool,SQLBuilder sqlBuilder) {
		super(pool,sqlBuilder);
	}
	
	/**
	 * 保存本功能的pojo
	 * @param tradePojo
	 * @return 保存的条数
	 * @throws SQLException
	 * @throws YssException
	 */
	public int saveTrade(List<TradePojo> tradePojo) throws SQLException,YssException {
		StringBuffer sqlbuff = new StringBuffer();
		PreparedStatement pstmt=null;
		Connection conn=null;
		// i is the 1-based JDBC parameter index. number counts the records queued and is what the
		// method returns.
		int i=0;
		int number=0;
		try {
			// A null or empty list skips the whole block: no connection is taken, and control
			// falls through to the final return of 0.
			if(tradePojo!=null && tradePojo.size()>0) {
				// All records share one transaction, so the batch commits or fails as a whole; 500
				// pojos give one executeBatch and one commit.
				conn=loadNewConnection();
				conn.setAutoCommit(false);
				sqlbuff.append("INSERT INTO T_TA_D_TRADE(C_IDEN,TAAccountID,TransactionAccountID,DepositAcct,FundCode,");
				sqlbuff.append("TransactionDate,DistributorCode,BusinessCode,ShareClass,IndividualOrInstitution,AppSheetSerialNo,");
				sqlbuff.append("TASerialNO,CurrencyType,ApplicationVol,ConfirmedVol,ApplicationAmount,ConfirmedAmount,TradingPrice,");
				sqlbuff.append("Charge,AgencyFee,TotalTransFee,Interest,TransactionTime,OtherFee1,OtherFee2,OtherFee3,StampDuty,");
				sqlbuff.append("InterestTax,RateFee,TransferFee,HandleCharge,BackFare,RecuperateFee,AchievementPay,AchievementPayFlag,");
				sqlbuff.append("ExchangeFlag,FeeCalculator,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME) ");
				// C_IDEN is taken from SEQU_TA_D_TRADE.NEXTVAL inside the SQL, so 41 placeholders
				// remain. The setter calls below must keep this exact column order and count.
				sqlbuff.append("VALUES(SEQU_TA_D_TRADE.NEXTVAL,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,");
				sqlbuff.append("?,?,?,?,?,?,?,?,?)");
				pstmt=conn.prepareStatement(sqlbuff.toString());
					for(TradePojo pojo:tradePojo) {
						// JDBC 参数下标从1开始，每条记录重新计数
						i=1;
						pstmt.setString(i++, pojo.getTAAccountID());
						pstmt.setString(i++, pojo.getTransactionAccountID());
						pstmt.setString(i++, pojo.getDepositAcct());
						pstmt.setString(i++, pojo.getFundCode());
						// The date is converted with YssFun.toSqlDate because setDate takes a
						// java.sql.Date.
						pstmt.setDate(i++, YssFun.toSqlDate(pojo.getTransactionDate()));
						pstmt.setString(i++, pojo.getDistributorCode());
						pstmt.setString(i++, pojo.getBusinessCode());
						pstmt.setString(i++, pojo.getShareClass());
						pstmt.setString(i++, pojo.getIndividualOrInstitution());
						pstmt.setString(i++, pojo.getAppSheetSerialNo());
						pstmt.setString(i++, pojo.getTASerialNO());
						pstmt.setString(i++, pojo.getCurrencyType());
						pstmt.setBigDecimal(i++, pojo.getApplicationVol());
						pstmt.setBigDecimal(i++, pojo.getConfirmedVol());
						pstmt.setBigDecimal(i++, pojo.getApplicationAmount());
						pstmt.setBigDecimal(i++, pojo.getConfirmedAmount());
						pstmt.setBigDecimal(i++, pojo.getTradingPrice());
						pstmt.setBigDecimal(i++, pojo.getCharge());
						pstmt.setBigDecimal(i++,pojo.getAgencyFee() );
						pstmt.setBigDecimal(i++, pojo.getTotalTransFee());
						pstmt.setBigDecimal(i++, pojo.getInterest());
						// TransactionTime is bound as a plain string, unlike TransactionDate.
						pstmt.setString(i++,pojo.getTransactionTime() );
						pstmt.setBigDecimal(i++, pojo.getOtherFee1());
						pstmt.setBigDecimal(i++,pojo.getOtherFee2() );
						pstmt.setBigDecimal(i++, pojo.getOtherFee3());
						pstmt.setBigDecimal(i++,pojo.getStampDuty() );
						pstmt.setBigDecimal(i++, pojo.getInterestTax());
						pstmt.setBigDecimal(i++, pojo.getRateFee());
						pstmt.setBigDecimal(i++, pojo.getTransferFee());
						pstmt.setBigDecimal(i++, pojo.getHandleCharge());
						pstmt.setBigDecimal(i++, pojo.getBackFare());
						pstmt.setBigDecimal(i++, pojo.getRecuperateFee());
						pstmt.setBigDecimal(i++, pojo.getAchievementPay());
						pstmt.setString(i++, pojo.getAchievementPayFlag());
						pstmt.setString(i++, pojo.getExchangeFlag());
						pstmt.setString(i++, pojo.getFeeCalculator());
						// The five audit columns fall back to defaults only when the pojo value is
						// null: check state "1", the context user's code for both updater and
						// checker, and the current time formatted by YssFun.formatDatetime. An
						// empty string is kept as it is.
						pstmt.setString(i++,pojo.getN_CHECK_STATE()!=null?pojo.getN_CHECK_STATE():"1");
						pstmt.setString(i++, pojo.getC_UPDATE_BY()!=null?pojo.getC_UPDATE_BY():ContextFactory.getContext().getUserCode());
						// Each null time field creates its own new Date, so the update and check
						// stamps come from separate clock reads.
						pstmt.setString(i++, pojo.getC_UPDATE_TIME()!=null?pojo.getC_UPDATE_TIME():YssFun.formatDatetime(new Date()));
						pstmt.setString(i++,pojo.getC_CHECK_BY()!=null?pojo.getC_CHECK_BY():ContextFactory.getContext().getUserCode());
						pstmt.setString(i++,pojo.getC_CHECK_TIME()!=null?pojo.getC_CHECK_TIME():YssFun.formatDatetime(new Date()));
						// addBatch only queues the bound values, and nothing reaches the database
						// until executeBatch.
						pstmt.addBatch();
						number++;
					}
					// The counts returned by executeBatch are not read. The result is number, the
					// count of queued records, so three pojos give 3.
					pstmt.executeBatch();
					conn.commit();
					// Auto-commit is restored before the connection is released, so the next user
					// of the pooled connection is unaffected. On a failure the catch block rolls
					// back and restores it.
					conn.setAutoCommit(true);
					return number;
			}
		}catch(SQLException e) {
			e.printStackTrace();
			endTransFinal(conn, true);
			throw e;
		}finally {
			// This runs for success, failure and the empty case alike. In the empty case both
			// pstmt and conn are still null here.
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		// This is reached only for null or empty input, and then yields 0.
		return number;
	}
	/**
	 * 保存交易数据中转表
	 * @param tradePojo
	 * @return 保存的条数
	 * @throws SQLException
	 * @throws YssException
	 */
	public int saveTradeTemp(List<TradePojo> tradePojo) throws SQLException,YssException {
		StringBuffer sqlbuff = new StringBuffer();
		PreparedStatement pstmt=null;
		Connection conn=null;
		int i=0;
		int number=0;
		try {
			if(tradePojo!=null && tradePojo.size()>0) {
				conn=loadNewConnection();
				conn.setAutoCommit(false);
				// The flow matches saveTrade, but the staging table gets no C_IDEN column, so this
				// insert draws no sequence value.
				sqlbuff.append("INSERT INTO T_TA_D_TRADE_TEMP(TAAccountID,TransactionAccountID,DepositAcct,FundCode,");
				sqlbuff.append("TransactionDate,DistributorCode,BusinessCode,ShareClass,IndividualOrInstitution,AppSheetSerialNo,");
				sqlbuff.append("TASerialNO,CurrencyType,ApplicationVol,ConfirmedVol,ApplicationAmount,ConfirmedAmount,TradingPrice,");
				sqlbuff.append("Charge,AgencyFee,TotalTransFee,Interest,TransactionTime,OtherFee1,OtherFee2,OtherFee3,StampDuty,");
				sqlbuff.append("InterestTax,RateFee,TransferFee,HandleCharge,BackFare,RecuperateFee,AchievementPay,AchievementPayFlag,");
				sqlbuff.append("ExchangeFlag,FeeCalculator,N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME) ");
				// No sequence call here, so the placeholder count is the same 41 as saveTrade, and
				// the setter sequence matches it one for one.
				sqlbuff.append("VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,");
				sqlbuff.append("?,?,?,?,?,?,?,?,?)");
				pstmt=conn.prepareStatement(sqlbuff.toString());
					for(TradePojo pojo:tradePojo) {
						// JDBC 参数下标从1开始，每条记录重新计数
						i=1;
						pstmt.setString(i++, pojo.getTAAccountID());
						pstmt.setString(i++, pojo.getTransactionAccountID());
						pstmt.setString(i++, pojo.getDepositAcct());
						pstmt.setString(i++, pojo.getFundCode());
						pstmt.setDate(i++, YssFun.toSqlDate(pojo.getTransactionDate()));
						pstmt.setString(i++, pojo.getDistributorCode());
						pstmt.setString(i++, pojo.getBusinessCode());
						pstmt.setString(i++, pojo.getShareClass());
						pstmt.setString(i++, pojo.getIndividualOrInstitution());
						pstmt.setString(i++, pojo.getAppSheetSerialNo());
						pstmt.setString(i++, pojo.getTASerialNO());
						pstmt.setString(i++, pojo.getCurrencyType());
						pstmt.setBigDecimal(i++, pojo.getApplicationVol());
						pstmt.setBigDecimal(i++, pojo.getConfirmedVol());
						pstmt.setBigDecimal(i++, pojo.getApplicationAmount());
						pstmt.setBigDecimal(i++, pojo.getConfirmedAmount());
						pstmt.setBigDecimal(i++, pojo.getTradingPrice());
						pstmt.setBigDecimal(i++, pojo.getCharge());
						pstmt.setBigDecimal(i++,pojo.getAgencyFee() );
						pstmt.setBigDecimal(i++, pojo.getTotalTransFee());
						pstmt.setBigDecimal(i++, pojo.getInterest());
						pstmt.setString(i++,pojo.getTransactionTime() );
						pstmt.setBigDecimal(i++, pojo.getOtherFee1());
						pstmt.setBigDecimal(i++,pojo.getOtherFee2() );
						pstmt.setBigDecimal(i++, pojo.getOtherFee3());
						pstmt.setBigDecimal(i++,pojo.getStampDuty() );
						pstmt.setBigDecimal(i++, pojo.getInterestTax());
						pstmt.setBigDecimal(i++, pojo.getRateFee());
						pstmt.setBigDecimal(i++, pojo.getTransferFee());
						pstmt.setBigDecimal(i++, pojo.getHandleCharge());
						pstmt.setBigDecimal(i++, pojo.getBackFare());
						pstmt.setBigDecimal(i++, pojo.getRecuperateFee());
						pstmt.setBigDecimal(i++, pojo.getAchievementPay());
						pstmt.setString(i++, pojo.getAchievementPayFlag());
						pstmt.setString(i++, pojo.getExchangeFlag());
						pstmt.setString(i++, pojo.getFeeCalculator());
						// The audit defaults follow the same null-only rules as in saveTrade.
						pstmt.setString(i++,pojo.getN_CHECK_STATE()!=null?pojo.getN_CHECK_STATE():"1");
						pstmt.setString(i++, pojo.getC_UPDATE_BY()!=null?pojo.getC_UPDATE_BY():ContextFactory.getContext().getUserCode());
						pstmt.setString(i++, pojo.getC_UPDATE_TIME()!=null?pojo.getC_UPDATE_TIME():YssFun.formatDatetime(new Date()));
						pstmt.setString(i++,pojo.getC_CHECK_BY()!=null?pojo.getC_CHECK_BY():ContextFactory.getContext().getUserCode());
						pstmt.setString(i++,pojo.getC_CHECK_TIME()!=null?pojo.getC_CHECK_TIME():YssFun.formatDatetime(new Date()));
						pstmt.addBatch();
						number++;
					}
					pstmt.executeBatch();
					conn.commit();
					conn.setAutoCommit(true);
					return number;
			}
		}catch(SQLException e) {
			e.printStackTrace();
			endTransFinal(conn, true);
			throw e;
		}finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return number;
	}
	
	/**
	 * 查询交易数据表
	 * @param strSql
	 * @param param
	 * @return 交易数据列表
	 * @throws Exception
	 */
	public List<TradePojo> queryCondition(String strSql ,Object[] param) throws Exception  {
		// When no rows match, an empty list is returned rather than null.
		List<TradePojo> pojoList = new ArrayList<TradePojo>();
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs = null;
		ResultSetTools rsTools=null;
		try {
			 // The mapping helper is built from the inherited resolver and builder before any
			 // connection is taken.
			 rsTools=new ResultSetTools(dbNameResolver,sqlbuilder);
			 conn=loadNewConnection();
			 // The SQL text comes straight from the caller. param must supply every placeholder in
			 // strSql, in order; when param is null, the SQL should contain none.
			 pstmt=conn.prepareStatement(strSql);
			 if(param!=null) {
				 DailyUtil.setPreStatementParams(pstmt, param);
			 }
			rs=pstmt.executeQuery();
			while(rs.next()) {
				// setResultSet maps the current row onto a new TradePojo through rsTools, and the
				// cast relies on the class passed in.
				TradePojo t=(TradePojo) setResultSet(rsTools,rs,TradePojo.class);
				pojoList.add(t);
			}
			return pojoList;
		}catch(SQLException ex) {
			throw ex;
		}finally {
			// Resources are closed in reverse order of opening: result set, then statement, then
			// connection.
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
