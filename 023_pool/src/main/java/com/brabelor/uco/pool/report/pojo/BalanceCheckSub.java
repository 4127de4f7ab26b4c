/*
 * Carries one line of a balance check: a code, plus account balance, bank balance and difference
 * as BigDecimal values that start at zero. The difference is stored as given; nothing here
 * computes it from the two balances.
 */
package com.brabelor.uco.pool.report.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

/**
 * @Description 余额核对POJO
 */
public class BalanceCheckSub extends BasePojo {
	 
	private static final long serialVersionUID = 1L;
	
	/** 交易种类  */
	private String c_Cash_Attr_Code="";
	/** 账户余额  */
	private BigDecimal n_Cash_Balance=BigDecimal.ZERO;
	/** 银行余额  */
	private BigDecimal n_Bank_Balance=BigDecimal.ZERO;
	/** 差额  */
	private BigDecimal n_Balance_Subtract=BigDecimal.ZERO;
	
	
	public String getC_Cash_Attr_Code() {
		return c_Cash_Attr_Code;
	}
	public void setC_Cash_Attr_Code(String c_Cash_Attr_Code) {
		this.c_Cash_Attr_Code = c_Cash_Attr_Code;
	}
	public BigDecimal getN_Cash_Balance() {
		return n_Cash_Balance;
	}
	public void setN_Cash_Balance(BigDecimal n_Cash_Balance) {
		this.n_Cash_Balance = n_Cash_Balance;
	}
	public BigDecimal getN_Bank_Balance() {
		return n_Bank_Balance;
	}
	public void setN_Bank_Balance(BigDecimal n_Bank_Balance) {
		this.n_Bank_Balance = n_Bank_Balance;
	}
	public BigDecimal getN_Balance_Subtract() {
		return n_Balance_Subtract;
	}
	/**
	 * Any value is accepted, including null, which replaces the zero default.
	 */
	public void setN_Balance_Subtract(BigDecimal n_Balance_Subtract) {
		this.n_Balance_Subtract = n_Balance_Subtract;
	}
	
	
	
}
