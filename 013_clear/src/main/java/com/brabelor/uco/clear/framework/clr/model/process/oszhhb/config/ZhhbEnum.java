/*
 * Single-constant enum whose toString returns the table name string passed to its constructor.
 */
package com.brabelor.uco.clear.framework.clr.model.process.oszhhb.config;

public enum ZhhbEnum {
    /**
     * 组合货币
     */
    T_D_OD_SJSZHHB("T_D_OD_SJSZHHB");

    private String value = "";

    ZhhbEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
