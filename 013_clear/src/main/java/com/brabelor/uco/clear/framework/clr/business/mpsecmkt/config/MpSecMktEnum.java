/*
 * Holds two constants, each carrying a table-name string that toString returns in place of the
 * constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.mpsecmkt.config;

public enum MpSecMktEnum {

	T_D_MP_SEC_MKT("T_D_MP_SEC_MKT"),
	T_D_MP_INDEX("T_D_MP_INDEX");
	
	private String value="";
	
	MpSecMktEnum(String value){
		this.value = value;
	}
	@Override
	public String toString(){	
		return value.toString();
	}
}
