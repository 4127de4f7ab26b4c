/*
 * Holds one constant whose label is the same text as its name, so toString and name() agree.
 */
package com.brabelor.uco.clear.framework.clr.business.tradesl.config;

public enum TradeSLEnum {
    T_D_AC_TRADE_SL("T_D_AC_TRADE_SL");
    private String value = "";

    TradeSLEnum(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
