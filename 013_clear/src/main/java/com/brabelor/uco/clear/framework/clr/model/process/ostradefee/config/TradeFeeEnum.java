/*
 * Names three trade-fee tables; toString returns the table name, so T_D_OS_TRADE_FEE_CURR prints
 * as T_D_OS_TRADE_FEE.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefee.config;

public enum TradeFeeEnum  {

    //表交易表枚举
    T_D_OS_TRADE_FEE_CURR("T_D_OS_TRADE_FEE"),
    R_D_OS_TRADE_FEE("T_D_OS_TRADE_FEE_R"),
    R_D_OS_TRADE_DKFY("T_D_OS_TRADE_FEE_DKFY");

    private String value="";

    TradeFeeEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
