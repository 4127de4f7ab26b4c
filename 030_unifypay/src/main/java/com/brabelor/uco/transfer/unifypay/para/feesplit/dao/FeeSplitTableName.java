/*
 * Single-constant enum whose toString gives the fee-split table name T_P_ORD_SPLIT.
 */
package com.brabelor.uco.transfer.unifypay.para.feesplit.dao;

public enum FeeSplitTableName {
    tableName("T_P_ORD_SPLIT");
    private String value;

    FeeSplitTableName(String s) {
        this.value = s;
    }

    public String toString() {
        return this.value;
    }
}
