/*
 * Lists the seven owner's-equity detail columns; each constant's toString yields its upper-case
 * database column name.
 */
package com.brabelor.uco.elecreco.support.dzdz.bus.syzqy.pojo;

/**
 * 所有者权益指标明细表 表字段
 *
 */
public enum ErSyzqyColumnName {
    c_INDEX_CODE("C_INDEX_CODE"),
    n_THIS_NAV("N_THIS_NAV"),
    n_THIS_UNPROFIT("N_THIS_UNPROFIT"),
    n_THIS_INTERESTS("N_THIS_INTERESTS"),
    n_LAST_NAV("N_LAST_NAV"),
    n_LAST_UNPROFIT("N_LAST_UNPROFIT"),
    n_LAST_INTERESTS("N_LAST_INTERESTS")
    ;
    
    private String value = "";
	
	ErSyzqyColumnName(String value){
		this.value = value;
	}
	
	/**
	 * Returns the column name, not the constant name: n_LAST_NAV prints as "N_LAST_NAV".
	 */
	@Override
	public String toString(){
		return value.toString();
	}
}
