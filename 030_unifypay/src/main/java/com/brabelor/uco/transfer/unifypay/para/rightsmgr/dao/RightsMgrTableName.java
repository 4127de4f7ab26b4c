/*
 * Table-name constants; rightsMgr holds T_S_DATA_RIGHTS, and toString returns the stored string,
 * not the constant name.
 */
package com.brabelor.uco.transfer.unifypay.para.rightsmgr.dao;

public enum RightsMgrTableName {
    rightsMgr("T_S_DATA_RIGHTS"), recycle("");
    
    private String value;
    
    private RightsMgrTableName(String value) {
        this.value = value;
    }
    
    public String toString() {
        return this.value.toString();
    }
}
