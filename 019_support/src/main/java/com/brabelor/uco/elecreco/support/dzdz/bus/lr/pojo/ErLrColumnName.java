/*
 * Maps the property names used for T_D_ER_LR rows to their column names, and toString returns the
 * column name.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.lr.pojo;

public enum ErLrColumnName {
	c_INDEX_CODE("C_INDEX_CODE"),
	n_cur_value("N_CUR_VALUE"),
	n_tol_value("N_TOL_VALUE");
	private String value;
	ErLrColumnName(String value){
		this.value = value;
	}
	@Override
	public String toString() {
		return this.value.toString();
	}

}
