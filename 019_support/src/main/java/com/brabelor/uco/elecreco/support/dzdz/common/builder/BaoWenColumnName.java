package com.brabelor.uco.elecreco.support.dzdz.common.builder;

/**
 * 报文头字段: constant names are the XmlRoot/XmlFile property names, values the columns the root
 * queries return.
 */
public enum BaoWenColumnName {
	/**
	 * The constant names must equal the XmlRoot/XmlFile property names, because BaoWenSqlBuilder
	 * resolves them with valueOf. The values must be columns that COLUMNS selects.
	 */
	c_SN("C_SN"),
	c_FILE_TYPE("C_FILE_TYPE"),
	c_RPT_TYPE("C_RPT_TYPE"),
	c_ASS_CODE("C_ASS_CODE"),
	c_CERT_ID("C_CERT_ID"),
	d_START_DATE("D_START_DATE"),
	d_END_DATE("D_END_DATE"),
	c_DEPT_CODE("C_DEPT_CODE"),
	c_ERR_INFO("C_ERR_INFO");

	private String value;

	BaoWenColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
