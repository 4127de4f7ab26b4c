/*
 * Holds one constant whose toString returns the label "TRADE_SETT" rather than its constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.tradesett.config;

public enum TradeSettEnum {
    T_D_AC_TRADE_SETT("TRADE_SETT");

    private String value = "";

    TradeSettEnum(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
