/*
 * Maps its single constant to a table-name string, which toString returns instead of the
 * constant's name.
 */
package com.brabelor.uco.clear.framework.clr.business.qhpzxx.config;

/**
 * 功能描述：期货品种信息
 */
public enum QhpzTabEnum {
	
	/**
	 * 证券信息表
	 */
	T_P_SV_SEC_BASE("T_P_SV_SEC_BASE");
	
	
	private String value = "";
	
	QhpzTabEnum(String value){
		this.value = value;
	}
	
	@Override
	public String toString(){
		return this.value.toString();
	}
}
