/*
 * Maps each system-function model property to its column name; constant names must equal property
 * names, because the builder looks them up with valueOf.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum WFRegisterSysFunColumnName {
	
	id("c_iden"),
	c_FUN_CODE("c_fun_code"),
	c_OPERATION_NAME("c_operation_name"),
	c_OPERATION_ID("c_operation_id"),
	c_BUNDLE_ID("c_bundle_id");
	
	private String value;
	
	WFRegisterSysFunColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}

}
