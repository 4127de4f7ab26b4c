/*
 * Supplies table names to AssetTradeSqlBuilder; toString returns the mapped name, for example
 * T_D_NS_TRADE for DYHTJY.
 */
package com.brabelor.uco.pool.trade.assettrade.dao;

public enum AssetTradeTableName {

	DYHTJY("T_D_NS_TRADE"),
	recycle("");
	
	private String value = "";
	
	
	private AssetTradeTableName(String value) {
		this.value = value;
	}
	
	
	public String toString() {
		return this.value.toString();
	}
}
