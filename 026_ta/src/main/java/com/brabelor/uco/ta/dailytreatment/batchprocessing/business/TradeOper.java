/*
 * Confirms subscription, purchase and redemption applications for one business date.
 * insertAppTrade copies that date's rows from T_D_OD_TA_TRADE_53 into T_TA_APP_TRADE, and each
 * confirm method then reads the rows of one application code back, fills in confirmed volume or
 * amount from the day's NAV for each fund, and passes the list to TradeDao.saveTrade. The insert
 * must run first, as TapclOper does, or the queries find nothing. The business date is read once
 * in the constructor and shared by the insert and every query.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.business;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeDao;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeSqlBuilder;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.TradePojo;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.BusinessCode;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.DailyUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description: 交易业务的处理
 */
public class TradeOper {
	public static void main(String[] args) {
	}
	TradeDao tradedao = null;
	Date ywDate = null;
	DailyUtil util = null;
	/**
	 * ywDate is fixed here, so an instance built before the workday changes keeps working on the
	 * old date.
	 */
	public TradeOper() throws SQLException,YssException {
		this.util = new DailyUtil(DbPoolFactory.getInstance().getPool(),null);
		this.ywDate = this.util.getWordday();
		TradeSqlBuilder tradesqlbuilder = new TradeSqlBuilder();
		this.tradedao = new TradeDao(DbPoolFactory.getInstance().getPool(),tradesqlbuilder);
	}
	/**
	 * 
	 * @Description 应用交易数据插入
	 * @return 插入的记录数
	 * @throws SQLException,YssException
	 */
	public int insertAppTrade() throws SQLException,YssException{
		StringBuffer sqlbuff = new StringBuffer();
		int number = 0;
		sqlbuff = this.getInsertAppTrade();
		Object[] params = {this.ywDate};
		// Returns the inserted row count. The statement does not check for rows already copied, so
		// a second call for the same date inserts them again under new sequence IDs.
		number = this.util.execSql(sqlbuff.toString(), params);
		return number;
	}

	/**
	 * 
	 * @Description 认购确认业务
	 * @throws Exception
	 */
	public void rgTradeconfirm() throws Exception{
		// Subscription rows are saved with BusinessCode still TRADE_RG_SQ, while purchase and
		// redemption rows are switched to their confirmation codes. The null check covers
		// getTradePojo's empty-code case.
		List<TradePojo> listtradePojo = this.getTradePojo(BusinessCode.TRADE_RG_SQ);
		if(listtradePojo!=null){
			this.tradedao.saveTrade(listtradePojo);
		}
	}
	/**
	 * 
	 * @Description 申购确认业务
	 * @throws Exception
	 */
	public void sgTradeconfirm() throws Exception{
		List<TradePojo> listtradePojo = this.getTradePojo(BusinessCode.TRADE_SG_SQ);
		if(listtradePojo!=null){
			this.tradedao.saveTrade(listtradePojo);
		}
	}
	/**
	 * 
	 * @Description 赎回确认业务
	 * @throws Exception
	 */
	public void shTradeconfirm() throws Exception{
		List<TradePojo> listtradePojo = this.getTradePojo(BusinessCode.TRADE_SH_SQ);
		if(listtradePojo!=null){
			this.tradedao.saveTrade(listtradePojo);
		}
	}	
	/**
	 * Selects rows of the given code for the business date, loads the NAV map for that date, then
	 * computes per row by code. It returns null only when strCode is null or empty. Any other code
	 * outside the three yields the queried rows unchanged. Every fund in the rows must be in the
	 * NAV map, since a missing entry unboxes null and throws NullPointerException.
	 */
	private List<TradePojo> getTradePojo(String strCode) throws Exception{
		StringBuffer sqlbuff = new StringBuffer();
		List<TradePojo> listPojo = null;
		HashMap<String,Double> mapNav = null;
		if(strCode!=null && strCode.length()>0){
			try{
				listPojo= new ArrayList<TradePojo>();			
				sqlbuff.append("SELECT * FROM T_TA_APP_TRADE A WHERE ");
				sqlbuff.append("BusinessCode  = ? AND TransactionDate = ? ");
				Object[] params = {strCode,ywDate};
				listPojo = this.tradedao.queryCondition(sqlbuff.toString(),params);
				mapNav = this.util.getNAV(ywDate);
//				业务代码等于认购申请
				if(BusinessCode.TRADE_RG_SQ.equalsIgnoreCase(strCode)){
					// Confirmed shares = (amount − total fee) / NAV, rounded to 2 places. Example:
					// amount 10000, fee 100, NAV 1.25 gives 9900 / 1.25 = 7920.00.
					for(TradePojo pojo: listPojo){
//					确认份额计算
					double doubleVol = YssD.round(
							YssD.div(
							BigDecimal.valueOf(YssD.sub(pojo.getApplicationAmount(),pojo.getTotalTransFee())),
							BigDecimal.valueOf(mapNav.get(pojo.getFundCode()))),2);					
					pojo.setConfirmedVol(BigDecimal.valueOf(doubleVol));
//					设置业务代码
					pojo.setBusinessCode(BusinessCode.TRADE_RG_SQ);
					}
					return listPojo;
				}
//				业务代码等于申购申请
				else if(BusinessCode.TRADE_SG_SQ.equalsIgnoreCase(strCode)){
					for(TradePojo pojo: listPojo){
//					确认份额计算
					double doubleVol = YssD.round(
							YssD.div(
							BigDecimal.valueOf(YssD.sub(pojo.getApplicationAmount(), pojo.getTotalTransFee())),
							BigDecimal.valueOf(mapNav.get(pojo.getFundCode()))),2);
					pojo.setConfirmedVol(BigDecimal.valueOf(doubleVol));
//					修改业务代码为申购确认
					pojo.setBusinessCode(BusinessCode.TRADE_SG_QR);
					}
					return listPojo;
				}
//				业务代码等于赎回申请
				else if(BusinessCode.TRADE_SH_SQ.equalsIgnoreCase(strCode)){
					// Confirmed amount = applied shares × NAV − total fee, with no rounding here.
					// Example: 5000 shares at NAV 1.2 with fee 30 gives 6000 − 30 = 5970.
					for(TradePojo pojo: listPojo){
//					确认金额计算
					double doublAmount = YssD.sub(
							BigDecimal.valueOf(
							YssD.mul(pojo.getApplicationVol(),
									BigDecimal.valueOf(mapNav.get(pojo.getFundCode())))),
							pojo.getTotalTransFee()				
							);
					pojo.setConfirmedAmount(BigDecimal.valueOf(doublAmount));
					// The redeemed shares are confirmed as applied; the stock step takes them off.
					pojo.setConfirmedVol(pojo.getApplicationVol());
//					修改业务代码为赎回确认
					pojo.setBusinessCode(BusinessCode.TRADE_SH_QR);
					}
					return listPojo;
				}				
			}catch(SQLException ex){
				throw ex;
			}			
		}			
		return listPojo;
	}
	
	/**
	 * 
	 * @Description 获取T_TA_APP_TRADE插入语句
	 * @return 插入语句
	 */
	private StringBuffer getInsertAppTrade(){
		// The INSERT has no column list, so the selected columns must stay in T_TA_APP_TRADE's
		// column order. The first column takes SEQU_TA_APP_TRADE.NEXTVAL, and the single
		// placeholder is bound to the business date by insertAppTrade.
		StringBuffer sqlbuff =  new StringBuffer();
		sqlbuff.append("INSERT INTO T_TA_APP_TRADE SELECT ");
		sqlbuff.append("SEQU_TA_APP_TRADE.NEXTVAL,TAAccountID,");
		sqlbuff.append("TransactionAccountID,DepositAcct,FundCode,");
		sqlbuff.append("TransactionDate,DistributorCode,");
		sqlbuff.append("BusinessCode,ShareClass,IndividualOrInstitution,");
		sqlbuff.append("AppSheetSerialNo,CurrencyType,");
		sqlbuff.append("ApplicationVol,ApplicationAmount,");
		sqlbuff.append("TradingPrice,Charge,AgencyFee,");
		sqlbuff.append("TotalTransFee,Interest,TransactionTime,OtherFee1,OtherFee2,OtherFee3,");
		sqlbuff.append("StampDuty,InterestTax,RateFee,TransferFee,HandleCharge,BackFare,");
		sqlbuff.append("RecuperateFee,AchievementPay,AchievementPayFlag,ExchangeFlag,FeeCalculator ");
		sqlbuff.append("FROM T_D_OD_TA_TRADE_53 A ");
		sqlbuff.append("WHERE TransactionDate = ?");
		return sqlbuff;
	}
}
