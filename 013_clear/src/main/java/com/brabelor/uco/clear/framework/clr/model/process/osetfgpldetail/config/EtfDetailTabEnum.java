/*
 * Enum with one constant naming table T_D_OD_ETF_SKEP_DETAIL, returned by toString as the stored
 * value.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetfgpldetail.config;

public enum EtfDetailTabEnum {

	T_D_OD_ETF_SKEP_DETAIL("T_D_OD_ETF_SKEP_DETAIL");

	private String value = "";

	/**
	 * 构造方法
	 */
	EtfDetailTabEnum(String value) {
		this.value = value;
	}

	/**
	 * 重写toString方法
	 */
	public String toString() {
		return this.value.toString();
	}
}
