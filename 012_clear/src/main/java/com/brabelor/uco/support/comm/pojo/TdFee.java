/*
 * Holds fee parameters as plain fields: two String type codes, three BigDecimal values for rate,
 * minimum and maximum, a fee code, C_SEC_VAR_CODE and a description; nothing here computes a fee.
 */
package com.brabelor.uco.support.comm.pojo;

import java.math.BigDecimal;

/**
 * 交易费用参数
 */
public class TdFee {
	private String C_DV_CALC_MARK;
	private String C_DV_RATE_TYPE_TD;
	/**
	 * BigDecimal keeps the rate exact as set; any scale or rounding is up to the code that uses
	 * it.
	 */
	private BigDecimal N_RATE_VALUE;
	/**
	 * No check keeps N_MIN_VALUE at or below N_MAX_VALUE, and either may be null; this class does
	 * no clamping.
	 */
	private BigDecimal N_MIN_VALUE;
	private BigDecimal N_MAX_VALUE;
	private String C_FEE_CODE;
	private String C_SEC_VAR_CODE;
	private String C_DESC;

	public String getC_DV_CALC_MARK() {
		return C_DV_CALC_MARK;
	}

	public void setC_DV_CALC_MARK(String C_DV_CALC_MARK) {
		this.C_DV_CALC_MARK = C_DV_CALC_MARK;
	}

	public String getC_DV_RATE_TYPE_TD() {
		return C_DV_RATE_TYPE_TD;
	}

	public void setC_DV_RATE_TYPE_TD(String C_DV_RATE_TYPE_TD) {
		this.C_DV_RATE_TYPE_TD = C_DV_RATE_TYPE_TD;
	}

	public BigDecimal getN_RATE_VALUE() {
		return N_RATE_VALUE;
	}

	public void setN_RATE_VALUE(BigDecimal N_RATE_VALUE) {
		this.N_RATE_VALUE = N_RATE_VALUE;
	}

	public BigDecimal getN_MIN_VALUE() {
		return N_MIN_VALUE;
	}

	public void setN_MIN_VALUE(BigDecimal N_MIN_VALUE) {
		this.N_MIN_VALUE = N_MIN_VALUE;
	}

	public BigDecimal getN_MAX_VALUE() {
		return N_MAX_VALUE;
	}

	public void setN_MAX_VALUE(BigDecimal N_MAX_VALUE) {
		this.N_MAX_VALUE = N_MAX_VALUE;
	}

	public String getC_FEE_CODE() {
		return C_FEE_CODE;
	}

	public void setC_FEE_CODE(String C_FEE_CODE) {
		this.C_FEE_CODE = C_FEE_CODE;
	}

	public String getC_SEC_VAR_CODE() {
		return C_SEC_VAR_CODE;
	}

	public void setC_SEC_VAR_CODE(String C_SEC_VAR_CODE) {
		this.C_SEC_VAR_CODE = C_SEC_VAR_CODE;
	}

	public String getC_DESC() {
		return C_DESC;
	}

	public void setC_DESC(String C_DESC) {
		this.C_DESC = C_DESC;
	}
}
