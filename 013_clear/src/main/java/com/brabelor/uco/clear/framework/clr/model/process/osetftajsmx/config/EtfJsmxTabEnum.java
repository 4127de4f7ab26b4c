/*
 * Holds two table-name constants whose stored strings equal their own constant names.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetftajsmx.config;

/**
 * <p> Description: ETF 结算明细相关表 </p>
 *
 */
public enum EtfJsmxTabEnum {
    /**
     * 结算明细
     */
    T_D_OS_JSMX("T_D_OS_JSMX"),
    R_D_OS_JSMX("R_D_OS_JSMX");

    private String value = "";

    private EtfJsmxTabEnum(String value) {
        this.value = value;
    }

    /**
     * Returns the string given to the constructor, so the table name can be used directly when
     * building SQL.
     */
    public String toString() {
        return value.toString();
    }
}
