package com.brabelor.uco.pool.para.baseasset.dao;

/**
 * Maps each field name to its database column; toString yields the column name.
 */
public enum BaseAssetColumnName {
	/**
	 * Constant names are the property names looked up by valueOf. toString gives the column name
	 * that setWhereSql compares with parameter names.
	 */
	c_PORT_CODE("C_PORT_CODE"),
	c_VOC_CODE("C_VOC_CODE"),
	c_VOC_NAME("C_VOC_NAME"),
	c_DV_VOC_TYPE("C_DV_VOC_TYPE"),
	c_DESC("C_DESC"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE");

	private String value;

	private BaseAssetColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// A parameter name must equal this column name, for example "C_VOC_CODE", to become a
		// query condition.
		return value.toString();
	}
}
