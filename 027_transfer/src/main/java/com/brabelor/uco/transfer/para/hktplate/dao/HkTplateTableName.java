/*
 * Maps the template table and its recycle table to names; toString returns the stored name.
 */
package com.brabelor.uco.transfer.para.hktplate.dao;

public enum HkTplateTableName {
	tplate("T_C_CP_TPL"),
	recycle("R_C_CP_TPL_R");
	
	private HkTplateTableName(String value){
		this.value = value;
	}

	@Override
	public String toString(){
		return this.value.toString();
	}
	
	private String value;
}
