/*
 * Runs the account steps of the daily batch for the business date that DailyUtil reports when the
 * object is built. insertAppAccount copies that day's rows from T_D_OD_TA_ACCOUNT_52 into the
 * application table T_TA_APP_ACCOUNT. Each confirm method then reads that day's application rows
 * for one business code. It either hands them to AccountDao or TradeAccountDao to insert or update
 * accounts, or marks the matching accounts with a status constant in one UPDATE. Every confirm
 * step reads T_TA_APP_ACCOUNT by date, so copying for that date has to run first.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.business;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.AccountDao;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.AccountSqlBuilder;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeAccountDao;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeAccountSqlBuilder;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.AccountPojo;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.TradeAccountPojo;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.BusinessCode;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.DailyUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountOper {

	public static void main(String[] args) {
		
	}
	
	
	//TA账户对象
	AccountDao accdao = null;
	//交易账户对象
	TradeAccountDao tradeaccdao = null;
	//业务日期
	Date ywDate = null;
	//基础工具
	DailyUtil util = null;
	
	/**
	 * The business date is read once here and kept for every call, so working on a later date
	 * needs a new instance. Both DAOs use the same pool as DailyUtil.
	 */
	public AccountOper() throws SQLException, YssException{
		util = new DailyUtil(DbPoolFactory.getInstance().getPool(), null);
		ywDate = util.getWordday();
		AccountSqlBuilder accsqlbuilder = new AccountSqlBuilder();
		TradeAccountSqlBuilder tradeaccsqlbuilder = new TradeAccountSqlBuilder();
		accdao = new AccountDao(DbPoolFactory.getInstance().getPool(),accsqlbuilder);
		tradeaccdao = new TradeAccountDao(DbPoolFactory.getInstance().getPool(),tradeaccsqlbuilder);
	}
	
	/**
	 * 账户申请信息插入
	 * */
	public int insertAppAccount() throws SQLException, YssException{
		StringBuffer sqlbuff = new StringBuffer();
		int number = 0;
		sqlbuff = getInsertAppAccount();
		// The INSERT ... SELECT has a single placeholder, the TransactionDate filter on the source
		// table, so only rows of the business date are copied. The return value is the count
		// execSql reports.
		Object[] params = {ywDate};
		number = util.execSql(sqlbuff.toString(), params);
		return number;
	}
	
	/**
	 * 增加账户确认
	 * @throws Exception 
	 * */
	public void addAccountConfirm() throws Exception{
		List<AccountPojo> listaccPojo = null;
		// Loads this date's applications with code ACC_JJZH_KH_SQ and passes the whole list to
		// insertAccount in one call.
		listaccPojo = getAccountPojo(BusinessCode.ACC_JJZH_KH_SQ);
		accdao.insertAccount(listaccPojo);
	}
	
	/**
	 * 账户信息修改确认
	 * @throws Exception 
	 * */
	public void modifyAccountConfirm() throws Exception{
		List<AccountPojo> listaccPojo = null;
		// Same flow as addAccountConfirm but with code ACC_JJZH_XG_SQ, and the rows update
		// existing TA accounts instead of inserting new ones.
		listaccPojo = getAccountPojo(BusinessCode.ACC_JJZH_XG_SQ);
		accdao.updateAccount(listaccPojo);
	}
	
	/**
	 * 增加交易账户确认
	 * @throws Exception 
	 * */
	public void addTradeAccountConfirm() throws Exception{
		List<TradeAccountPojo> listtradePojo = null;
		// Same query as the TA account steps, but TradeAccountDao maps the rows, and they are
		// inserted as trade accounts for code ACC_JYZH_KH_SQ.
		listtradePojo = getTradeAccountPojo(BusinessCode.ACC_JYZH_KH_SQ);
		tradeaccdao.insertTradeAccount(listtradePojo);
	}
	
	/**
	 * 交易账户信息提交修改
	 * @throws Exception 
	 * */
	public void modifyTradeAccountConfirm() throws Exception{
		List<TradeAccountPojo> listtradePojo = null;
		listtradePojo = getTradeAccountPojo(BusinessCode.ACC_JYZH_XG_SQ);
		// Modification confirmation updates the existing trade accounts.
		tradeaccdao.updateTradeAccount(listtradePojo);
	}
	
	/**
	 * 删除基金账户确认
	 * */
	public void delAccountConfirm() throws SQLException, YssException{
		StringBuffer sqlbuff = new StringBuffer();
		try{
			sqlbuff.append("UPDATE T_TA_A_ACCOUNT A SET AccountStatus = ? WHERE TAAccountID IN (");
			sqlbuff.append("SELECT TAAccountID FROM T_TA_APP_ACCOUNT A WHERE BusinessCode = ? AND TransactionDate = ? )");
			// Parameters follow the placeholders: first the new AccountStatus, then the business
			// code and the date used by the subquery. Only TA accounts named by an ACC_JJZH_XH_SQ
			// application on this date change. If there is none, the subquery is empty and no row
			// is updated.
			Object[] params = {BusinessCode.STAT_ACC_ZX,BusinessCode.ACC_JJZH_XH_SQ,ywDate};
			util.execSql(sqlbuff.toString(), params);
		}catch(SQLException ex){
			throw ex;
		}
	}
	
	/**
	 * 删除交易账户确认
	 * */
	public void delTradeAccountConfirm() throws SQLException, YssException{
		StringBuffer sqlbuff = new StringBuffer();
		try{
			sqlbuff.append("UPDATE T_TA_A_TRADE_ACCOUNT A SET TransactionAccountStatus = ? WHERE TransactionAccountID IN (");
			sqlbuff.append("SELECT TransactionAccountID FROM T_TA_APP_ACCOUNT A WHERE BusinessCode = ? AND TransactionDate = ? )");
			// Same pattern as delAccountConfirm, keyed on TransactionAccountID: trade accounts
			// named by an ACC_JYZH_XH_SQ application on this date get status STAT_ACC_JY_ZX.
			Object[] params = {BusinessCode.STAT_ACC_JY_ZX,BusinessCode.ACC_JYZH_XH_SQ,ywDate};
			util.execSql(sqlbuff.toString(), params);
		}catch(SQLException ex){
			throw ex;
		}
	}
	
	/**
	 * 取得账户申请信息表的对象
	 * @throws Exception 
	 * */
	private List<AccountPojo> getAccountPojo(String BusinessCode) throws Exception{
		// The String parameter is named BusinessCode, so inside this method that simple name means
		// the parameter, not the constants class. The query binds it first, then the business
		// date.
		StringBuffer sqlbuff = new StringBuffer();
		List<AccountPojo> listaccPojo = null;
		try{
			listaccPojo = new ArrayList<AccountPojo>();
			sqlbuff.append("SELECT * FROM T_TA_APP_ACCOUNT A WHERE BusinessCode  = ? AND TransactionDate = ? ");
			Object[] params = {BusinessCode,ywDate};
			// The empty ArrayList created above is replaced by whatever queryCondition returns.
			listaccPojo = accdao.queryCondition(sqlbuff.toString(), params);
			return listaccPojo;
		}catch(SQLException ex){
			throw ex;
		}
	}
	
	/**
	 * 取得交易账户申请信息表的对象
	 * @throws Exception 
	 * */
	private List<TradeAccountPojo> getTradeAccountPojo(String BusinessCode) throws Exception{
		// Runs the same SELECT * as getAccountPojo; only the DAO that maps the rows, and so the
		// pojo type, differs.
		StringBuffer sqlbuff = new StringBuffer();
		List<TradeAccountPojo> listtradePojo = null;
		try{
			listtradePojo = new ArrayList<TradeAccountPojo>();
			sqlbuff.append("SELECT * FROM T_TA_APP_ACCOUNT A WHERE BusinessCode  = ? AND TransactionDate = ? ");
			Object[] params = {BusinessCode,ywDate};
			listtradePojo = tradeaccdao.queryCondition(sqlbuff.toString(), params);
			return listtradePojo;
		}catch(SQLException ex){
			throw ex;
		}
	}
	
	/**
	 * 帐号申请信息表插入
	 * @return 插入帐号申请信息的SQL
	 * */
	private StringBuffer getInsertAppAccount(){
		StringBuffer sqlbuff = new StringBuffer();
		// The INSERT has no column list, so T_TA_APP_ACCOUNT's columns must match this select list
		// in count and order, starting with the key from SEQU_TA_APP_ACCOUNT.NEXTVAL. Adding or
		// reordering a column on either side breaks the insert.
		sqlbuff.append("INSERT INTO T_TA_APP_ACCOUNT SELECT SEQU_TA_APP_ACCOUNT.NEXTVAL,TAAccountID,");
		sqlbuff.append("InvestorName,TransactionAccountID,DefDividendMethod,CertificateType,CertificateNo,");
		sqlbuff.append("BranchCode,IndividualOrInstitution,ReturnCode,DistributorCode,AccountAbbr,");
		sqlbuff.append("AccountStatus,TransactionAccountStatus,BusinessCode,TransactionDate,");
		sqlbuff.append("TransactionCfmDate,MobileTelNo,HomeTelNo,OfficeTelNo,VocationCode,AnnualIncome,");
		sqlbuff.append("MultiAcctFlag,TransactionTime,PostCode,Sex,SHSecuritiesAccountID,");
		sqlbuff.append("SZSecuritiesAccountID,DeliverType,DeliverWay,Fromtaflag,MinorFlag,MinorID,");
		sqlbuff.append("TradingMethod,ConfdentialDocumentCode,TransactorName,TransactorCertType,");
		sqlbuff.append("TransactorCertNo,FreezingDeadline,FrozenCause,Address,InstReprIDCode,");
		sqlbuff.append("InstReprIDType,InstReprName,AppSheetSerialNo,AcctNoOfFMInClearingAgency,");
		sqlbuff.append("AcctNameOfFMInClearingAgency,ClearingAgencyCode,InvestorsBirthday,");
		sqlbuff.append("PagerNo,DepositAcct,RegionCode,OriginalSerialNo,OriginalAppSheetNo,");
		sqlbuff.append("TASerialNO,TargetTransactionAccountID,AccountCardID,OriginalCfmDate,");
		sqlbuff.append("TransactorIDType,NetNo FROM T_D_OD_TA_ACCOUNT_52 A WHERE TransactionDate = ?");
		return sqlbuff;
	}
}
