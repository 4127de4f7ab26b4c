/*
 * Names the pending-clearing trade table; toString yields R_D_OS_TRADE, the same text as the
 * constant's name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ostradefilter.config;

public enum TradeTabEnum  {



    //待清算表枚举
    //表交易表枚举
    R_D_OS_TRADE("R_D_OS_TRADE");

    private String value="";

    TradeTabEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
