/*
 * Maps trade columns to their physical names. Each constant is spelled like a property name, and
 * toString returns the column text, as in the other column enums here.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

public enum TradeColumnName {
	/**
	 * valueOf resolves by the exact constant spelling, so tASerialNO gives TASerialNO and
	 * appSheetSerialNo gives AppSheetSerialNo. A name that differs only in case throws
	 * IllegalArgumentException.
	 */
	c_IDEN("C_IDEN"),
	tAAccountID("TAAccountID"),
	transactionAccountID("TransactionAccountID"),
	depositAcct("DepositAcct"),
	fundCode("FundCode"),
	transactionDate("TransactionDate"),
	distributorCode("DistributorCode"),
	businessCode("BusinessCode"),
	shareClass("ShareClass"),
	individualOrInstitution("IndividualOrInstitution"),
	sourceType("SourceType"),
	appSheetSerialNo("AppSheetSerialNo"),
	tASerialNO("TASerialNO"),
	currencyType("CurrencyType"),
	applicationVol("ApplicationVol"),
	confirmedVol("ConfirmedVol"),
	applicationAmount("ApplicationAmount"),
	confirmedAmount("ConfirmedAmount"),
	tradingPrice("TradingPrice"),
	charge("Charge"),
	agencyFee("AgencyFee"),
	totalTransFee("TotalTransFee"),
	interest("Interest"),
	transactionTime("TransactionTime"),
	otherFee1("OtherFee1"),
	otherFee2("OtherFee2"),
	otherFee3("OtherFee3"),
	stampDuty("StampDuty"),
	interestTax("InterestTax"),
	rateFee("RateFee"),
	transferFee("TransferFee"),
	handleCharge("HandleCharge"),
	backFare("BackFare"),
	recuperateFee("RecuperateFee"),
	achievementPay("AchievementPay"),
	achievementPayFlag("AchievementPayFlag"),
	exchangeFlag("ExchangeFlag"),
	feeCalculator("FeeCalculator"),
	n_CHECK_STATE("N_CHECK_STATE"),
	c_UPDATE_BY("C_UPDATE_BY"),
	c_UPDATE_TIME("C_UPDATE_TIME"),
	c_CHECK_BY("C_CHECK_BY"),
	c_CHECK_TIME("C_CHECK_TIME");
	
	/**
	 * Set once by the constructor and returned by toString, so printing a constant gives the
	 * column name rather than the constant name.
	 */
	private String value;
	
	TradeColumnName(String value){
		this.value=value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}
}
