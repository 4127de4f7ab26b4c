package com.brabelor.uco.transfer.unifypay.mgr.db.dao;

/**
 * 直达银企转账划款表名枚举 <br>
 * 表：
 * <ul>
 * 	<li>transfer: T_D_AC_TRANSFER</li>
 * 	<li>recycle: 备份表</li>
 * </ul>
 */
public enum TransferTableName {

	transfer("T_D_AC_TRANSFER"),
	/**
	 * Empty name; getRecycleTableName resolves to this value.
	 */
	recycle("");
	
	private String value;

	private TransferTableName(String value) {
		this.value = value;
	}

	public String toString() {
		return value.toString();
	}
}
