/*
 * toString returns the stored table name, not the constant name, so eleInfo prints as T_Z_BI_ELEC.
 */
package com.brabelor.uco.transfer.mgr.elehk.dao;

public enum EleHkTableName {
	
	eleInfo("T_Z_BI_ELEC"),
	/**回收站表*/
	recycle("R_Z_BI_ELEC_R");	
    private String value;
    
    EleHkTableName(String value)  {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }

}
