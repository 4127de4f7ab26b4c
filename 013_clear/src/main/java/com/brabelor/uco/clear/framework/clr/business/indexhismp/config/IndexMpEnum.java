/*
 * Holds the single table name T_D_MP_INDEX, which toString returns in place of the constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.indexhismp.config;

public enum IndexMpEnum {
	T_D_MP_INDEX("T_D_MP_INDEX");

	private String value = "";
	private IndexMpEnum(String value) {
	    this.value = value;
	}
	
	public String toString(){
		return value.toString();
	}
}
