/*
 * Names the two fee tables: userInfo for the live table and recycle for its recycle-bin copy;
 * toString returns the table name.
 */
package com.brabelor.uco.pool.trade.zctradeFee.dao;

public enum ZcTradeFeeTableName {

    /**
     * 正式
     */
    userInfo("T_D_NS_TRADE_FEE"),
    /**
     * 回收站
     */
    recycle("R_D_NS_TRADE_FEE"),
    ;


    private String value;

    ZcTradeFeeTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
