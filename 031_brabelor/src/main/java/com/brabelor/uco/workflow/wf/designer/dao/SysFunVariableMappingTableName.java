/*
 * Names the single function-variable mapping table; toString returns the stored table name, not
 * the constant name.
 */
package com.brabelor.uco.workflow.wf.designer.dao;

public enum SysFunVariableMappingTableName {
	
	SysFunVariableMapping("T_S_WF_SYSFUN_VAR")
	;
	
	private String value;
	
	SysFunVariableMappingTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}

}
