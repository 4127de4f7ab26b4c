/*
 * Maps each valuation-detail property name (the constant) to its T_D_ER_GZB column (the value).
 * GzbSqlBuilder looks constants up with valueOf, and toString yields the column text.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.gz.pojo;

/**
 * 估值表明细 (T_D_ER_GZB) 字段: constant names are the ErGzbElement property names.
 */
public enum ErGzbColumnName {
	c_KM_CODE("C_KM_CODE"),
	c_KM_NAME("C_KM_NAME"),
	n_VA_PRICE("N_VA_PRICE"),
	n_QUOT_LOGO("N_QUOT_LOGO"),
	n_AMOUNT("N_AMOUNT"),
	n_PORT_COST("N_PORT_COST"),
	n_PORT_MV("N_PORT_MV"),
	n_PORT_IV("N_PORT_IV"),
	n_CB_JZ_BL("N_CB_JZ_BL"),
	n_SZ_JZ_BL("N_SZ_JZ_BL"),
	n_DETAIL("N_DETAIL");

	private String value;

	ErGzbColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
