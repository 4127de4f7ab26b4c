/*
 * Holds one constant whose toString returns its stored table-name string instead of the constant
 * name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oszdjsmx.config;

public enum ZdjsmxEnum {	
	T_D_OD_ZDJSMX("T_D_OD_ZDJSMX");	
	
	private String value = ""; 
	
	private ZdjsmxEnum(String value){
         this.value= value;
	}	
	@Override
	public String toString(){
		return value.toString();
	}
}
