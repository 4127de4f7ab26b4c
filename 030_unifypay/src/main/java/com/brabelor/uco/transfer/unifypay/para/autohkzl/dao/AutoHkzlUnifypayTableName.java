/*
 * Maps each constant to a database table name, and toString returns that name wherever a string is
 * needed.
 */
package com.brabelor.uco.transfer.unifypay.para.autohkzl.dao;

/**
 * 数据库表名称枚举
 */
public enum AutoHkzlUnifypayTableName {
	
	/**
	 * 主表
	 */
	autoZl("T_C_CP_AUTO"),
	
	/**
	 * 回收站表
	 */
	recycle("R_C_CP_AUTO_R") 
	;

	private String value;
	
	AutoHkzlUnifypayTableName(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return value.toString(); 
	}
}
