/*
 * Maps each logical cash-attribute table to its physical name, and toString returns that name
 * rather than the constant name.
 */
package com.brabelor.uco.pool.para.cashattribute.dao;

public enum CashAttributeTableName {
	cashAttribute("T_P_NS_CASH_ATTR"),
	recycle("R_P_NS_CASH_ATTR");
	
	private String value = "";

    CashAttributeTableName(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return this.value.toString();
    }
}
