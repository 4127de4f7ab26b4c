package com.brabelor.uco.elecreco.support.dzdz.bus.km.pojo;

/**
 * 科目表明细 (T_D_ER_KM) 字段: constant names are the ErKmElement property names.
 */
public enum ErKmColumnName {
	/**
	 * Each constant name must equal the ErKmElement field name, and its value is the column.
	 */
	c_KM_CODE("C_KM_CODE"),
	c_KM_NAME("C_KM_NAME"),
	c_KM_LEVEL("C_KM_LEVEL"),
	c_KM_CODE_P("C_KM_CODE_P"),
	c_DV_KM_CLS("C_DV_KM_CLS"),
	c_DV_JD_WAY("C_DV_JD_WAY"),
	n_DETAIL("N_DETAIL");

	private String value;

	ErKmColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// This returns the column name, not the constant name.
		return this.value.toString();
	}
}
