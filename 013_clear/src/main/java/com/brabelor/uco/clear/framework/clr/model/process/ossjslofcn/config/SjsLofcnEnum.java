/*
 * Single-constant enum whose toString returns the constructor string, identical to the constant
 * name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ossjslofcn.config;

public enum SjsLofcnEnum {
	
	T_D_OD_SJSLOFCN("T_D_OD_SJSLOFCN");
	
	private String value = "";
	
	SjsLofcnEnum( String value )
	{
		this.value = value;
	}
	
	@Override
	public String toString()
	{
		return value.toString();
	}
}
