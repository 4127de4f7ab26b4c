/*
 * Lists the table names used by the conversion; toString returns the stored table string, which
 * for R_D_OD_LDFKZL differs from the constant name.
 */
package com.brabelor.uco.clear.ldfkzl.cvt.config;

public enum LdfkzlTabEnum {
	/**联动发款指令*/
	T_D_OD_LDFKZL("T_D_OD_LDFKZL"),
	/**联动发款指令--有下单指令数据*/
	R_D_OD_LDFKZL("T_D_OD_LDFKZL_R");
	private String value;
	
	LdfkzlTabEnum(String V) {
		value = V;
	}
	public String toString() {
		return value.toString();
	}
	
}
