/*
 * Names two tables, the T_ table and the R_ table, and each constant's toString returns a string
 * equal to its name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.osetfsjsjg.config;

public enum EtfSjsjgTabEnum {
    T_D_OS_ETF_TA("T_D_OS_ETF_TA"),//table:etf事件记录表
    R_D_OS_ETF_TA("R_D_OS_ETF_TA");


    private String value = "";


    private EtfSjsjgTabEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
