/*
 * Declares one table constant whose toString returns the constructor string instead of the
 * constant name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetftarqfii.config;

/**
 * <p> Description: ETF RQFII 相关表</p>
 *
 */
public enum EtfRQFIITabEnum {

    T_D_OD_ETF_RQFII("");

    private String value = "";

    private EtfRQFIITabEnum(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
