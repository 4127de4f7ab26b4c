/*
 * Defines a one-constant enum for the market table; toString returns the stored string, which
 * equals name(), and SecMkt puts name() straight into its SQL.
 */
package com.brabelor.uco.clear.framework.clr.business.zzgzhq.config;

/**
 * 中债估值行情的表名，用于业务处理
 */
public enum SecMktEnum
{
    /**
     *  证券信息表
     */
    T_D_MP_SEC_MKT("T_D_MP_SEC_MKT");


    private String value = "";

    private SecMktEnum(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value.toString();
    }
}
