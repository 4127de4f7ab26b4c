/*
 * Maps seal table keys to table names; toString returns the stored name, not the constant's name.
 */
package com.brabelor.uco.transfer.unifypay.para.seal.dao;

public enum SealTableName {
    elesignMgr("T_C_CP_SEAL"),
    recycle("");
    
    private String value;
    
    private SealTableName(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return value.toString();
    }
}
