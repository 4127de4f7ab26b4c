/*
 * One constant stores a string equal to its own name, and toString returns that stored string
 * rather than relying on the enum default.
 */
package com.brabelor.uco.clear.framework.clr.business.rzrqbook.config;

public enum RzrqTabEnum {
    T_D_OD_RZRQ_BOOK("T_D_OD_RZRQ_BOOK");
    private String value = "";

    RzrqTabEnum(String val) {
        this.value = val;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
