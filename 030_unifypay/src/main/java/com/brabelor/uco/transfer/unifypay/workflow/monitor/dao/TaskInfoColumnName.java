/*
 * Maps each task info property name to its T_S_WF_TASK_INFO column.
 * TaskInfoSqlBuilder.getColumnNameByProperty looks constants up through valueOf on these names.
 */
package com.brabelor.uco.transfer.unifypay.workflow.monitor.dao;

public enum TaskInfoColumnName {
	id("C_IDEN"),
	c_PROCESS_CODE("C_PROCESS_CODE"),
	c_NODE_CODE("C_NODE_CODE"),
	c_PROCESS_INST_CODE("C_PROCESS_INST_CODE"),
	c_TASK_CODE("C_TASK_CODE"),
	n_TASK_STATUS("N_TASK_STATUS"),
	c_TASK_OPINIONS("C_TASK_OPINIONS"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	auditState("N_CHECK_STATE"),
	n_TASK_STATUS_NAME("")
	;

	private String value;

	TaskInfoColumnName(String value) {
		this.value=value;
	}

	@Override
	public String toString() {
		// Returns the stored column text, not the constant's name.
		return value.toString();
	}
	
}
