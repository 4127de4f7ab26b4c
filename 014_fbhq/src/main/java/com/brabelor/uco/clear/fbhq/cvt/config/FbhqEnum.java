/*
 * Names table T_D_OD_XYFBHQ via toString; Fbhq uses the class to locate ConvertMap.xml.
 */
package com.brabelor.uco.clear.fbhq.cvt.config;

public enum FbhqEnum{
	/** 非标行情*/
	T_D_OD_XYFBHQ("T_D_OD_XYFBHQ");
	private  String value= "";
	FbhqEnum(String value){
		this.value = value;
	} 
	public String toString() {
		return value.toString();
	}
	
}
