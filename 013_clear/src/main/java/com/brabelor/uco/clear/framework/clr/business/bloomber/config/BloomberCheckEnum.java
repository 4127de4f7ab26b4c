/*
 * Holds the Bloomberg reconciliation table name; name() and toString both give the same text,
 * T_D_AI_STOCK_CHECK.
 */
package com.brabelor.uco.clear.framework.clr.business.bloomber.config;

public enum BloomberCheckEnum {
    /**
     * 彭博对账数据
     */
    T_D_AI_STOCK_CHECK("T_D_AI_STOCK_CHECK"), 
;
   
    private String value = "";

    private BloomberCheckEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
