/*
 * Holds the product status table name t_ta_product_status, and toString returns it for SQL.
 */
package com.brabelor.uco.ta.InfoMaintenance.dao;

public enum ProdStatusTableName {
	productStatus("t_ta_product_status"),
	;
	
	private String value;
	private ProdStatusTableName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
