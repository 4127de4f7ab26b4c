/*
 * Gives the physical names of the operate table and its recycle table; toString returns that name
 * for building SQL.
 */
package com.brabelor.uco.transfer.unifypay.mgr.oaandthird.dao;

/**
 * 表名
 * 操作表（运行表）
 * 历史表（回收站）
 */
public enum OaAndThirdTableName
{
    operate("T_D_OD_HKSY"),
    recycle("R_D_OD_HKSY_R");

    private String value;

    OaAndThirdTableName( String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return this.value.toString();
    }
}
