/*
 * Maps two table constants to labels; toString returns the label, while name() still gives the
 * constant identifier.
 */
package com.brabelor.uco.clear.framework.clr.business.tradedep.config;

public enum TradeDepEnum {
    T_D_AC_TRADE_DEP("TradeDep"), R_D_AC_TRADE_DEP_JS("R_D_AC_TRADE_DEP_JS");
    private String value ="";
    TradeDepEnum(String value){
    this.value = value;
}
    public String toString(){
        return value.toString();
    }
}
