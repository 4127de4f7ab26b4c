/*
 * Holds the fund market table name t_ta_p_nva, and toString returns it for SQL.
 */
package com.brabelor.uco.ta.InfoMaintenance.dao;

public enum FundMarketInfoTableName {
	fundMarketINfo("t_ta_p_nva"),
	;
	
	private String value;
	private FundMarketInfoTableName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
