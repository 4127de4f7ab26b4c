/*
 * Supplies the table name, which toString returns, to the resolver; tableMap names T_S_CT_MODE.
 */
package com.brabelor.uco.pool.para.ctmode.dao;

public enum AssetPlanTableName {
	tableMap("T_S_CT_MODE"), recycle("");

	private String value = "";

	private AssetPlanTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}

}
