/*
 * Holds one table constant whose toString returns the label "TradeIpo" rather than its constant
 * name.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeipo.config;

public enum TradeIpoEnum {
    T_D_AC_TRADE_IPO("TradeIpo");
    private String value ="";
    TradeIpoEnum(String value){
    this.value = value;
}
    public String toString(){
        return value.toString();
    }
}
