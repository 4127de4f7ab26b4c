/*
 * Maps each timer-setting table constant to a stored table name.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.timerset.dao;

/**
 * @业务含义: 业务数据 数据库表名枚举
 * @subject: zhcx
 */
@Deprecated
public enum TimerSetTableName {
    timerSet("T_C_CP_ACCTIMING"),
    recycle("");

    private String value;
    TimerSetTableName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the stored table name rather than the constant's name, so string use yields the
        // table name.
        return value.toString();
    }
}
