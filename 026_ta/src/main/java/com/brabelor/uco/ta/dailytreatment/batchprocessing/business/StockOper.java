/*
 * Builds each day's holdings from the previous day's holdings plus the day's trades, after first
 * turning fund income into dividend trades. entrance calls gainsTreatment before statsInventory,
 * so trades the income step saves to T_TA_D_TRADE are in place when holdings are summed. Both
 * steps use getTempStockSql. It adds the day's trades, scaled by each business code's ShareWay, to
 * the previous day's T_TA_D_STOCK rows and stamps the sums with the business date. The date is
 * read once in the constructor, and number counts Allocation calls over the life of the instance.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.business;

import com.brabelor.framework.api.exception.YssException;
import com.brabelor.framework.api.util.YssD;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.StockDao;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.StockSqlBuilder;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeDao;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.dao.TradeSqlBuilder;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.StockPojo;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.pojo.TradePojo;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.BusinessCode;
import com.brabelor.uco.ta.dailytreatment.batchprocessing.util.DailyUtil;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StockOper {

	public static void main(String[] args) {
	}

	//业务日期
	Date ywDate = null;
	//基础工具
	DailyUtil util = null;
	//库存
	StockDao stockdao = null;
	//交易
	TradeDao tradedao = null;
	//收益分配方法被调用的次数
	int number = 0;
	
	public StockOper() throws SQLException, YssException{
		StockSqlBuilder stocksqlbuilder = new StockSqlBuilder();
		TradeSqlBuilder tradesqlbuilder = new TradeSqlBuilder();
		util = new DailyUtil(DbPoolFactory.getInstance().getPool(), null);
		ywDate = util.getWordday();
		stockdao = new StockDao(DbPoolFactory.getInstance().getPool(),stocksqlbuilder);
		tradedao = new TradeDao(DbPoolFactory.getInstance().getPool(), tradesqlbuilder);
	}
	
	/**
	 * 入口方法
	 * @throws Exception 
	 * */
	public void entrance() throws Exception{
		gainsTreatment();
		statsInventory();
	}
	
	/**
	 * 收益处理
	 * @throws Exception 
	 * */
	private void gainsTreatment() throws Exception{
		// The body runs once, since i is only 1. Income is split only when the product type
		// matches INCOME_TYPE and the carry type matches TYPE_DAY. The literal "FundCode" is
		// passed as the fund code to both checks and to the query.
		for(int i = 1;i < 2;i++){
			if(BusinessCode.INCOME_TYPE.equalsIgnoreCase(util.getProductType("FundCode"))){
				if(BusinessCode.TYPE_DAY.equalsIgnoreCase(util.getCarryType("FundCode"))){
					List<TradePojo> listTradePojo = null;
					double tshare = 0;//基金当天总份额 
					double income = 0;//基金当前总收益
					// The parameter order matches getTempStockSql(true): today's date (the register
					// date), today's date, fund, previous day, fund.
					Object[] params = {ywDate,ywDate,"FundCode",YssFun.addDay(ywDate,-1),"FundCode"};//基金代码
					List<StockPojo> listPojo = stockdao.queryCondition(getTempStockSql(true), params);
					// listTradePojo is still null here, so Allocation starts its own list.
					Allocation(listPojo,listTradePojo,income,tshare);
				}
			}
		}
	}
	
	/**
	 * 具体的分配收益的实现
	 * @throws Exception 
	 * */
	private List<TradePojo> Allocation(List<StockPojo> listStockPojo,List<TradePojo> listTradePojo,double income,double tshare) throws Exception{
		// Each holder gets its volume's share of income, rounded to two decimals, and tempIncome
		// tracks what is not yet handed out. A positive remainder triggers a recursive call that
		// appends another pass of trades to the same list. Example: income 100 over three holders
		// of equal volume gives 33.33 each and leaves 0.01. On the repeat call the last holder
		// takes exactly what is left, so the remainder becomes 0 and the list is saved.
		List<StockPojo> stockPojo = listStockPojo;
		double ashare = 0;
		double tempIncome = income;
		int iModel = 0;
		int i = 1;//当前处理到列表中的第几条
		// Because number is shared across calls, iModel, the mode passed to YssD.round, is 0 only
		// on the instance's first call.
		number = number + 1;
		if(number > 1){
			iModel = 1;
		}
		
		//结构对象
		TradePojo tradePojo = null;
		
		// A null or empty list is replaced, while the non-empty list passed by the recursive call
		// is appended to.
		if(listTradePojo == null || listTradePojo.isEmpty()){
			listTradePojo = new ArrayList<TradePojo>();
		}
		for(StockPojo pojo : stockPojo){
			//保留两位小数
			ashare = YssD.round(YssD.mul(YssD.div(pojo.getTotalVolOfDistributorInTA().doubleValue(), tshare), 
					income),2,iModel);
			//收益分配至小数点后第二位，余数给最后一个
			if(number > 1 && i == stockPojo.size()){
				// From the second call on, the last holder takes everything left, so after this
				// row tempIncome minus ashare is exactly zero.
				ashare = tempIncome;
			}
			tradePojo = new TradePojo();
			tradePojo.setTAAccountID(pojo.getTAAccountID());
			tradePojo.setTransactionAccountID(pojo.getTransactionAccountID());
			tradePojo.setDepositAcct(pojo.getDepositAcct());
			tradePojo.setFundCode(pojo.getFundCode());
			//交易日期=登记日期
			tradePojo.setTransactionDate(pojo.getShareRegisterDate());
			tradePojo.setDistributorCode(pojo.getDistributorCode());
			//业务代码
			tradePojo.setBusinessCode(BusinessCode.TA_HLFF);
			tradePojo.setShareClass(pojo.getShareClass());
			tradePojo.setIndividualOrInstitution(pojo.getIndividualOrInstitution());
			//来源类型
			tradePojo.setSourceType(BusinessCode.SOURCE_FH);
			// The same holder can get one trade per pass; the grouped query below merges them.
			tradePojo.setConfirmedVol(BigDecimal.valueOf(ashare));
			listTradePojo.add(tradePojo);
			tempIncome = tempIncome - ashare;
			i = i + 1;
		}
		
		//还有未分配的收益时继续分配
		if(tempIncome > 0){
			// The recursive call returns the whole list built so far, which replaces the local
			// reference.
			listTradePojo = Allocation(stockPojo,listTradePojo,tempIncome,tshare);
		}else{
			//插入交易表
			StringBuffer sqlbuffer = new StringBuffer();
			// Every partial trade is staged in T_TA_D_TRADE_TEMP first. The SELECT below has no
			// WHERE, so it sums all rows in that table, grouped by holder and trade keys, into one
			// ConfirmedVol each before saveTrade writes them.
			tradedao.saveTradeTemp(listTradePojo);
			
			sqlbuffer.append("SELECT TAAccountID,TransactionAccountID,DepositAcct,FundCode,TransactionDate,");
			sqlbuffer.append("DistributorCode,BusinessCode,ShareClass,IndividualOrInstitution,SourceType,");
			sqlbuffer.append("SUM(ConfirmedVol) AS ConfirmedVol FROM T_TA_D_TRADE_TEMP GROUP BY TAAccountID,");
			sqlbuffer.append("TransactionAccountID,DepositAcct,FundCode,TransactionDate,DistributorCode,");
			sqlbuffer.append("BusinessCode,ShareClass,IndividualOrInstitution,SourceType");
			
			// The parameters are null because this query has no placeholders.
			listTradePojo = tradedao.queryCondition(sqlbuffer.toString(), null);
			tradedao.saveTrade(listTradePojo);
		}
		return listTradePojo;
	}
	
	/**
	 * 统计库存
	 * @throws Exception 
	 * */
	private void statsInventory() throws Exception{
		// Parameter order is today as the register date, today for trades, then the previous day
		// for the stock snapshot.
		Object[] params = {ywDate,ywDate,YssFun.addDay(ywDate, -1)}; 
		List<StockPojo> listPojo = stockdao.queryCondition(getTempStockSql(false), params);
		// With no fund filter, the sums for every account are written as stock for the business
		// date.
		stockdao.insertStocck(listPojo);
	}
	
	/**
	 * 取得汇总当日交易与前一日库存的SQL
	 * @param isFundCode 是否加上基金代码
	 * @return 汇总库存的SQL
	 * */
	private String getTempStockSql(boolean isFundCode){
		// With isFundCode, the text gains two placeholders, one in each half of the UNION, so
		// callers pass five parameters instead of three.
		StringBuffer sqlbuffer = new StringBuffer();
		// The summed rows are registered on the business date (the first parameter).
		sqlbuffer.append("SELECT TAAccountID,TransactionAccountID,DepositAcct,FundCode,CAST(? AS DATE) AS ShareRegisterDate,");
		sqlbuffer.append("DistributorCode,ShareClass,IndividualOrInstitution,SUM(AvailableVol) AS AvailableVol,");
		sqlbuffer.append("SUM(TotalVolOfDistributorInTA) AS TotalVolOfDistributorInTA,SUM(TotalFrozenVol) AS TotalFrozenVol,");
		sqlbuffer.append("CurrencyType,SUM(Charge) AS Charge,SUM(AgencyFee) AS AgencyFee,SUM(TotalTransFee) AS TotalTransFee,");
		sqlbuffer.append("SUM(Interest) AS Interest,SUM(OtherFee1) AS OtherFee1,SUM(OtherFee2) AS OtherFee2,");
		sqlbuffer.append("SUM(OtherFee3) AS OtherFee3,SUM(StampDuty) AS StampDuty,SUM(InterestTax) AS InterestTax,");
		sqlbuffer.append("SUM(TransferFee) AS TransferFee,SUM(HandleCharge) AS HandleCharge,SUM(BackFare) AS BackFare,");
		sqlbuffer.append("SUM(RecuperateFee) AS RecuperateFee,SUM(AchievementPay) AS AchievementPay,");
		sqlbuffer.append("AchievementPayFlag,ExchangeFlag,FeeCalculator FROM (");
		sqlbuffer.append("SELECT TAAccountID,TransactionAccountID,DepositAcct,FundCode,TransactionDate AS ShareRegisterDate,");
		// Trade volume is multiplied by its business code's ShareWay. With the LEFT JOIN, a code
		// missing from T_TA_P_BUSINESS_CODE gives a NULL product, which SUM ignores.
		sqlbuffer.append("DistributorCode,ShareClass,IndividualOrInstitution,ConfirmedVol*B.ShareWay ");
		sqlbuffer.append("AS AvailableVol,ConfirmedVol*B.ShareWay AS TotalVolOfDistributorInTA,");
		// Only trades whose BusinessCode is '131' add their ConfirmedVol to TotalFrozenVol; all
		// others add 0.
		sqlbuffer.append("DECODE(A.BusinessCode,'131',ConfirmedVol,0) AS TotalFrozenVol,CurrencyType,");
		sqlbuffer.append("Charge,AgencyFee,TotalTransFee,Interest,OtherFee1,OtherFee2,OtherFee3,");
		sqlbuffer.append("StampDuty,InterestTax,TransferFee,HandleCharge,BackFare,RecuperateFee,");
		sqlbuffer.append("AchievementPay,AchievementPayFlag,ExchangeFlag,FeeCalculator FROM T_TA_D_TRADE A ");
		sqlbuffer.append("LEFT JOIN T_TA_P_BUSINESS_CODE B ON A.BusinessCode = B.BusinessCode ");
		sqlbuffer.append("WHERE TransactionDate = ? ");
		
		if(isFundCode){//按基金代码过滤时
			sqlbuffer.append(" AND FundCode = ? ");
		}
		
		// UNION ALL keeps every row, so identical trade and stock rows are both counted in the
		// sums.
		sqlbuffer.append("UNION ALL SELECT TAAccountID,");
		sqlbuffer.append("TransactionAccountID,DepositAcct,FundCode,ShareRegisterDate,DistributorCode,");
		sqlbuffer.append("ShareClass,IndividualOrInstitution,AvailableVol,TotalVolOfDistributorInTA,");
		sqlbuffer.append("TotalFrozenVol,CurrencyType,Charge,AgencyFee,TotalTransFee,Interest,OtherFee1,");
		sqlbuffer.append("OtherFee2,OtherFee3,StampDuty,InterestTax,TransferFee,HandleCharge,BackFare,");
		sqlbuffer.append("RecuperateFee,AchievementPay,AchievementPayFlag,ExchangeFlag,FeeCalculator ");
		sqlbuffer.append("FROM T_TA_D_STOCK A WHERE ShareRegisterDate = ? ");
		if(isFundCode){
			sqlbuffer.append("AND FundCode = ? ");
		}
		// ShareRegisterDate is left out because the outer select replaces it with the bound date.
		// Grouping by the inner dates would keep yesterday's stock and today's trades in separate
		// rows. Rows that differ in currency or the fee flags still stay separate.
		sqlbuffer.append(") GROUP BY TAAccountID,TransactionAccountID,DepositAcct,FundCode,");
		sqlbuffer.append("DistributorCode,ShareClass,IndividualOrInstitution,CurrencyType,");
		sqlbuffer.append("AchievementPayFlag,ExchangeFlag,FeeCalculator ");
		
		return sqlbuffer.toString();
	}
}
