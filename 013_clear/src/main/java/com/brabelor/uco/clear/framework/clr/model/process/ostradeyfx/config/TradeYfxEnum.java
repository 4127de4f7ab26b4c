/*
 * Maps each constant to a table name that toString returns; R_D_OS_TRADE gives "T_D_OS_JSMX", not
 * its own name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradeyfx.config;

public enum TradeYfxEnum {

	//结算明细库表
	R_D_OS_TRADE("T_D_OS_JSMX"),
	R_D_OS_MKT("R_D_OS_MKT");
	
	private String value = "";

	private TradeYfxEnum(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}
	
}
