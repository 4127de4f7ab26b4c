/*
 * Maps confirm-check record fields to column labels; toString returns the label, which the DAO
 * reads by and the SQL builder finds via valueOf.
 */
package com.brabelor.uco.monitor.automatic.dao;

public enum MonitorConfirmCheckColumnName {
	/**
	 * The key column's constant is named id, so valueOf("id") is how C_IDEN is resolved.
	 */
	id("C_IDEN") ,
	c_PROC_INST_ID("C_PROC_INST_ID") ,
	c_TASK_INST_ID("C_TASK_INST_ID") ,
	c_RESULT("C_RESULT") ,
	c_BIZ_DATE("C_BIZ_DATE") ,
	c_IDEN_RELA("C_IDEN_RELA") ,
	c_INDEX_CODE("C_INDEX_CODE") ,
	c_INDEX_NAME("C_INDEX_NAME"),
	c_PORT_CODE("C_PORT_CODE")
	;

	private String value;

	private MonitorConfirmCheckColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
