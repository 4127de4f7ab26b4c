/*
 * Pairs each field name with a database column name. toString returns that column string rather
 * than the constant's own name, so string concatenation yields the column.
 */
package com.brabelor.uco.pool.flowability.dao;

public enum SenceCountColumnName {
	
	c_Port_Code("C_PORT_CODE"),
	d_BussiDate("d_BussiDate"),
	c_Sence("c_dv_Sence"),
	id("C_IDEN"),
	c_BussiType("c_BussiType"),
	n_Money("n_Money"),
	c_TestLine("c_TestLine"),
	c_Desc("c_Desc"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME");

	private String value;
	
	SenceCountColumnName(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return value.toString();
	}	
	
}
