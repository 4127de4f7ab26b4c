/*
 * Most constants map to a column named like themselves. n_B_JE1/n_D_JE1 map to BJEO/DJEO instead,
 * and n_B_JE2/n_D_JE2 map to BJET/DJET. toString returns the column string.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.result.pojo;

/**
 * 数据字段和表中字段对应映射。
 *
 */
public enum ErResultColumnName {
	c_RESULT("C_RESULT"),
	c_REF_NO("C_REF_NO"),
	c_NOTE("C_NOTE"),
	c_DEALER ("C_DEALER"),
	c_JS_TIME("C_JS_TIME"),
	c_SN("C_SN"),
	c_B_CODE("C_B_CODE"),
	c_D_CODE("C_D_CODE"),
	n_B_JE("N_B_JE"),
	n_D_JE("N_D_JE"),
	n_B_SL("N_B_SL"),
	n_D_SL("N_D_SL"),
	n_B_JE3("N_B_JE3"),
	n_D_JE3("N_D_JE3"),
	n_B_JE4("N_B_JE4"),
	n_D_JE4("N_D_JE4"),
	n_B_JE5("N_B_JE5"),
	n_D_JE5("N_D_JE5"),
	c_B_BY1("C_B_BY1"),
	c_D_BY1("C_D_BY1"),
	n_B_JE2("BJET"),
	n_D_JE2("DJET"),
	n_B_JE1("BJEO"),
	n_D_JE1("DJEO"),
	c_CHECK_FLAG("C_CHECK_FLAG");
	private String value; 
	ErResultColumnName(String value){
		this.value = value;		
	}
	public String toString(){
		return this.value.toString();		
	}
}
