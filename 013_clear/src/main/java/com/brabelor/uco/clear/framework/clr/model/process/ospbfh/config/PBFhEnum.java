/*
 * Holds the PB dividend table name as its only constant, returned by toString.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ospbfh.config;

/**
 * PB分红数据表
 */
public enum PBFhEnum {
	T_D_OD_FH_PB("T_D_OD_FH_PB");
	
	private String value = "";
	
	private PBFhEnum(String value){ 
		this.value = value; 
	} 
	@Override  
	public String toString(){  
		return value.toString(); 
	} 
}
