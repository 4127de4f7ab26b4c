/*
 * Maps column keys to column names; id and c_PORT_CODE both resolve to C_PORT_CODE, which toString
 * returns.
 */
package com.brabelor.uco.transfer.unifypay.para.tempports.dao;

public enum TempPortColumnName {
    id("C_PORT_CODE"),
    c_PORT_CODE("C_PORT_CODE");
    
    private String value;
    
    private TempPortColumnName(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return value.toString();
    }

}
