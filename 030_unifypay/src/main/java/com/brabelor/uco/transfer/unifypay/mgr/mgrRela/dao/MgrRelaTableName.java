/*
 * Names the relation tables, a main table and a recycle table; toString gives the table name.
 */
package com.brabelor.uco.transfer.unifypay.mgr.mgrRela.dao;

public enum MgrRelaTableName {

	info("T_C_CM_MGR_REAL"),
	recycle("R_C_CM_MGR_REAL_R");

	private String value;

	MgrRelaTableName(String value) {

		this.value = value;

	}

	@Override
	public String toString() {
		return value.toString();
	}
}
