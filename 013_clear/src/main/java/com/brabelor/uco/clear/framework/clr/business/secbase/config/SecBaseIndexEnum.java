/*
 * Two constants each keep a string matching their declared name, and toString returns that field,
 * which currently gives the same text as name().
 */
package com.brabelor.uco.clear.framework.clr.business.secbase.config;

public enum SecBaseIndexEnum {
    T_P_SV_INDEX("T_P_SV_INDEX"),
    R_P_SV_INDEX("R_P_SV_INDEX");

    private String value = "";

    SecBaseIndexEnum(String val) {
        this.value = val;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
