/*
 * Holds one fee row for the fee ledger report: two text fields and one BigDecimal amount, each
 * with a getter and setter. The fields start as empty strings and zero, so a row that is never
 * filled reads as blank text and a zero amount.
 */
package com.brabelor.uco.pool.report.feestandbook.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

public class FeeStandBook extends BasePojo {

	private static final long serialVersionUID = 1L;

	/** 费用类型 */
	private String c_FEE_TYPE = "";
	/** 费用收入等 */
	private String c_FEE_INCOME = "";
	/** 本期累计受益 */
	private BigDecimal n_BALAN_FEE_MONEY = BigDecimal.ZERO;

	public String getC_FEE_TYPE() {
		return c_FEE_TYPE;
	}

	public void setC_FEE_TYPE(String c_FEE_TYPE) {
		this.c_FEE_TYPE = c_FEE_TYPE;
	}

	public String getC_FEE_INCOME() {
		return c_FEE_INCOME;
	}

	public void setC_FEE_INCOME(String c_FEE_INCOME) {
		this.c_FEE_INCOME = c_FEE_INCOME;
	}

	public BigDecimal getN_BALAN_FEE_MONEY() {
		return n_BALAN_FEE_MONEY;
	}

	public void setN_BALAN_FEE_MONEY(BigDecimal n_BALAN_FEE_MONEY) {
		this.n_BALAN_FEE_MONEY = n_BALAN_FEE_MONEY;
	}

}
