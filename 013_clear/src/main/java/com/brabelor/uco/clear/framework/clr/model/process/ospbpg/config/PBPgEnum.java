/*
 * Holds the PB rights-issue table name as its only constant, returned by toString.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ospbpg.config;

/**
 * PB供股数据表
 */
public enum PBPgEnum {
	T_D_OD_PG_PB("T_D_OD_PG_PB");
	
	private String value = "";
	
	private PBPgEnum(String value){ 
		this.value = value; 
	} 
	@Override  
	public String toString(){  
		return value.toString(); 
	} 
}
