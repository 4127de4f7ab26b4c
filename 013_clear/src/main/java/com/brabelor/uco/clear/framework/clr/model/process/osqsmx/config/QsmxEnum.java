/*
 * Single-constant enum whose toString returns the string passed to its constructor, matching the
 * constant name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osqsmx.config;

public enum QsmxEnum {

	T_D_OD_QSMX("T_D_OD_QSMX");
	
	private String value = "";
	
	QsmxEnum(String value)
	{
		this.value = value;	
	}
	
	@Override
	public String toString() {
		return value.toString();
	}
	
	

}
