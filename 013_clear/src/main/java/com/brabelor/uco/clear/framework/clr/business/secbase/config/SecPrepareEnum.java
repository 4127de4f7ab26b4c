/*
 * The single constant stores a string equal to its name, and toString returns that stored value,
 * which currently equals name().
 */
package com.brabelor.uco.clear.framework.clr.business.secbase.config;

public enum SecPrepareEnum {
    T_D_AC_SEC_PREPARE("T_D_AC_SEC_PREPARE");


    private String value = "";

    SecPrepareEnum(String val) {
        this.value = val;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
