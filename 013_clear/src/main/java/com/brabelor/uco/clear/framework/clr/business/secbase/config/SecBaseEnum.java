/*
 * Each of the two constants stores a string identical to its name, and toString returns that
 * string, so the output currently matches name().
 */
package com.brabelor.uco.clear.framework.clr.business.secbase.config;

public enum SecBaseEnum {
    T_P_SV_SEC_BASE("T_P_SV_SEC_BASE"),
    R_P_SV_SEC_BASE("R_P_SV_SEC_BASE");

    private String value = "";

    SecBaseEnum(String val) {
        this.value = val;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
