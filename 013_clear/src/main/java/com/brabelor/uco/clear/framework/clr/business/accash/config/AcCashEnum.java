/*
 * Holds the accounting cash daily report table name, which toString returns as the text given to
 * the constant.
 */
package com.brabelor.uco.clear.framework.clr.business.accash.config;

public enum AcCashEnum {
    /**
     * 核算-资金日报
     */
    T_D_AC_CASH("T_D_AC_CASH"), 
    
;
   
    private String value = "";

    private AcCashEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
