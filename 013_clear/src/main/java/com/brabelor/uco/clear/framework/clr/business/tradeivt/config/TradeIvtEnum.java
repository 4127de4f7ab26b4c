/*
 * Maps the trade constant and its fee constant to the labels "TRADE_IVT" and "TRADE_IVT_FEE",
 * which toString returns.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeivt.config;

public enum TradeIvtEnum {
    T_D_AC_TRADE_IVT("TRADE_IVT"), T_D_AC_TRADE_IVT_FEE("TRADE_IVT_FEE");
    private String value ="";
    TradeIvtEnum(String value){
    this.value = value;
}
    public String toString(){
        return value.toString();
    }
}
