/*
 * Maps the holding-share table constant to its physical name T_TA_D_STOCK, which toString returns.
 */
package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

public enum StockTableName {
	STOCK("T_TA_D_STOCK");//持有份额
	
	private String value;
	
	StockTableName(String value){
		this.value=value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}
}
