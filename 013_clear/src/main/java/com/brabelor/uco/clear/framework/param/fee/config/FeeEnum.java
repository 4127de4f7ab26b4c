/*
 * Maps two fee constants to table-name strings returned by toString; R_P_CO_TD_FEE returns a
 * string different from its constant name.
 */
package com.brabelor.uco.clear.framework.param.fee.config;

public enum FeeEnum {
    /**
     * 参数表
     */
    T_P_CO_TD_FEE("T_P_CO_TD_FEE"),

    /**
     * 参数关系表
     */
    R_P_CO_TD_FEE("Td_Fee_R");

    private String value = "";

    FeeEnum(String value){
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
