/*
 * Holds the rights-issue target table name T_D_MP_SEC_EQU as an enum constant whose toString
 * returns it.
 */
package com.brabelor.uco.clear.framework.clr.business.pbpg.config;

/**
 *  配股执行信息Enum文件，存放表名常量
 */
public enum PBPgEnum {
	//表名
	T_D_MP_SEC_EQU("T_D_MP_SEC_EQU");
	
	private String value = "";
	
	PBPgEnum(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}

}
