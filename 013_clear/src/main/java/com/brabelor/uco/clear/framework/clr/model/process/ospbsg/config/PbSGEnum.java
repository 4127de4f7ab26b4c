/*
 * Holds the table name T_D_OD_SG_PB as the enum's one constant, and toString returns that exact
 * name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ospbsg.config;

public enum PbSGEnum {

    T_D_OD_SG_PB("T_D_OD_SG_PB");

    /**
     * 枚举类型
     */
    private String value = "";

    /**
     * 私有构造器
     */
    private PbSGEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
