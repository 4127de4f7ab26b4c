/*
 * Maps each SetVoucherKM property name to its database column name, which toString returns.
 * SetVoucherKMSqlBuilder looks constants up with valueOf, so a property name must match a constant
 * exactly, including case.
 */
package com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.dao;

public enum SetVoucherKMColumnName {
	id("C_IDEN"),
	c_PORT_CODE("C_PORT_CODE"),     
	c_PORT_NAME("C_PORT_NAME"),
	c_BIZ_TYPE("C_BIZ_TYPE"),
	c_BIZ_TYPE_NAME("C_BIZ_TYPE_NAME"),
	c_KM_CODE("C_KM_CODE"),
	c_WAY("C_WAY"),
	c_DAI_CODE("C_DAI_CODE"),
	creator("C_CREATE_BY"),
	createDate("C_CREATE_TIME"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	startUseDate(""),
	endUseDate(""),
	setVoucherKMPojoList(""),
	c_UUID("C_UUID");
	
	
	private String value;

	private SetVoucherKMColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
