/*
 * Holds one constant whose label is the same text as its name, so toString and name() agree.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeta.config;

public enum TradeTaEnum {
    T_D_AC_SELL_TA("T_D_AC_SELL_TA");

    private String value = "";

    TradeTaEnum(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
