/*
 * Maps each delivery report property to its database column. Every constant holds the uppercase
 * column string that toString returns, and the SQL builder looks constants up by property name
 * with valueOf.
 */
package com.brabelor.uco.transfer.unifypay.report.jgtjb.dao;

public enum DeliveryDataColumnName{
    /**
     * 组合代码
     */
    c_PORT_CODE("C_PORT_CODE"),
    /**
     * 组合名称
     */
    c_PORT_NAME("C_PORT_NAME"),
    /**
     * 场内过户（当日到期）
     */
    c_HGJY_T0("C_HGJY_T0"),
    /**
     * 场内交易（当日到期）
     */
    c_ZQJY_T0("C_ZQJY_T0"),
    /**
     * 小结（当日到期）
     */
    c_SUM_T0("C_SUM_T0"),
    /**
     * 场内交易（往日起息）
     */
    c_ZQJY_NO("C_ZQJY_NO"),
    /**
     * 场内过户（往日起息）
     */
    c_HGJY_NO("C_HGJY_NO"),
    /**
     * 小结（往日起息）
     */
    c_SUM_NO("C_SUM_NO"),
    /**
     * 累计到期
     */
    c_SUM_T1("C_SUM_T1"),
    /**
     * 汇总
     */
    c_SUM("C_SUM");

    private String value;
    private DeliveryDataColumnName(String value){
        this.value=value;
    }
    /**
     * Returns the stored column string instead of the constant's name, which begins with a
     * lowercase c.
     */
    public String toString(){
        return this.value.toString();
    }
}
