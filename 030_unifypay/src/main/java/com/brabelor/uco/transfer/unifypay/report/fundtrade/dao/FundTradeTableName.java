/*
 * Maps each table mode to the table name that toString returns; operate resolves to T_R_FundTrade.
 */
package com.brabelor.uco.transfer.unifypay.report.fundtrade.dao;

/**
 * 基金交易表名枚举.
 */
public enum FundTradeTableName {
	
	/** 模式为operate的表名 */
	operate("T_R_FundTrade"),
	
	/** 模式为recycle的表名 */
	recycle("");
	
	/** 模式的值 */
	private String value;
	
	private FundTradeTableName(String value) {
		this.value = value;
	}
	
	public String toString() {
		return this.value.toString();
	}

}
