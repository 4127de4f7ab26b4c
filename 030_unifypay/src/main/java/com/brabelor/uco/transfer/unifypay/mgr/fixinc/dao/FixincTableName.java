/*
 * Names this module's tables; toString yields the physical table name.
 */
package com.brabelor.uco.transfer.unifypay.mgr.fixinc.dao;

public enum FixincTableName{
	fixinc("T_D_AC_TRADE_T0"),
	recycle("");
	private String value;
	private FixincTableName(String value){
		this.value = value;
	}
	
	public String toString(){
		return this.value.toString();
	}
}
