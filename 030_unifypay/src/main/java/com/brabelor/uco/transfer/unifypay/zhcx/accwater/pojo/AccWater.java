/*
 * Carries one row of the account water query, either a balance row or a detail row, through the
 * auditable parameter base class. The fields are named after the column aliases that
 * AccWaterSqlBuilder selects. The accessors are plain gets and sets with no checks, so a field
 * stays null until it is set.
 */
package com.brabelor.uco.transfer.unifypay.zhcx.accwater.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;

public class AccWater extends AuditableParamPojo{
	private static final long serialVersionUID = 1L;
	private String c_PORT_CODE;
	/**
	 * The date is held as a String, so any formatting or parsing is left to whoever sets or reads
	 * it.
	 */
	private String d_T_DATE;
	private String c_ACC_NO;
	private String c_ACC_NAME;
	/**
	 * On balance rows the query selects null for both debit and credit, so these two fields can be
	 * null there.
	 */
	private BigDecimal n_DEBIT;
	private BigDecimal n_CREDIT;
	private String c_OPP_ACC_NO;
	private String c_OPP_ACC_NAME;
	private String c_SUMMARY;
	private String c_NOTE;
	private String c_USAGE;
	/**
	 * Holds the literal '余额' or '明细' that the query writes, which tells the two kinds of row
	 * apart.
	 */
	private String c_DATA_TYPE;
	/**
	 * c_NODE and c_NODE_P hold the tree keys. A detail row's c_NODE_P equals the c_NODE of the
	 * balance row for the same date and account.
	 */
	private String c_NODE;
	private String c_NODE_P;
	
	private BigDecimal n_BALANCE;
	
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
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}
	public BigDecimal getN_BALANCE() {
		return n_BALANCE;
	}
	public void setN_BALANCE(BigDecimal n_BALANCE) {
		this.n_BALANCE = n_BALANCE;
	}
	public String getC_DATA_TYPE() {
		return c_DATA_TYPE;
	}
	public void setC_DATA_TYPE(String c_DATA_TYPE) {
		this.c_DATA_TYPE = c_DATA_TYPE;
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
