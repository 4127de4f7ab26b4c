package com.brabelor.uco.ta.dailytreatment.batchprocessing.dao;

/**
 * <p>
 * Title:T_TA_A_ACCOUNT类
 * </p>
 * <p>
 * Description: AccountTableName类
 * </p>
 */
public enum AccountTableName {
	ACCOUNT("T_TA_A_ACCOUNT");

	private String value;

	private AccountTableName(String value) {
		this.value = value;
	}

	/**
	 * toString returns the physical table name, which is what callers receive when the constant is
	 * used as text.
	 */
	public String toString() {
		return value.toString();
	}

}
