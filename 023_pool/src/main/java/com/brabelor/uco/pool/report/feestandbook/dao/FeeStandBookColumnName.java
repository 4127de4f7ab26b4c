/*
 * Column identifiers for fee balance rows, each holding the upper-case alias that getAllSql gives
 * the matching result column, which toString returns.
 */
package com.brabelor.uco.pool.report.feestandbook.dao;

public enum FeeStandBookColumnName {
	//费用代码
	c_FEE_TYPE("C_FEE_TYPE"),
	//收支方向
	c_FEE_INCOME("C_FEE_INCOME"),
	//余额
	n_BALAN_FEE_MONEY("N_BALAN_FEE_MONEY");
	
	private String value;

    private FeeStandBookColumnName(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value.toString();
    }
}
