/*
 * Maps asset balance fields to their database column names. toString returns the column name, so a
 * constant can be concatenated straight into SQL text.
 */
package com.brabelor.uco.pool.dayf.assetbalance.dao;

public enum AssetBalanceColumnName {
	
	c_DAI_CODE("C_DAI_CODE"),
	c_CA_CODE("C_CA_CODE"),
	c_SEC_CODE("C_SEC_CODE"),
	n_PORT_MONEY("N_PORT_MONEY"),
	n_DAYS("N_DAYS"),
	c_PORT_CODE("C_PORT_CODE"),
	d_STOCK("D_STOCK"),
	/**
	 * The key maps to TD_D_AI_STOCK rather than to a column named after id.
	 */
	id("TD_D_AI_STOCK");//主键
	
	/** 
	获取字段名称SQL
	*/ 
	private String value;
	private AssetBalanceColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString() {
		return this.value.toString();
	}

	
	
	
}
