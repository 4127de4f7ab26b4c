/*
 * Maps each process-theme property name to its database column; toString gives the column text, so
 * builders can concatenate the constants straight into SQL and getColumnNameByProperty can resolve
 * a property through valueOf.
 */
package com.brabelor.uco.workflow.wf.monitor.dao;

public enum ProcessThemeColumnName
{
	id("C_IDEN"),//id
	c_PROCESS_CODE("C_PROCESS_CODE"),//流程大类code
	c_PROCESS_DEF_CODE("C_PROCESS_DEF_CODE"),//部署流程KEY
	c_PROCESS_INST_CODE("C_PROCESS_INST_CODE"),//流程实例ID
	c_PROCESS_THEME("C_PROCESS_THEME"),//流程主题
	c_FUN_CODE("C_FUN_CODE"),//C_FUN_CODE
	n_PROCESS_DEGREE("N_PROCESS_DEGREE"),//紧急程度
	modifier("C_UPDATE_BY"),//修改人
	modifyDate("C_UPDATE_TIME"),//修改时间
	operator("C_CHECK_BY"),//审核用户
	auditDate("C_CHECK_TIME"),//审核日期
	auditState("N_CHECK_STATE");//审核状态


	private String value;

	private ProcessThemeColumnName(String value){
		this.value = value;
	}

	public String toString()
	{
		return value.toString();
	}
}
