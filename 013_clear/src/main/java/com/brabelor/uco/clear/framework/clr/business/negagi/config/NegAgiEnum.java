/*
 * Names the restricted-share liquidity discount table: its one constant carries the table name,
 * which toString returns, and NegAgi hands it to SqlBuilder.
 */
package com.brabelor.uco.clear.framework.clr.business.negagi.config;

/**
 * @Description:受限流通股相关信息实体枚举类
 **/
public enum NegAgiEnum {
    T_D_MP_DISCOUNT("T_D_MP_DISCOUNT");//受限股票流动性折扣信息表


    private String value = "";

    NegAgiEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
