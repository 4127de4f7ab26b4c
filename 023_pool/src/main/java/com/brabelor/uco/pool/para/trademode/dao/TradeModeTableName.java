/*
 * Maps each constant to a table name string, which toString returns instead of the constant's
 * name.
 */
package com.brabelor.uco.pool.para.trademode.dao;

/**
 * 表名称及查询字段集合对应类 
 */
public enum TradeModeTableName {
    userInfo("T_P_BI_NS_TMODE"),
    recycle("");
    private String value;
    TradeModeTableName(String value) {
        this.value = value;
    }
    public String toString() {
        return value.toString();
    }
}
