/*
 * Declares a single table-name constant whose toString returns its stored text.
 */
package com.brabelor.uco.clear.framework.clr.business.plateinfo.config;

public enum PlateSubEnum {
	T_P_BI_PLATE_SUB("T_P_BI_PLATE_SUB");
	
	private String value = "";
	
	private PlateSubEnum(String value){
		this.value = value;
	}
	
	public String toString() {
		return value.toString();
	}
	
}
