/*
 * Names the system-function registration table; toString returns the stored table name that
 * getTableName resolves.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum WFRegisterSysFunTableName {
	
	SYSFUN("T_S_WF_SYSFUN");
	
	private String value;
	
	WFRegisterSysFunTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}

}
