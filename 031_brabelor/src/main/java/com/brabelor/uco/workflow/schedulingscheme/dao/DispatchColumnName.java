/*
 * Maps each constant name used for dispatch plan properties to the database column text that
 * toString returns. The audit constants such as operator and auditDate map to check and update
 * columns, and c_SHOW_ITEM carries an empty string.
 */
package com.brabelor.uco.workflow.schedulingscheme.dao;

public enum DispatchColumnName {

	c_PLAN_CODE("C_PLAN_CODE"),
	c_PLAN_NAME("C_PLAN_NAME"),
	c_PLAN_CODE_P("C_PLAN_CODE_P"),
	c_FUN_CODE("C_FUN_CODE"),
	c_ITEM_CODE("C_ITEM_CODE"),
	c_ITEM_NAME("C_ITEM_NAME"),
	c_ITEM_CODE_P("C_ITEM_CODE_P"),
	n_ENABLE("N_ENABLE"),
	n_Order("N_ORDER"),
	n_Plan_Order("N_PLAN_ORDER"),
	n_Shared("N_SHARED"),
	c_AUTO_EXECUTE("C_AUTO_EXECUTE"),
	c_HDAY_CODE("C_HDAY_CODE"),
	n_DAYS_OFFSET("N_DAYS_OFFSET"),
	c_APPLY_PORT("C_APPLY_PORT"),
	c_DESC("C_DESC"),
	c_DATA_IDF("C_DATA_IDF"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	id("C_IDEN"),
	c_SHOW_ITEM(""),

	;

	private String value;

	private DispatchColumnName(String val) {
		this.value = val;
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
