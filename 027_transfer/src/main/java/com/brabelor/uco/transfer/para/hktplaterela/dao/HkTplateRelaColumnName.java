/*
 * Maps each template-relation field name to its database column name, and toString returns the
 * mapped column, so id.toString() gives C_IDEN rather than id.
 */
package com.brabelor.uco.transfer.para.hktplaterela.dao;

public enum HkTplateRelaColumnName {
	c_PORT_CODE("C_PORT_CODE"),
	c_DV_TPL_TYPE("C_DV_TPL_TYPE"),
	c_TPL_CODE("C_TPL_CODE"),
	c_PAY_TYPE("C_PAY_TYPE"),
	c_DESC("C_DESC"),
	id("C_IDEN"),
	/**
	 * c_TPL_NAME, startUseDate and endUseDate are given no column name here, unlike the other
	 * constants.
	 */
	c_TPL_NAME(""),
	c_OPEN_ACC_NAME("C_OPEN_ACC_NAME"),
	c_OPEN_ACC_NO("C_OPEN_ACC_NO"),
	c_OPEN_ACC_NAME_I("C_OPEN_ACC_NAME_I"),
	c_OPEN_ACC_NO_I("C_OPEN_ACC_NO_I"),
	startUseDate(""),
	endUseDate(""),
	creator("C_CREATE_BY"),
	createDate("C_CREATE_TIME"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	private String value;
	
	private HkTplateRelaColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
