/*
 * Maps table keys to table names for OneTradeSqlBuilder; DYHTJY resolves to T_D_NS_TRADE.
 */
package com.brabelor.uco.pool.trade.onetrade.dao;

/**
 * 单一合同负债交易-表名
 */
public enum OneTradeTableName {
    DYHTJY("T_D_NS_TRADE"),
    recycle("");
    private String value;

    OneTradeTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
