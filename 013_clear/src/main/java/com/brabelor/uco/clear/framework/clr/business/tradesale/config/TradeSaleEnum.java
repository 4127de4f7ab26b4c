/*
 * Maps three sale constants to labels; TRADE_SALE and TRADE_SALE_FEE share "TradeSale", so only
 * name(), as TradeSaleFee uses it, tells them apart.
 */
package com.brabelor.uco.clear.framework.clr.business.tradesale.config;

public enum TradeSaleEnum {
    T_D_AC_TRADE_SALE("TradeSale"),
    T_D_AC_TRADE_SALE_FEE("TradeSale"),
    T_D_AC_TRADE_SALE_REVOKE("TradeSaleRevoke");

    private String value = "";

    TradeSaleEnum(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
