/*
 * Declares a one-constant enum whose toString returns the table name T_P_AB_ASS_EQU, which is also
 * the constant's name().
 */
package com.brabelor.uco.clear.framework.clr.business.zqzsinfo.config;

/**
 * 证券质押信息表的表名称，用于业务处理
 */
public enum ZqzsTabEnum
{
     T_P_AB_ASS_EQU("T_P_AB_ASS_EQU");


    private String value = "";

    private ZqzsTabEnum(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value.toString();
    }
}
