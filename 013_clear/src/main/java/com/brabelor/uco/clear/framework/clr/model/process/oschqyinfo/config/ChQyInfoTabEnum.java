/*
 * Enum with one constant whose stored table name, T_D_OD_PAR_QY_INFO, is what toString returns.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oschqyinfo.config;

public enum ChQyInfoTabEnum {
	
	T_D_OD_PAR_QY_INFO("T_D_OD_PAR_QY_INFO");
	
	private String value = "";
	
	ChQyInfoTabEnum(String value){
		
		this.value = value;
		
	}
	
	public String toString(){
		
		return this.value.toString();
		
	}
	
}
