/*
 * Two constants each carry a table name, and toString returns that name instead of the constant's
 * name.
 */
package com.brabelor.uco.pool.para.feepara.dao;

/**   
* @Description: 表名称
*/
public enum FeeParaTableName {

	cashAttribute("T_P_CO_NS_TD_PARA"), recycle("R_P_CO_NS_TD_PARA");
	private String value;

	FeeParaTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
