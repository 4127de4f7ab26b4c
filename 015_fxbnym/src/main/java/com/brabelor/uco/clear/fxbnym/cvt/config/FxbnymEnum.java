/*
 * Names the staging table T_D_OD_FX_BNYM and its port-matched copy R_D_OD_FX_BNYM, and toString
 * returns that table name.
 */
package com.brabelor.uco.clear.fxbnym.cvt.config;

public enum FxbnymEnum {
    T_D_OD_FX_BNYM("T_D_OD_FX_BNYM"),
    R_D_OD_FX_BNYM("R_D_OD_FX_BNYM");

    private String value = "";

    private FxbnymEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

}
