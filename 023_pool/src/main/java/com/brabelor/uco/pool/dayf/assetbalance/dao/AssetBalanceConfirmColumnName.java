/*
 * Maps asset balance confirmation fields to column names. toString yields the column name for use
 * in SQL text.
 */
package com.brabelor.uco.pool.dayf.assetbalance.dao;

public enum AssetBalanceConfirmColumnName {
	
	c_Port_Code("c_Port_Code"),
	d_Confirm_Date("d_Confirm_Date"),
	id("C_IDEN");//主键
	
	/** 
	获取字段名称SQL
	*/ 
	private String value;
	private AssetBalanceConfirmColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString() {
		return this.value.toString();
	}

	
	
	
}
