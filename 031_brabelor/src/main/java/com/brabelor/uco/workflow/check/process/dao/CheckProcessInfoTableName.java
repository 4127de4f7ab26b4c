/*
 * Holds the table name T_S_WF_CHECK_PROCESS_INFO, which toString returns.
 */
package com.brabelor.uco.workflow.check.process.dao;

public enum CheckProcessInfoTableName {
	CheckProcessInfoTable("T_S_WF_CHECK_PROCESS_INFO");

	private String value;

	private CheckProcessInfoTableName(String value){
		this.value = value;
	}
	
	public String toString() {
		return value.toString();
	}
}
