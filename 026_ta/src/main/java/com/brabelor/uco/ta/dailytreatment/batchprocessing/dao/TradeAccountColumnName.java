/*
 * Lists the T_TA_A_TRADE_ACCOUNT columns, with each constant named like a pojo property and
 * toString giving the column name.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

/**
 * 简要说明 : 交易账户表列名
 */
public enum TradeAccountColumnName {
	/**
	 * Constant names are looked up by valueOf, so tAAccountID resolves to the column TAAccountID.
	 */
	c_IDEN("C_IDEN"),
	tAAccountID("TAAccountID"),
	transactionAccountID("TransactionAccountID"),
	transactionAccountStatus("TransactionAccountStatus"),
	distributorCode("DistributorCode"),
	branchCode("BranchCode"),
	regionCode("RegionCode"),
	n_CHECK_STATE("N_CHECK_STATE"),
	c_UPDATE_BY("C_UPDATE_BY"),
	c_UPDATE_TIME("C_UPDATE_TIME"),
	c_CHECK_BY("C_CHECK_BY"),
	c_CHECK_TIME("C_CHECK_TIME");
	
	private String value;
	
	TradeAccountColumnName(String value){
		this.value=value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}
}
