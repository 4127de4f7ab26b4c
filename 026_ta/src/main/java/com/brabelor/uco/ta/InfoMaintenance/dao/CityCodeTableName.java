/*
 * Holds the table name t_ta_city_code, and toString returns it for use in SQL.
 */
package com.brabelor.uco.ta.InfoMaintenance.dao;

public enum CityCodeTableName {
	cityCode("t_ta_city_code"),
	;
	
	private String value;
	private CityCodeTableName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
