/*
 * Holds one bank-account row, either a balance snapshot or a single transaction, as plain mutable
 * fields with getters and setters. AccountDetailService.respBodyToAccountDetail fills one instance
 * per successful bank response, and the service then hands the list of them to the DAO insert.
 * Every text and amount field starts non-null, so a row only carries null where the service sets
 * it explicitly.
 */
package com.brabelor.uco.transfer.unifypay.mgr.accdetail.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;

/**
 * 银行账号明细实体
 */
public class AccountDetail extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Text fields default to "" rather than null, so a getter returns "" for any field the service
	 * leaves unset.
	 */
	private String c_PORT_CODE = "";     //组合代码
	/**
	 * Kept as text: the service copies the bank's trade date in without parsing or reformatting
	 * it.
	 */
	private String d_T_DATE    = "";     //交易日期/余额日期
	private String c_ACC_NO    = "";     //账号
	private String c_ACC_NAME  = "";     //账户名称
	/**
	 * Starts at ZERO, but the service sets it to null for balance rows and for detail rows whose
	 * debit text is empty.
	 */
	private BigDecimal n_DEBIT = BigDecimal.ZERO;  //借方发生额
	private BigDecimal n_CREDIT = BigDecimal.ZERO; //贷方发生额
	private String c_OPP_ACC_NO = "";    //对方账号
	private String c_OPP_ACC_NAME = ""; //对方账户名称
	private String c_SUMMARY = "";       //摘要
	private String c_NOTE = "";      //备注
	private String c_USAGE = ""; //用途
	private String c_DATA_TYPE = ""; //数据类型
	/**
	 * The service always sets this, using 0 when the bank returns an empty balance string.
	 */
	private BigDecimal n_BALANCE = BigDecimal.ZERO;     //账户余额
	private String c_DC_CODE = "";        //货币
	/**
	 * The service sets "1" when the credit text is empty and "0" when the debit text is empty. If
	 * both amounts are present, the field keeps its default "".
	 */
	private String c_DC_Type = "";        //借贷方向          1:借,0:贷,2:没有发生
	/**
	 * Copied unchanged from the bank response's sequence number.
	 */
	private String c_SEQ_CODE = "";      //流水号
	/**
	 * These two fields have no initializer, so they stay null unless set; the service shown here
	 * never sets them.
	 */
	private String c_NODE;
	private String c_NODE_P;
	
	public String getC_SEQ_CODE() {
		return c_SEQ_CODE;
	}

	public void setC_SEQ_CODE(String c_SEQ_CODE) {
		this.c_SEQ_CODE = c_SEQ_CODE;
	}

	public String getC_DC_CODE() {
		return c_DC_CODE;
	}

	public void setC_DC_CODE(String c_DC_CODE) {
		this.c_DC_CODE = c_DC_CODE;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getD_T_DATE() {
		return d_T_DATE;
	}

	public void setD_T_DATE(String d_T_DATE) {
		this.d_T_DATE = d_T_DATE;
	}

	public String getC_ACC_NO() {
		return c_ACC_NO;
	}

	public void setC_ACC_NO(String c_ACC_NO) {
		this.c_ACC_NO = c_ACC_NO;
	}

	public String getC_ACC_NAME() {
		return c_ACC_NAME;
	}

	public void setC_ACC_NAME(String c_ACC_NAME) {
		this.c_ACC_NAME = c_ACC_NAME;
	}

	public BigDecimal getN_DEBIT() {
		return n_DEBIT;
	}

	public void setN_DEBIT(BigDecimal n_DEBIT) {
		this.n_DEBIT = n_DEBIT;
	}

	public BigDecimal getN_CREDIT() {
		return n_CREDIT;
	}

	public void setN_CREDIT(BigDecimal n_CREDIT) {
		this.n_CREDIT = n_CREDIT;
	}

	public String getC_OPP_ACC_NO() {
		return c_OPP_ACC_NO;
	}

	public void setC_OPP_ACC_NO(String c_OPP_ACC_NO) {
		this.c_OPP_ACC_NO = c_OPP_ACC_NO;
	}

	public String getC_OPP_ACC_NAME() {
		return c_OPP_ACC_NAME;
	}

	public void setC_OPP_ACC_NAME(String c_OPP_ACC_NAME) {
		this.c_OPP_ACC_NAME = c_OPP_ACC_NAME;
	}

	public String getC_SUMMARY() {
		return c_SUMMARY;
	}

	public void setC_SUMMARY(String c_SUMMARY) {
		this.c_SUMMARY = c_SUMMARY;
	}

	public String getC_NOTE() {
		return c_NOTE;
	}

	public void setC_NOTE(String c_NOTE) {
		this.c_NOTE = c_NOTE;
	}

	public String getC_USAGE() {
		return c_USAGE;
	}

	public void setC_USAGE(String c_USAGE) {
		this.c_USAGE = c_USAGE;
	}

	public String getC_DATA_TYPE() {
		return c_DATA_TYPE;
	}

	public void setC_DATA_TYPE(String c_DATA_TYPE) {
		this.c_DATA_TYPE = c_DATA_TYPE;
	}

	public BigDecimal getN_BALANCE() {
		return n_BALANCE;
	}

	public void setN_BALANCE(BigDecimal n_BALANCE) {
		this.n_BALANCE = n_BALANCE;
	}

	public String getC_DC_Type() {
		return c_DC_Type;
	}

	public void setC_DC_Type(String c_DC_Type) {
		this.c_DC_Type = c_DC_Type;
	}

	public String getC_NODE() {
		return c_NODE;
	}

	public void setC_NODE(String c_NODE) {
		this.c_NODE = c_NODE;
	}

	public String getC_NODE_P() {
		return c_NODE_P;
	}

	public void setC_NODE_P(String c_NODE_P) {
		this.c_NODE_P = c_NODE_P;
	}
}
