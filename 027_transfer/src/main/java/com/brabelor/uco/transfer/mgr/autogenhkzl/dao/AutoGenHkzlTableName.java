/*
 * Table names used by the payment type builders. toString gives the table name, not the constant
 * name; for example, userInfo prints T_S_HK_TYPE.
 */
package com.brabelor.uco.transfer.mgr.autogenhkzl.dao;

/**
 * 操作的表
 */
public enum AutoGenHkzlTableName {
	/**
	 * 划款指令执行脚本
	 */
	userInfo("T_S_HK_TYPE"),
	/**
	 * 划款指令执行脚本回收站
	 */
	recycle("R_S_HK_TYPE_R");

	private String value;

	AutoGenHkzlTableName(String value) {
		this.value = value;
	}

	/**
	 * toString
	 * 
	 * @return String
	 */
	public String toString() {
		return this.value.toString();
	}
}
