/*
 * Maps each table role used by AssetBalanceSqlBuilder to its table name, which toString returns.
 */
package com.brabelor.uco.pool.dayf.assetbalance.dao;

public enum AssetBalanceTableName {
	/** 现金账户 **/
	tableMap("T_D_AI_STOCK"),
		
			
	/** 回收站 **/
	recycle("");

	AssetBalanceTableName(String value) {
		this.value = value;
	}

	private String value;

	@Override
	public String toString() {
		return value.toString();
	}
}
