/*
 * toString returns the stored table name rather than the constant name, so zlMgr prints as
 * T_C_CM_MGR.
 */
package com.brabelor.uco.transfer.mgr.hkzlmgr.dao;

public enum HkzlMgrTableName {

	zlMgr("T_C_CM_MGR"),
	/**回收站表*/
	recycle("R_C_CM_MGR_R");	
    private String value;
    
    HkzlMgrTableName(String value)  {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }

	
	
	
}
