/*
 * Serializable holder for one bank flow row, extending AuditableParamPojo with plain getters and
 * setters and no logic of its own. Most string fields start empty, the three amounts start at zero
 * and c_DATA_IDF starts at "Z", so a new object yields no nulls for them. d_TRADE, d_DATE,
 * c_REMARK and c_USE start null. BankFlowService merges listed rows that share c_TD_NO and trade
 * day, and it needs c_OPEN_ACC_NO_I, d_TRADE and the id set before it updates a row.
 */
package com.brabelor.uco.pool.cashmgr.bankflow.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;
import java.util.Date;

public class BankFlow extends AuditableParamPojo {

	private static final long serialVersionUID = 1L;

	/**
	 * Merge key with d_TRADE in BankFlowService.queryByCondition, which calls equals on it, so
	 * listed rows must not carry null here.
	 */
	private String c_TD_NO = "";
	
	/**
	 * Compared across rows with YssFun.dateDiff(...) == 0 when merging, and must be non-null for
	 * updateMoneyById to touch the row.
	 */
	private Date d_TRADE;
	
	/**
	 * updateMoneyById skips any row where this is null or empty.
	 */
	private String c_OPEN_ACC_NO_I = "";
	
	/**
	 * The three amounts default to BigDecimal.ZERO, but a setter given null stores null.
	 */
	private BigDecimal n_DEBIT = BigDecimal.ZERO;
	
	private BigDecimal n_CREDIT = BigDecimal.ZERO;
	
	private BigDecimal n_BALANCE = BigDecimal.ZERO;
	
	private String c_OPEN_ACC_NAME = "";

	private String c_OPEN_ACC_NO = "";
	
	/**
	 * Unlike most string fields, c_REMARK and c_USE start null.
	 */
	private String c_REMARK;
	
	private String c_USE;
	
	/**
	 * Starts as "Z" rather than empty, unlike the other string fields.
	 */
	private String c_DATA_IDF = "Z";
	
	private String c_CFG_CODE = "";

	private Date d_DATE;
	
	private String c_DESC = "";
	
	private String c_OPEN_ADDR = "";

	private String c_OPEN_ADDR_I = "";

	private String c_PORT_CODE = "";

	private String c_ORG_CODE = "";

	/**
	 * After queryByCondition merges rows, holds the comma-joined task numbers of all merged rows,
	 * e.g. "T1,T2".
	 */
	private String c_TASK_NO = "";

	private String c_GROUP_STAT = "";//勾兑状态
	
	private String c_BALANCE_FLAG = "";//自动勾兑方向

	public String getC_BALANCE_FLAG() {
		return c_BALANCE_FLAG;
	}

	public void setC_BALANCE_FLAG(String c_BALANCE_FLAG) {
		this.c_BALANCE_FLAG = c_BALANCE_FLAG;
	}

	public String getC_GROUP_STAT() {
		return c_GROUP_STAT;
	}

	public void setC_GROUP_STAT(String c_GROUP_STAT) {
		this.c_GROUP_STAT = c_GROUP_STAT;
	}
	
    public String getC_TASK_NO() {
		return c_TASK_NO;
	}

	public void setC_TASK_NO(String c_TASK_NO) {
		this.c_TASK_NO = c_TASK_NO;
	}
	
	public String getC_OPEN_ADDR() {
		return c_OPEN_ADDR;
	}

	public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
		this.c_OPEN_ADDR = c_OPEN_ADDR;
	}

	public String getC_OPEN_ADDR_I() {
		return c_OPEN_ADDR_I;
	}

	public void setC_OPEN_ADDR_I(String c_OPEN_ADDR_I) {
		this.c_OPEN_ADDR_I = c_OPEN_ADDR_I;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}

	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}

	public String getC_TD_NO() {
		return c_TD_NO;
	}

	public void setC_TD_NO(String c_TD_NO) {
		this.c_TD_NO = c_TD_NO;
	}

	public Date getD_TRADE() {
		return d_TRADE;
	}

	public void setD_TRADE(Date d_TRADE) {
		this.d_TRADE = d_TRADE;
	}

	public String getC_OPEN_ACC_NO_I() {
		return c_OPEN_ACC_NO_I;
	}

	public void setC_OPEN_ACC_NO_I(String c_OPEN_ACC_NO_I) {
		this.c_OPEN_ACC_NO_I = c_OPEN_ACC_NO_I;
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

	public BigDecimal getN_BALANCE() {
		return n_BALANCE;
	}

	public void setN_BALANCE(BigDecimal n_BALANCE) {
		this.n_BALANCE = n_BALANCE;
	}

	public String getC_OPEN_ACC_NAME() {
		return c_OPEN_ACC_NAME;
	}

	public void setC_OPEN_ACC_NAME(String c_OPEN_ACC_NAME) {
		this.c_OPEN_ACC_NAME = c_OPEN_ACC_NAME;
	}

	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}

	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}

	public String getC_REMARK() {
		return c_REMARK;
	}

	public void setC_REMARK(String c_REMARK) {
		this.c_REMARK = c_REMARK;
	}

	public String getC_USE() {
		return c_USE;
	}

	public void setC_USE(String c_USE) {
		this.c_USE = c_USE;
	}

	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}

	public void setC_DATA_IDF(String c_DATA_IDF) {
		this.c_DATA_IDF = c_DATA_IDF;
	}

	public String getC_CFG_CODE() {
		return c_CFG_CODE;
	}

	public void setC_CFG_CODE(String c_CFG_CODE) {
		this.c_CFG_CODE = c_CFG_CODE;
	}

	public Date getD_DATE() {
		return d_DATE;
	}

	public void setD_DATE(Date d_DATE) {
		this.d_DATE = d_DATE;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}
}
