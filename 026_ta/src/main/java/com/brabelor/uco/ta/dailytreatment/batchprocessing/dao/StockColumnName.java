/*
 * Maps property-style names to the column names of T_TA_A_STOCK; toString returns the stored
 * column name.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

/**
 * <p>
 * Title:T_TA_A_STOCK类
 * </p>
 * <p>
 * Description: 投资者账户持仓信息
 * </p>
 */
public enum StockColumnName {

	/**
	 * Each constant name is its column name with only the first character lowercased, for example
	 * c_IDEN to "C_IDEN" and tAAccountID to "TAAccountID", so a property name can be turned into a
	 * constant with valueOf.
	 */
	c_IDEN("C_IDEN"),
	tAAccountID("TAAccountID"),
	transactionAccountID("TransactionAccountID"),
	depositAcct("DepositAcct"),
	fundCode("FundCode"),
	shareRegisterDate("ShareRegisterDate"),
	distributorCode("DistributorCode"),
	businessCode("BusinessCode"),
	shareClass("ShareClass"),
	individualOrInstitution("IndividualOrInstitution"),
	availableVol("AvailableVol"),
	totalVolOfDistributorInTA("TotalVolOfDistributorInTA"),
	totalFrozenVol("TotalFrozenVol"),
	sourceType("SourceType"),
	currencyType("CurrencyType"),
	confirmedVol("ConfirmedVol"),
	confirmedAmount("ConfirmedAmount"),
	charge("Charge"),
	agencyFee("AgencyFee"),
	totalTransFee("TotalTransFee"),
	interest("Interest"),
	otherFee1("OtherFee1"),
	otherFee2("OtherFee2"),
	otherFee3("OtherFee3"),
	stampDuty("StampDuty"),
	interestTax("InterestTax"),
	transferFee("TransferFee"),
	handleCharge("HandleCharge"),
	backFare("BackFare"),
	recuperateFee("RecuperateFee"),
	achievementPay("AchievementPay"),
	achievementPayFlag("AchievementPayFlag"),
	exchangeFlag("ExchangeFlag"),
	feeCalculator("FeeCalculator"),
	/**
	 * The last five constants are the same audit columns that AccountDao fills for the account
	 * table.
	 */
	n_CHECK_STATE("N_CHECK_STATE"),
	c_UPDATE_BY("C_UPDATE_BY"),
	c_UPDATE_TIME("C_UPDATE_TIME"),
	c_CHECK_BY("C_CHECK_BY"),
	c_CHECK_TIME("C_CHECK_TIME");

	private String value;

	private StockColumnName(String value) {
		this.value = value;
	}

	/**
	 * Because toString returns the column text, string concatenation and String.valueOf give
	 * "FundCode" rather than the constant name fundCode.
	 */
	public String toString() {
		return value.toString();
	}

}
