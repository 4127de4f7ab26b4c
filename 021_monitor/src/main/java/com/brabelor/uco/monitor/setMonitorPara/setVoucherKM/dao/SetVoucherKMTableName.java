/*
 * Names the settings table T_M_PARA_VCHKM and the table R_M_PARA_VCHKM; toString returns the table
 * name.
 */
package com.brabelor.uco.monitor.setMonitorPara.setVoucherKM.dao;

public enum SetVoucherKMTableName {
	setVchkm("T_M_PARA_VCHKM"),
	rVchkm("R_M_PARA_VCHKM")
	;

	private String value;

	private SetVoucherKMTableName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
