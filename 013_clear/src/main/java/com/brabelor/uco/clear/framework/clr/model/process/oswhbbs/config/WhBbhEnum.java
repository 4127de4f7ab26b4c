/*
 * Holds the one table name T_D_OD_WH_BBH, which toString returns for OsWhBbh's SqlBuilder.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oswhbbs.config;

public enum WhBbhEnum {

	T_D_OD_WH_BBH("T_D_OD_WH_BBH");
	
	private String value = "";

	private WhBbhEnum(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}
	
}
