/*
 * Holds the one fee relation table name, which toString returns and the SQL builder passes to the
 * name resolver.
 */
package com.brabelor.uco.pool.para.feerelationexpand.dao;

/**
 * 
 * 关联费用参数表名称
 * 
 * 
 */
public enum FeeRelationExpandTableName {

	userInfo("T_S_DF_FEE_RELA");

	private String value;

	FeeRelationExpandTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value.toString();
	}
}
