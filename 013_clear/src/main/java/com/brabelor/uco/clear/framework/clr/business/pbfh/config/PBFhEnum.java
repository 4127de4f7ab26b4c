/*
 * Holds the table name T_D_MP_SEC_EQU as an enum constant whose toString returns that name.
 */
package com.brabelor.uco.clear.framework.clr.business.pbfh.config;

/**
 *  表名常量Enum文件
 */
public enum PBFhEnum {
	//表名
	T_D_MP_SEC_EQU("T_D_MP_SEC_EQU");
	
	
	private String value = "";
	
	PBFhEnum(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}

}
