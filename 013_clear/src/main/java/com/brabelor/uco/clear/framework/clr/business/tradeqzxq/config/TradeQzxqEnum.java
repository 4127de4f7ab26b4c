/*
 * Maps two constants to the labels "TRADE_QZXQ" and "TRADE_QZXQ_FEE"; toString gives the label and
 * name() gives the identifier.
 */
package com.brabelor.uco.clear.framework.clr.business.tradeqzxq.config;

public enum TradeQzxqEnum {
    T_D_AC_TRADE_EX("TRADE_QZXQ"), T_D_AC_TRADE_EX_FEE("TRADE_QZXQ_FEE");
    private String value ="";
    TradeQzxqEnum(String value){
    this.value = value;
}
    public String toString(){
        return value.toString();
    }
}
