/*
 * Maps the fund-account table and its recycle table to their names. toString returns the mapped
 * name.
 */
package com.brabelor.uco.transfer.unifypay.para.fundacc.dao;

public enum FundAccUnifypayTableName {
    fundAcc("T_C_CP_FUND_ACC"), recycle("R_C_CP_FUND_ACC_R");

    private String value;

    FundAccUnifypayTableName(String s) {
        this.value = s;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }


}
