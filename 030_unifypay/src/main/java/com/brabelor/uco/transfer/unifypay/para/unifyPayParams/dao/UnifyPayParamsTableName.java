/*
 * Its one constant, tableName, gives the table name T_S_UNIFYPAY_PARAMS through toString.
 */
package com.brabelor.uco.transfer.unifypay.para.unifyPayParams.dao;

public enum UnifyPayParamsTableName {

    tableName("T_S_UNIFYPAY_PARAMS");


    private String value;

    private UnifyPayParamsTableName(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }
}
