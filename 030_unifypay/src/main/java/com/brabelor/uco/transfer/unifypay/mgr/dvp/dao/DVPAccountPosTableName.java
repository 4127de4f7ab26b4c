package com.brabelor.uco.transfer.unifypay.mgr.dvp.dao;

/**
 * DVP账户持仓表名枚举 <br>
 * 表：
 * <ul>
 * 	<li>dvpAccPos: T_D_AC_TRADE_IVT</li>
 * 	<li>recycle: 备份表</li>
 * </ul>
 */
@Deprecated
public enum DVPAccountPosTableName {

	dvpAccPos("T_D_AC_TRADE_IVT"),
	/**
	 * Empty recycle table name.
	 */
	recycle("");
	
	private String value;

	private DVPAccountPosTableName(String value) {
		this.value = value;
	}
	
	public String toString() {
		return value.toString();
	}
}
