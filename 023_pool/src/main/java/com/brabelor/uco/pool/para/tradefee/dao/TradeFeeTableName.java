/*
 * Names the fee table and the recycle-bin table; toString returns the table name.
 */
package com.brabelor.uco.pool.para.tradefee.dao;

public enum TradeFeeTableName {

	cashAttribute("T_P_CO_NS_TD_FEE"),
	recycle("R_P_CO_NS_TD_FEE");
	
	
	private String value;
	TradeFeeTableName(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return value.toString();
	}
}
