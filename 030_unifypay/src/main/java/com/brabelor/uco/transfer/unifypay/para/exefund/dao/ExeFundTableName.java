/*
 * Each constant carries a table name that toString returns; fundExe returns T_C_CP_EXE_FUND.
 */
package com.brabelor.uco.transfer.unifypay.para.exefund.dao;

public enum ExeFundTableName {
	fundExe("T_C_CP_EXE_FUND"), 
	recycle("");

	private String value;

	ExeFundTableName(final String value) {
        this.value = value;
    }

    @Override
	public String toString() {
        return value.toString();
    }
}
