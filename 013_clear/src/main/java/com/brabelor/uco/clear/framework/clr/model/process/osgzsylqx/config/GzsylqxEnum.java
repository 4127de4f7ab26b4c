/*
 * Declares one table constant whose stored string equals its constant name; toString returns that
 * string.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osgzsylqx.config;

/**
 * <p> Description:国债收益率曲线 </p>
 *
 */
public enum GzsylqxEnum {
    /**
     * 国债收益率曲线
     */
    T_D_OD_PAR_IRCURVE_DATE("T_D_OD_PAR_IRCURVE_DATE");

    private String value = "";

    private GzsylqxEnum(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
