/*
 * Maps each property name of the zqgzjg parameter record to its database column.
 * SetZqgzjgSqlBuilder looks constants up by property name with valueOf, and toString yields the
 * column name.
 */
package com.brabelor.uco.monitor.setMonitorPara.setZqgzjgPara.dao;

/**
* @describe 证券过折价界面:字段定义枚举类
*/

public enum SetZqgzjgColumnName 
{
	id("C_IDEN"),
	c_SEC_VARCODE("C_SEC_VARCODE"),
	c_PORT_CODE("C_PORT_CODE"),
	c_PORT_NAME("C_PORT_NAME"),
	c_SEC_CODE("C_SEC_CODE"),
	c_SEC_NAME("C_SEC_NAME"),
	c_MKT_CODE("C_MKT_CODE"),
	c_VAL_COND("C_VAL_COND"),
	n_PARA_VAL("N_PARA_VAL"),
	d_BEGNDT("D_BEGNDT"),
	d_TERMDT("D_TERMDT"),
	
	creator("C_CREATE_BY"),
	createDate("C_CREATE_TIME"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	/**
	 * These two properties map to an empty column name.
	 */
	startUseDate(""),
	endUseDate("");
	
	private String value = "";
	private SetZqgzjgColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
