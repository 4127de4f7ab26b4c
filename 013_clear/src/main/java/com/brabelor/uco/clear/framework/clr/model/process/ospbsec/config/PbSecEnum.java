/*
 * Wraps the table name T_D_OD_SEC as the enum's one constant, and toString returns that exact
 * name.
 */
package com.brabelor.uco.clear.framework.clr.model.process.ospbsec.config;

public enum PbSecEnum {

    T_D_OD_SEC("T_D_OD_SEC");

    /**
     * 枚举类型
     */
    private String value = "";

    /**
     * 私有构造器
     */
    private PbSecEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
