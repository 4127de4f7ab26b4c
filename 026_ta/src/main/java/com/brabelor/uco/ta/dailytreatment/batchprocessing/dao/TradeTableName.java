/*
 * Enum of physical table names: TRADE maps to T_TA_D_TRADE, and toString returns it.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

public enum TradeTableName{

	TRADE("T_TA_D_TRADE");
	
	private String value;

	private TradeTableName(String value) {
		this.value=value;
	}
	@Override
	public String toString() {
		return value.toString();
	}
}
