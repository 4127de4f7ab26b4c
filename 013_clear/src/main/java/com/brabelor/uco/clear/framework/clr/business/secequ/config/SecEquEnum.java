/*
 * Names the T_D_MP_SEC_EQU table as one enum constant whose toString returns that name.
 */
package com.brabelor.uco.clear.framework.clr.business.secequ.config;

public enum SecEquEnum {

	T_D_MP_SEC_EQU("T_D_MP_SEC_EQU");
	
	private String value = "";

	SecEquEnum(String val) {
		value = val;
	}
		
	@Override
	public String toString() {
		return value.toString();
	}

}
