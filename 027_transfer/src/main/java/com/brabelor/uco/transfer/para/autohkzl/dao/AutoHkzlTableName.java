/*
 * Maps two constants to table names; toString returns the stored name instead of the constant's
 * name.
 */
package com.brabelor.uco.transfer.para.autohkzl.dao;

public enum AutoHkzlTableName{
	autoZl("T_C_CP_AUTO"),
	recycle("R_C_CP_AUTO_R");
	
	private AutoHkzlTableName(String value){
		this.value = value;
	}

	@Override
	public String toString(){
		return this.value.toString();
	}
	
	private String value;
}
