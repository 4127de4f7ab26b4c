/*
 * Names the bill ledger table and its pledge table; toString returns the stored table name,
 * identical to the constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.billbondinfo.config;

public enum BillInfoEnum {
    /**
     * 票据台账数据
     */
    T_D_AC_TRADE_DEP("T_D_AC_TRADE_DEP"), 
    /**
     * 票据台账质押表
     */
    T_D_AC_TRADE_DEP_PJ("T_D_AC_TRADE_DEP_PJ"),
    
;
   
    private String value = "";

    private BillInfoEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
