/*
 * Maps property names to column names. The SQL builder looks them up with valueOf, so each
 * constant name must match a property name exactly.
 */
package com.brabelor.uco.pool.para.feerelationexpand.dao;

/**
 * 费用关联列名称
 */
public enum FeeRelationExpandColumnName {

	c_FEE_CODE("C_FEE_CODE"), c_TD_TYPE("C_TD_TYPE"), c_IE_CODE("C_IE_CODE"), c_FEE_PARTY(
			"C_FEE_PARTY"), n_ORDER("N_ORDER"),id("C_IDEN");

	private String value;

	FeeRelationExpandColumnName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
