/*
 * Maps each process theme property name to its column in T_S_WF_PROCESS_THEME.
 * ProcessThemeSqlBuilder.getColumnNameByProperty looks constants up by these exact names through
 * valueOf.
 */
package com.brabelor.uco.transfer.unifypay.workflow.monitor.dao;

public enum ProcessThemeColumnName {
	id("C_IDEN"),
	c_PROCESS_CODE("C_PROCESS_CODE"),
	c_PROCESS_DEF_CODE("C_PROCESS_DEF_CODE"),
	c_PROCESS_INST_CODE("C_PROCESS_INST_CODE"),
	c_PROCESS_THEME("C_PROCESS_THEME"),
	n_PROCESS_DEGREE("N_PROCESS_DEGREE"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	auditState("N_CHECK_STATE")
	;

	private String value;

	ProcessThemeColumnName(String value) {
		this.value=value;
	}

	@Override
	public String toString() {
		return value.toString();
	}
	
}
