package com.brabelor.uco.transfer.unifypay.para.tempports.dao;

/**
 * Single entry whose toString gives the table name t_d_od_ports.
 */
public enum TempPortTableName {
    tablename("t_d_od_ports");
    
    private String value;
    
    private TempPortTableName(String value) {
        this.value = value;
    }
    
    @Override
    public String toString() {
        return value.toString();
    }
    
}
