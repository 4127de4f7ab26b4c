package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

/**
 * DVP交易表名枚举 <br>
 * 表：
 * <ul>
 * 	<li>dvptrade: T_D_AC_TRADE_IVT</li>
 * 	<li>recycle: 备份表</li>
 * </ul>
 *
 */
public enum DVPTableName {

	dvptrade("T_D_AC_TRADE_IVT"),
	recycle("");
	
	private String value;

	private DVPTableName(String value) {
		this.value = value;
	}
	
	public String toString() {
		return value.toString();
	}
}
