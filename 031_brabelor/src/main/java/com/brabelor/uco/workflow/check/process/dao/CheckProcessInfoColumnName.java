/*
 * Maps the field names of check-process records to their database column names, and toString
 * returns the column name.
 */
package com.brabelor.uco.workflow.check.process.dao;

public enum CheckProcessInfoColumnName {
	/**
	 * Most constants use their own name as the column; id, modifier, modifyDate and auditState map
	 * to differently named columns.
	 */
	id("C_IDEN"),//主键

	c_Fun_Code("c_Fun_Code"),
	c_Fun_Name("c_Fun_Name"),
	c_Biz_Type_Name("c_Biz_Type_Name"),
	c_Biz_Type("c_Biz_Type"),
	c_Process_Code("c_Process_Code"),
	c_Process_Name("c_Process_Name"),

	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	c_Desc("c_Desc"),
	c_Btn_Code("c_Btn_Code"),
	c_Btn_Name("c_Btn_Name"),
	auditState("N_CHECK_STATE");//复核状态

	private String value;

	private CheckProcessInfoColumnName(String value) {

		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
