/*
 * Gives its single table constant the label "TRADE_IVT_HG", which toString returns instead of the
 * constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeazhhb.config;

public enum TradeHgjygpEnum {
    T_D_AC_TRADE_ZYW("TRADE_IVT_HG");
    private String value ="";
    TradeHgjygpEnum(String value){
    this.value = value;
}
    public String toString(){
        return value.toString();
    }
}
