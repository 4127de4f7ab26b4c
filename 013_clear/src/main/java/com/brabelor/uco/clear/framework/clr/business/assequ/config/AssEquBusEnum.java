/*
 * Holds the product equity storage table name; toString returns it, so it can be appended straight
 * into SQL.
 */
package com.brabelor.uco.clear.framework.clr.business.assequ.config;

public enum AssEquBusEnum {
    /**
     * 产品权益入库数据
     */
    T_P_AB_ASS_EQU("T_P_AB_ASS_EQU"), 
    
;
   
    private String value;

    private AssEquBusEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
