/*
 * Enum whose single constant R_P_CO_TRADE_COMM stores that same text and returns it from toString.
 */
package com.brabelor.uco.clear.framework.param.comm.config;

public enum CommEnum {
    /**
     * 交易通用
     */
    R_P_CO_TRADE_COMM("R_P_CO_TRADE_COMM");
    private String value = "";

    private CommEnum(String value){
        this.value = value;
    }

    public String toString(){
        return this.value.toString();
    }
}
