/*
 * Maps template bean properties to database column names, which toString returns; four constants
 * (startUseDate, endUseDate, tbCells, tbList) hold an empty string instead of a column name.
 */
package com.brabelor.uco.transfer.para.hktplate.dao;

public enum HkTplateColumnName {
	id("C_IDEN"),
	c_TPL_CODE("C_TPL_CODE"),
	c_TPL_NAME("C_TPL_NAME"),
	c_DV_TPL_TYPE("C_DV_TPL_TYPE"),
	c_DESC("C_DESC"),
	startUseDate(""),
	endUseDate(""),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	c_DV_MULTI_LINE("C_DV_MULTI_LINE"),
	c_DV_WORD_WRAP("C_DV_WORD_WRAP"),
	tbCells(""),
	tbList(""),
	;
	
	private HkTplateColumnName(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return this.value.toString();
	}
	
	private String value;
}
