/*
 * Holds one table constant whose toString returns the label "TradeDs" rather than its constant
 * name.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeds.config;

public enum TradeDsEnum {
    T_D_AC_TRADE_DS("TradeDs");
    private String value ="";
    TradeDsEnum(String value){
    this.value = value;
}
    public String toString(){
        return value.toString();
    }
}
