/*
 * Enum whose single constant carries a table-name string, which toString returns instead of the
 * constant name.
 */
package com.brabelor.uco.clear.framework.clr.business.llhhxzjy.config;

public enum llhhxzjyTabEnum {

    T_D_AC_TRADE_SWAP("T_D_AC_TRADE_SWAP");


    private String value = "";

    llhhxzjyTabEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }

}
