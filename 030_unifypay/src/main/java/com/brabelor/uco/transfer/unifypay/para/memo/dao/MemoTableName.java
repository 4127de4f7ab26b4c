/*
 * Holds the memo table names for operate and recycle; toString returns the table string instead of
 * the constant name.
 */
package com.brabelor.uco.transfer.unifypay.para.memo.dao;

/**
 *
 * @Title: MemoTableName
 * @Description: 备注表
 */
public enum MemoTableName {

    operate("T_C_CP_MEMO"), recycle("R_C_CP_MEMO_R");

    private String value;

    private MemoTableName(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value.toString();
    }
}
