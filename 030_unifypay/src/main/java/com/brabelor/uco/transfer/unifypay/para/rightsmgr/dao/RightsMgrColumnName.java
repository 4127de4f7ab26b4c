package com.brabelor.uco.transfer.unifypay.para.rightsmgr.dao;

/**
 * Columns of the data rights (T_S_DATA_RIGHTS) by the property names of RightsMgr.
 */
public enum RightsMgrColumnName {

	/**
	 * Each constant name must equal a RightsMgr property name exactly, case included. The text in
	 * brackets is the column.
	 */
	c_RIGHT_TYPE("C_RIGHT_TYPE"),
	c_DATA_CODE("C_DATA_CODE"),
	c_PORT_CODE("C_PORT_CODE"),
	c_POST_CODE("C_POST_CODE"),
	c_USER_CODE("C_USER_CODE"),
	id("C_IDEN"),
	/**
	 * operator maps to the checker column C_CHECK_BY, not to the updater; modifier is the one that
	 * maps to C_UPDATE_BY.
	 */
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	private String value;

	RightsMgrColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
