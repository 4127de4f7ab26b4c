/*
 * Reads and writes investor account rows of T_TA_A_ACCOUNT through plain JDBC on connections taken
 * from the pool passed to the constructor. insertAccount and updateAccount share one shape: for a
 * non-empty list they open a new connection, switch off auto-commit, bind each AccountPojo into
 * one prepared statement in a fixed column order, run a single batch and commit once, so the whole
 * list succeeds or fails as a unit. When a pojo leaves the audit fields null, the check state,
 * user and time columns are filled with defaults. queryCondition runs SQL supplied by the caller
 * and maps each row back into an AccountPojo.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.AccountPojo;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.DailyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * Title:T_TA_A_ACCOUNT类
 * </p>
 * <p>
 * Description: 投资者账户表类
 * </p>
 */
public class AccountDao extends GeneralDao {

	public static void main(String[] args) {
	}

	/**
	 * Both arguments go straight to GeneralDao, which supplies the connection, close, transaction
	 * and row-mapping helpers used below.
	 */
	public AccountDao(DbPool dbPool, SQLBuilder sqlbuilder) {
		super(dbPool, sqlbuilder);
	}

	/**
	 * 新增投资者账户信息
	 * 
	 * @param accPojo 投资者账户信息pojo
	 * @return 新增条数
	 * @throws SQLException
	 */
	public int insertAccount(List<AccountPojo> accPojo) throws SQLException {

		StringBuffer sqlbuff = new StringBuffer();
		PreparedStatement pstmt = null;
		Connection conn = null;
		int i = 0;
		int number = 0;
		try {
			// A null or empty list opens no connection and falls through to the final return with
			// 0.
			if (accPojo != null && accPojo.size() > 0) {
				conn = loadNewConnection();
				// Auto-commit is off so every row of the batch is committed together by the single
				// commit after executeBatch.
				conn.setAutoCommit(false);
				// C_IDEN is filled by SEQU_TA_A_ACCOUNT.NEXTVAL inside the VALUES list, not by a
				// placeholder, so the first bound parameter is TAAccountID. The column list and
				// the setter order in the loop must stay in step: adding a column means adding a
				// placeholder and a setter at the same position.
				sqlbuff.append(
						"INSERT INTO T_TA_A_ACCOUNT (C_IDEN,TAAccountID,InvestorName,DefDividendMethod,CertificateType,");
				sqlbuff.append(
						"CertificateNo,IndividualOrInstitution,DistributorCode,AccountStatus,AccountAbbr,InvestorEnglishName,");
				sqlbuff.append(
						"InvestorAccountType,TransactionDate,TransactionCfmDate,MobileTelNo,HomeTelNo,OfficeTelNo,VocationCode,");
				sqlbuff.append(
						"AnnualIncome,Education,Email,MultiAcctFlag,TransactionTime,PostCode,Sex,SHSecuritiesAccountID,");
				sqlbuff.append(
						"SZSecuritiesAccountID,DeliverType,DeliverWay,Fromtaflag,MinorFlag,MinorID,TradingMethod,");
				sqlbuff.append(
						"ConfdentialDocumentCode,TransactorName,TransactorCertType,TransactorCertNo,FreezingDeadline,FrozenCause,");
				sqlbuff.append(
						"Address,InstReprIDCode,InstReprIDType,InstReprName,InvestorsBirthday,PagerNo,RegionCode,TransactorIDType,");
				sqlbuff.append(
						"NetNo,ContactsName,ContactsType,ContactsNo,AccountManager,BounceDate,BounceReason,BounceAddress,");

				sqlbuff.append(
						"N_CHECK_STATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME) VALUES(SEQU_TA_A_ACCOUNT.NEXTVAL,?,?,?,?,");
				sqlbuff.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

				// One statement is prepared for the whole list and reused for every row, with its
				// parameters rebound on each pass.
				pstmt = conn.prepareStatement(sqlbuff.toString());
				for (AccountPojo pojo : accPojo) {
					// JDBC parameter indexes start at 1 for every row
					i = 1;
					pstmt.setString(i++, pojo.getTAAccountID());
					pstmt.setString(i++, pojo.getInvestorName());
					pstmt.setString(i++, pojo.getDefDividendMethod());
					pstmt.setString(i++, pojo.getCertificateType());
					pstmt.setString(i++, pojo.getCertificateNo());
					pstmt.setString(i++, pojo.getIndividualOrInstitution());
					pstmt.setString(i++, pojo.getDistributorCode());
					pstmt.setString(i++, pojo.getAccountStatus());
					pstmt.setString(i++, pojo.getAccountAbbr());
					pstmt.setString(i++, pojo.getInvestorEnglishName());
					pstmt.setString(i++, pojo.getInvestorAccountType());
					// Date fields go through YssFun.toSqlDate and setDate, while the other fields,
					// including TransactionTime and FreezingDeadline, are bound as strings.
					pstmt.setDate(i++, YssFun.toSqlDate(pojo.getTransactionDate()));
					pstmt.setDate(i++, YssFun.toSqlDate(pojo.getTransactionCfmDate()));
					pstmt.setString(i++, pojo.getMobileTelNo());
					pstmt.setString(i++, pojo.getHomeTelNo());
					pstmt.setString(i++, pojo.getOfficeTelNo());
					pstmt.setString(i++, pojo.getVocationCode());
					pstmt.setString(i++, pojo.getAnnualIncome());
					pstmt.setString(i++, pojo.getEducation());
					pstmt.setString(i++, pojo.getEmail());
					pstmt.setString(i++, pojo.getMultiAcctFlag());
					pstmt.setString(i++, pojo.getTransactionTime());
					pstmt.setString(i++, pojo.getPostCode());
					pstmt.setString(i++, pojo.getSex());
					pstmt.setString(i++, pojo.getSHSecuritiesAccountID());
					pstmt.setString(i++, pojo.getSZSecuritiesAccountID());
					pstmt.setString(i++, pojo.getDeliverType());
					pstmt.setString(i++, pojo.getDeliverWay());
					pstmt.setString(i++, pojo.getFromtaflag());
					pstmt.setString(i++, pojo.getMinorFlag());
					pstmt.setString(i++, pojo.getMinorID());
					pstmt.setString(i++, pojo.getTradingMethod());
					pstmt.setString(i++, pojo.getConfdentialDocumentCode());
					pstmt.setString(i++, pojo.getTransactorName());
					pstmt.setString(i++, pojo.getTransactorCertType());
					pstmt.setString(i++, pojo.getTransactorCertNo());
					pstmt.setString(i++, pojo.getFreezingDeadline());
					pstmt.setString(i++, pojo.getFrozenCause());
					pstmt.setString(i++, pojo.getAddress());
					pstmt.setString(i++, pojo.getInstReprIDCode());
					pstmt.setString(i++, pojo.getInstReprIDType());
					pstmt.setString(i++, pojo.getInstReprName());
					pstmt.setDate(i++, YssFun.toSqlDate(pojo.getInvestorsBirthday()));
					pstmt.setString(i++, pojo.getPagerNo());
					pstmt.setString(i++, pojo.getRegionCode());
					pstmt.setString(i++, pojo.getTransactorIDType());
					pstmt.setString(i++, pojo.getNetNo());
					pstmt.setString(i++, pojo.getContactsName());
					pstmt.setString(i++, pojo.getContactsType());
					pstmt.setString(i++, pojo.getContactsNo());
					pstmt.setString(i++, pojo.getAccountManager());
					pstmt.setDate(i++, YssFun.toSqlDate(pojo.getBounceDate()));
					pstmt.setString(i++, pojo.getBounceReason());
					pstmt.setString(i++, pojo.getBounceAddress());
					// A null check state defaults to the string "1".
					pstmt.setString(i++, pojo.getN_CHECK_STATE() != null ? pojo.getN_CHECK_STATE() : "1");
					// A missing updater falls back to the user code of the current ContextFactory
					// context, so that context must be available whenever a pojo leaves this field
					// null.
					pstmt.setString(i++,
							pojo.getC_UPDATE_BY() != null ? pojo.getC_UPDATE_BY() : ContextFactory.getContext().getUserCode());
					// Each fallback time is formatted from its own new Date(), so a defaulted
					// C_UPDATE_TIME and C_CHECK_TIME can differ slightly within one row.
					pstmt.setString(i++,
							pojo.getC_UPDATE_TIME() != null ? pojo.getC_UPDATE_TIME() : YssFun.formatDatetime(new Date()));
					pstmt.setString(i++,
							pojo.getC_CHECK_BY() != null ? pojo.getC_CHECK_BY() : ContextFactory.getContext().getUserCode());
					pstmt.setString(i++,
							pojo.getC_CHECK_TIME() != null ? pojo.getC_CHECK_TIME() : YssFun.formatDatetime(new Date()));
					pstmt.addBatch();
					// number counts the rows queued in the batch; it is what the method returns,
					// not the per-row counts that executeBatch reports.
					number++;
				}
				// Every queued row goes to the database in one batch; a SQLException here jumps to
				// the catch before commit runs.
				pstmt.executeBatch();
				conn.commit();
				// Auto-commit is restored before the connection is released in finally. On a
				// failure the catch block rolls back and restores it.
				conn.setAutoCommit(true);
				return number;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			// The stack trace is printed, endTransFinal is called with true on the same
			// connection, and the exception is rethrown so the caller still sees the failure. The
			// finally block then closes the statement and releases the connection.
			endTransFinal(conn, true);
			throw ex;
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		// Reached only when the list was null or empty, so it returns 0.
		return number;
	}

	/**
	 * 更新投资者账户信息
	 * 
	 * @param accPojo 投资者账户信息pojo
	 * @return 更新条数
	 * @throws SQLException
	 */
	public int updateAccount(List<AccountPojo> accPojo) throws SQLException {
		StringBuffer sqlbuff = new StringBuffer();
		PreparedStatement pstmt = null;
		Connection conn = null;
		int i = 0;
		int number = 0;
		try {
			// Same guard as insertAccount: nothing is touched and 0 is returned for a null or
			// empty list.
			if (accPojo != null && accPojo.size() > 0) {
				conn = loadNewConnection();
				conn.setAutoCommit(false);
				sqlbuff.append(
						"UPDATE T_TA_A_ACCOUNT SET InvestorName = ?,DefDividendMethod = ?,CertificateType = ?,");
				sqlbuff.append("CertificateNo = ?,IndividualOrInstitution = ?,DistributorCode = ?,AccountStatus = ?,");
				sqlbuff.append("AccountAbbr = ?,InvestorEnglishName = ?,InvestorAccountType = ?,TransactionDate = ?,");
				sqlbuff.append("TransactionCfmDate = ?,MobileTelNo = ?,HomeTelNo = ?,OfficeTelNo = ?,VocationCode = ?,");
				sqlbuff.append("AnnualIncome = ?,Education = ?,Email = ?,MultiAcctFlag = ?,TransactionTime = ?,PostCode = ?,");
				sqlbuff.append("Sex = ?,SHSecuritiesAccountID = ?,SZSecuritiesAccountID = ?,DeliverType = ?,DeliverWay = ?,");
				sqlbuff.append("Fromtaflag = ?,MinorFlag = ?,MinorID = ?,TradingMethod = ?,ConfdentialDocumentCode = ?,");
				sqlbuff.append("TransactorName = ?,TransactorCertType = ?,TransactorCertNo = ?,FreezingDeadline = ?,");
				sqlbuff.append("FrozenCause = ?,Address = ?,InstReprIDCode = ?,InstReprIDType = ?,InstReprName = ?,");
				sqlbuff.append("InvestorsBirthday = ?,PagerNo = ?,RegionCode = ?,TransactorIDType = ?,NetNo = ?,");
				sqlbuff.append("ContactsName = ?,ContactsType = ?,ContactsNo = ?,AccountManager = ?,BounceDate = ?,");
				sqlbuff.append(
						"BounceReason = ?,BounceAddress = ?,N_CHECK_STATE = ?,C_UPDATE_BY = ?,C_UPDATE_TIME = ?,");
				// Rows are matched on TAAccountID alone, and every other listed column is
				// overwritten, including with null when the pojo field is null.
				sqlbuff.append("C_CHECK_BY = ?,C_CHECK_TIME = ? WHERE TAAccountID = ? ");

				pstmt = conn.prepareStatement(sqlbuff.toString());
				for (AccountPojo pojo : accPojo) {
					// JDBC parameter indexes start at 1 for every row
					i = 1;
					// The first placeholder is InvestorName here, not TAAccountID as in the
					// insert; TAAccountID is bound last for the WHERE clause.
					pstmt.setString(i++, pojo.getInvestorName());
					pstmt.setString(i++, pojo.getDefDividendMethod());
					pstmt.setString(i++, pojo.getCertificateType());
					pstmt.setString(i++, pojo.getCertificateNo());
					pstmt.setString(i++, pojo.getIndividualOrInstitution());
					pstmt.setString(i++, pojo.getDistributorCode());
					pstmt.setString(i++, pojo.getAccountStatus());
					pstmt.setString(i++, pojo.getAccountAbbr());
					pstmt.setString(i++, pojo.getInvestorEnglishName());
					pstmt.setString(i++, pojo.getInvestorAccountType());
					pstmt.setDate(i++, YssFun.toSqlDate(pojo.getTransactionDate()));
					pstmt.setDate(i++, YssFun.toSqlDate(pojo.getTransactionCfmDate()));
					pstmt.setString(i++, pojo.getMobileTelNo());
					pstmt.setString(i++, pojo.getHomeTelNo());
					pstmt.setString(i++, pojo.getOfficeTelNo());
					pstmt.setString(i++, pojo.getVocationCode());
					pstmt.setString(i++, pojo.getAnnualIncome());
					pstmt.setString(i++, pojo.getEducation());
					pstmt.setString(i++, pojo.getEmail());
					pstmt.setString(i++, pojo.getMultiAcctFlag());
					pstmt.setString(i++, pojo.getTransactionTime());
					pstmt.setString(i++, pojo.getPostCode());
					pstmt.setString(i++, pojo.getSex());
					pstmt.setString(i++, pojo.getSHSecuritiesAccountID());
					pstmt.setString(i++, pojo.getSZSecuritiesAccountID());
					pstmt.setString(i++, pojo.getDeliverType());
					pstmt.setString(i++, pojo.getDeliverWay());
					pstmt.setString(i++, pojo.getFromtaflag());
					pstmt.setString(i++, pojo.getMinorFlag());
					pstmt.setString(i++, pojo.getMinorID());
					pstmt.setString(i++, pojo.getTradingMethod());
					pstmt.setString(i++, pojo.getConfdentialDocumentCode());
					pstmt.setString(i++, pojo.getTransactorName());
					pstmt.setString(i++, pojo.getTransactorCertType());
					pstmt.setString(i++, pojo.getTransactorCertNo());
					pstmt.setString(i++, pojo.getFreezingDeadline());
					pstmt.setString(i++, pojo.getFrozenCause());
					pstmt.setString(i++, pojo.getAddress());
					pstmt.setString(i++, pojo.getInstReprIDCode());
					pstmt.setString(i++, pojo.getInstReprIDType());
					pstmt.setString(i++, pojo.getInstReprName());
					pstmt.setDate(i++, YssFun.toSqlDate(pojo.getInvestorsBirthday()));
					pstmt.setString(i++, pojo.getPagerNo());
					pstmt.setString(i++, pojo.getRegionCode());
					pstmt.setString(i++, pojo.getTransactorIDType());
					pstmt.setString(i++, pojo.getNetNo());
					pstmt.setString(i++, pojo.getContactsName());
					pstmt.setString(i++, pojo.getContactsType());
					pstmt.setString(i++, pojo.getContactsNo());
					pstmt.setString(i++, pojo.getAccountManager());
					pstmt.setDate(i++, YssFun.toSqlDate(pojo.getBounceDate()));
					pstmt.setString(i++, pojo.getBounceReason());
					pstmt.setString(i++, pojo.getBounceAddress());
					pstmt.setString(i++, pojo.getN_CHECK_STATE() != null ? pojo.getN_CHECK_STATE() : "1");
					pstmt.setString(i++,
							pojo.getC_UPDATE_BY() != null ? pojo.getC_UPDATE_BY() : ContextFactory.getContext().getUserCode());
					pstmt.setString(i++,
							pojo.getC_UPDATE_TIME() != null ? pojo.getC_UPDATE_TIME() : YssFun.formatDatetime(new Date()));
					pstmt.setString(i++,
							pojo.getC_CHECK_BY() != null ? pojo.getC_CHECK_BY() : ContextFactory.getContext().getUserCode());
					pstmt.setString(i++,
							pojo.getC_CHECK_TIME() != null ? pojo.getC_CHECK_TIME() : YssFun.formatDatetime(new Date()));
					// TAAccountID fills the final placeholder; a pojo whose id matches no row
					// updates nothing but is still counted in number.
					pstmt.setString(i++, pojo.getTAAccountID());
					pstmt.addBatch();
					number++;
				}
				// All updates run in one batch and are committed together, with the same
				// rollback-and-rethrow path as the insert.
				pstmt.executeBatch();
				conn.commit();
				conn.setAutoCommit(true);
				// Like the insert, the return value is the number of pojos batched, not the number
				// of rows the database changed.
				return number;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			endTransFinal(conn, true);
			throw ex;
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return number;
	}

	/**
	 * 查询投资者账户信息
	 * 
	 * @param strSql sql
	 * @param param  参数
	 * @return 投资者账户信息列表
	 * @throws Exception
	 */
	public List<AccountPojo> queryCondition(String strSql, Object[] param) throws Exception {
		// Callers receive an empty list, never null, when no row matches.
		List<AccountPojo> pojoList = new ArrayList<AccountPojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;

		try {
			// ResultSetTools is built from the dbNameResolver and sqlbuilder held by GeneralDao;
			// setResultSet uses it to map columns onto AccountPojo properties.
			rsTools = new ResultSetTools(this.dbNameResolver, this.sqlbuilder);
			conn = loadNewConnection();
			// strSql is executed as given, so any values must be passed through param and bound as
			// parameters.
			pstmt = conn.prepareStatement(strSql);
			if (param != null) {
				// Parameters are bound only when param is non-null; a statement with placeholders
				// and a null param fails when executed.
				DailyUtil.setPreStatementParams(pstmt, param);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Each row becomes a new AccountPojo appended in result-set order.
				AccountPojo t = setResultSet(rsTools, rs, AccountPojo.class);
				pojoList.add(t);
			}
			return pojoList;
		} catch (SQLException ex) {
			// SQLExceptions pass through unchanged, and no transaction is started or ended here.
			throw ex;
		} finally {
			// Resources are closed in the reverse order of opening: result set, then statement,
			// then the connection goes back to the pool.
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
}
