/*
 * Both constants carry the same label "TradeEn", so toString cannot tell them apart, but name()
 * can.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeen.config;

public enum TradeEnEnum {
    T_D_AC_TRADE_EN("TradeEn"), R_D_AC_TRADE_EN_R("TradeEn");
    private String value ="";
    TradeEnEnum(String value){
    this.value = value;
}
    public String toString(){
        return value.toString();
    }
}
