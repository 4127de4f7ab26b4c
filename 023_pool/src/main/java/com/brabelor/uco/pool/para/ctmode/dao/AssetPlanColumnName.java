/*
 * Maps each property name to its column name, which toString returns; getColumnNameByProperty
 * looks constants up by name.
 */
package com.brabelor.uco.pool.para.ctmode.dao;

public enum AssetPlanColumnName {
	c_CT_CODE("C_CT_CODE"), c_CT_NAME("C_CT_NAME"), c_BUSI_TYPE(
			"C_BUSI_TYPE"), n_FUND_WAY("N_FUND_WAY"), n_CAPI_WAY(
					"N_CAPI_WAY"), n_ORDER("N_ORDER"), id("");

	private String value = "";

	private AssetPlanColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}

}
