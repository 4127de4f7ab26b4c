/*
 * Holds the trading-account table constant, whose toString yields the physical name
 * T_TA_A_TRADE_ACCOUNT.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

/**
 * 简要说明 : 交易账户表
 */
public enum TradeAccountTableName {
	TRADEACCOUNT("T_TA_A_TRADE_ACCOUNT");//交易账户
	
	private String value;
	
	TradeAccountTableName(String value){
		this.value=value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}
}
