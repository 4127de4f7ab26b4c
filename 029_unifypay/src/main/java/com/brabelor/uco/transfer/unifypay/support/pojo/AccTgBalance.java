package com.brabelor.uco.transfer.unifypay.support.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

/**
 * Cash balance of one custody account of a portfolio against the balance the bank reports; the
 * difference is what queryByPortCode hands back per account.
 */
public class AccTgBalance extends BasePojo {

	private static final long serialVersionUID = 1L;

	/**
	 * No field has an initializer, so every field, the amounts included, is null until set.
	 */
	private String c_PORT_CODE;
	private String c_OPEN_ACC_NO;
	private BigDecimal n_BALANCE;
	private BigDecimal n_BANK_BALANCE;
	/**
	 * Stored as given, not computed here. Changing either balance leaves this value as it was.
	 */
	private BigDecimal n_DIFF;

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}

	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}

	public BigDecimal getN_BALANCE() {
		return n_BALANCE;
	}

	public void setN_BALANCE(BigDecimal n_BALANCE) {
		this.n_BALANCE = n_BALANCE;
	}

	public BigDecimal getN_BANK_BALANCE() {
		return n_BANK_BALANCE;
	}

	public void setN_BANK_BALANCE(BigDecimal n_BANK_BALANCE) {
		this.n_BANK_BALANCE = n_BANK_BALANCE;
	}

	public BigDecimal getN_DIFF() {
		return n_DIFF;
	}

	public void setN_DIFF(BigDecimal n_DIFF) {
		this.n_DIFF = n_DIFF;
	}
}
