/*
 * Both constants hold a string spelled exactly like the constant, and toString returns the field,
 * so renaming a constant would no longer change its printed text.
 */
package com.brabelor.uco.clear.framework.clr.business.secbase.config;

public enum SecBaseSaleNetEnum {
    T_P_BI_SALES_NET("T_P_BI_SALES_NET"),
    R_P_BI_SALES_NET("R_P_BI_SALES_NET");

    private String value = "";

    SecBaseSaleNetEnum(String val) {
        this.value = val;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
