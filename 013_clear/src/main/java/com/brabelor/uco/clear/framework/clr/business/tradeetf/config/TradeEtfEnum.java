/*
 * Holds one table constant whose toString returns the label "TradeEtf" rather than its constant
 * name.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeetf.config;

public enum TradeEtfEnum {
    T_D_AC_TRADE_ETF("TradeEtf");
    private String value ="";
    TradeEtfEnum(String value){
    this.value = value;
}
    public String toString(){
        return value.toString();
    }
}
