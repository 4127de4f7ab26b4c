/*
 * Enum with a single table constant; toString returns the label T_D_AC_TRADE_SE, which is the same
 * as the constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.zqzhinfo.config;

/**
 * 证券转换信息数据表
 *
 */

public enum ZqzhTabEnum {
    T_D_AC_TRADE_SE("T_D_AC_TRADE_SE");

    private String value = "";

    private ZqzhTabEnum(String str) {
        this.value = str;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
