/*
 * Enum pairing each table key with a name string that toString returns; tableMap names the confirm
 * table.
 */
package com.brabelor.uco.pool.dayf.assetbalance.dao;

public enum AssetBalanceConfirmTableName {
	
	tableMap("t_d_ai_account_cash_confirm"),
	/**
	 * 回收站
	 */
	recycle("");

	private String value;
	private AssetBalanceConfirmTableName(String value){
		this.value = value;
	}
	public String toString(){
		return value.toString();
	}
}
