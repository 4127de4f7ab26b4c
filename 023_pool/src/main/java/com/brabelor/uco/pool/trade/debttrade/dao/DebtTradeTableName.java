/*
 * Names the table keys the SQL builder resolves through DBNameResolver: userInfo for the trade
 * table T_D_NS_TRADE and recycle for the recycle table.
 */
package com.brabelor.uco.pool.trade.debttrade.dao;

/**
 * 通负债表表名定义
 */
public enum DebtTradeTableName {

    userInfo("T_D_NS_TRADE"),

    /** 回收 */
    recycle("");
    
    private String value = null;
    private DebtTradeTableName(String value) {
        this.value = value;
    }

    public String toString() {
        return value.toString();
    }
}
