/*
 * Holds the fax send table name that FaxSendSqlBuilder hands to the name resolver.
 */
package com.brabelor.uco.transfer.unifypay.faxsend.dao;

/**
 * 传真表
 */
public enum FaxSendTableName {
	
	tableName("T_S_FAXSEND_INFO");
	
	private String value;

	FaxSendTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
