/*
 * Maps table-cell template field names to database column names; toString returns the mapped
 * column, so n_ROW_NUM gives N_ROW_NUM.
 */
package com.brabelor.uco.transfer.para.hktpltbcell.dao;

public enum HkTplTbCellColumnName {
	id("C_IDEN"),
	c_TPL_CODE("C_TPL_CODE"),
	n_ROW_NUM("N_ROW_NUM"),
	n_COL_NUM("N_COL_NUM"),
	c_CELL_CONTENT("C_CELL_CONTENT"),
	n_TEXT_ALIGN("N_TEXT_ALIGN"),
	c_FONT_ATTR("C_FONT_ATTR"),
	c_BACK_COLOR("C_BACK_COLOR"),
	c_FORE_COLOR("C_FORE_COLOR"),
	c_NUM_FORMAT("C_NUM_FORMAT"),
	c_DATA_TYPE("C_DATA_TYPE"),
	c_CELL_TAG("C_CELL_TAG"),
	/**
	 * startUseDate and endUseDate are given no column name here.
	 */
	startUseDate(""),
	endUseDate("");

	private String value;
	
	private HkTplTbCellColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
