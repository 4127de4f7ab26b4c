/*
 * Maps logical table keys to physical table names, with toString returning the name, as
 * HkzlMgrSqlBuilder uses through DBNameResolver.
 */
package com.brabelor.uco.transfer.unifypay.mgr.hkzlmgr.dao;

public enum HkzlMgrTableName {
	zlMgr("T_C_CM_MGR"),
	zlMgrRela("T_C_CM_MGR_REAL"),
	zlMgrSrc("T_C_CM_MGR_SRC"),
	recycle("R_C_CM_MGR_R"),
	;
	private String value;
	HkzlMgrTableName(String value){
		this.value = value;
	}
	@Override
	public String toString(){
		return value.toString();
	}
}
