/*
 * Enum constants that PayInterestPlanSqlBuilder passes to DBNameResolver, each holding the table
 * name that toString returns.
 */
package com.brabelor.uco.pool.trade.payinterestplan.dao;

public enum PayInterestPlanTableName {
    /**
     * 表名
     */
    payInterest("T_D_NS_TRADE_EN"),
    /**
     * 回收表
     */
    recycle("");

    private String value;

    private PayInterestPlanTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
