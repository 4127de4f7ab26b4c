/*
 * Maps two constants to the labels "TradeSe" and "TRADE_SE_FEE"; toString returns the label, not
 * the identifier.
 */
package com.brabelor.uco.clear.framework.clr.business.tradese.config;

public enum TradeSeEnum {
    T_D_AC_TRADE_SE("TradeSe"), T_D_AC_TRADE_SE_FEE("TRADE_SE_FEE");

    private String value = "";

    TradeSeEnum(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
