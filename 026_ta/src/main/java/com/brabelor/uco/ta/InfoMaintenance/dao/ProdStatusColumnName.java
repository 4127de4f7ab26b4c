/*
 * Maps product status fields to their column names, and toString returns the column. Unlike the
 * city code enum, it lists no audit columns.
 */
package com.brabelor.uco.ta.InfoMaintenance.dao;

public enum ProdStatusColumnName {
	id("C_IDEN"),
	//产品ID
	c_CP_ID("C_CP_ID"),
	//产品名称
	c_CP_NAME("C_CP_NAME"),
	//日期  
	d_DATE("D_DATE"),
	//状态
	c_CP_STARTS("C_CP_STARTS"),
	;
	
	private String value;
	private ProdStatusColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
