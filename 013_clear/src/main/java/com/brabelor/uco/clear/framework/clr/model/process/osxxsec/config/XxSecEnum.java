/*
 * Holds the one table name T_D_OD_SJSXX, which toString returns for OsXxSec's SqlBuilder.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osxxsec.config;

public enum XxSecEnum {

    //数据源信息临时表
	T_D_OD_SJSXX("T_D_OD_SJSXX");

	private String value = "";

	private XxSecEnum(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}
	
}
