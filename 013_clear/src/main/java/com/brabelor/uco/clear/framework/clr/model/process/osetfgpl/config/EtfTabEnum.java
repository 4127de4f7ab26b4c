/*
 * Enum with one constant naming table T_D_OD_ETF_MASTER, which toString returns as the stored
 * value.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetfgpl.config;

public enum EtfTabEnum {

	T_D_OD_ETF_MASTER("T_D_OD_ETF_MASTER");

	private String value = "";

	/**
	 * 构造方法
	 */
	EtfTabEnum(String value) {
		this.value = value;
	}

	/**
	 * 重写toString方法
	 */
	public String toString() {
		return this.value.toString();
	}
}
