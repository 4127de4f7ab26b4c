/*
 * Maps each property name of a table layout to its column in T_C_CP_TPL_TBLIST; toString returns
 * the column name.
 */
package com.brabelor.uco.transfer.unifypay.para.hktpltblist.dao;

public enum HkTplTbListColumnName {
	id("C_IDEN"),
	c_TPL_CODE("C_TPL_CODE"),
	n_ROWS_NUM("N_ROWS_NUM"),
	n_COLS_NUM("N_COLS_NUM"),
	c_COLS_ATTR("C_COLS_ATTR"),
	c_ROWS_ATTR("C_ROWS_ATTR"),
	c_CELL_ATTR("C_CELL_ATTR"),
	c_GRID_LINE_ATTR("C_GRID_LINE_ATTR"),
	c_BACK_COLOR("C_BACK_COLOR"),
	c_GRID_LINE_COLOR("C_GRID_LINE_COLOR"),
	/**
	 * Both dates map to an empty column name.
	 */
	startUseDate(""),
	endUseDate("");


	private String value;
	
	private HkTplTbListColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
