/*
 * Declares two table constants, each built from a constructor string that toString returns in
 * place of the constant name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osgzqq.config;

/**
 * <p> Description: 交易相关表</p>
 *
 */
public enum TradeTabEnum {
    T_D_OS_TRADE_CURR(""),
    R_D_OS_TRADE("");
    private String value = "";

    private TradeTabEnum(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
