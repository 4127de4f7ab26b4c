/*
 * Maps property-style constant names to database column names. For example, auditState maps to
 * N_CHECK_STATE and modifier maps to C_UPDATE_BY. toString returns the column name rather than the
 * constant name.
 */
package com.brabelor.uco.transfer.unifypay.para.feesplit.dao;

public enum FeeSplitColumnName
{
    c_PAY_TYPE("C_PAY_TYPE"),
    c_PAY_TYPE_SPLIT("C_PAY_TYPE_SPLIT"),
    c_DAT_CODE("C_DAT_CODE"),
    c_PORT_CODE("C_PORT_CODE"),
    n_RATIO("N_RATIO"),
    n_MINUS("N_MINUS"),
    auditState("N_CHECK_STATE"),
    operator("C_CHECK_BY"),
    auditDate("C_CHECK_TIME"),
    modifier("C_UPDATE_BY"),
    modifyDate("C_UPDATE_TIME"),
    startUseDate(""),
    endUseDate(""),
    id("C_IDEN");
    private String value;

    FeeSplitColumnName(String s) {
        this.value = s;
    }

    public String toString() {
        return this.value;
    }

}
