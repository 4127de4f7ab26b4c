/*
 * Carries one account balance record: a port name, the account number, the opening bank, a trade
 * date held as text, and BigDecimal actual and available balances, each reached through a plain
 * getter and setter.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.accbalance.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;

public class AccBalance extends AuditableParamPojo {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the other fields it has no description; it is stored and returned as given.
	 */
	private String c_PORT_NAME;
	
	/**
	 * 开户账户
	 */
	private String c_OPEN_ACC_NO;
	
	/**
	 * 开户银行
	 */
	private String c_OPEN_ADDR;
	
	/**
	 * 交易日期账户余额交易日期
	 * 
	 */
	private String d_T_DATE;
	
	/**
	 * 实际账户余额
	 */
	private BigDecimal n_BALANCE;
	
	/**
	 * 可用账户余额
	 */
	private BigDecimal n_BALANCE_AVAL;
	
	
	public String getD_T_DATE() {
		return d_T_DATE;
	}

	/**
	 * The date stays a string, so its format is whatever the caller passes; nothing here parses or
	 * checks it.
	 */
	public void setD_T_DATE(String d_T_DATE) {
		this.d_T_DATE = d_T_DATE;
	}

	public BigDecimal getN_BALANCE() {
		return n_BALANCE;
	}

	public void setN_BALANCE(BigDecimal n_BALANCE) {
		this.n_BALANCE = n_BALANCE;
	}

	public BigDecimal getN_BALANCE_AVAL() {
		return n_BALANCE_AVAL;
	}

	public void setN_BALANCE_AVAL(BigDecimal n_BALANCE_AVAL) {
		this.n_BALANCE_AVAL = n_BALANCE_AVAL;
	}

	
	

	/**
	 * Static accessor for the serialization constant; it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getC_PORT_NAME() {
		return c_PORT_NAME;
	}

	public void setC_PORT_NAME(String c_PORT_NAME) {
		this.c_PORT_NAME = c_PORT_NAME;
	}
	
	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}

	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}

	public String getC_OPEN_ADDR() {
		return c_OPEN_ADDR;
	}

	public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
		this.c_OPEN_ADDR = c_OPEN_ADDR;
	}
}
