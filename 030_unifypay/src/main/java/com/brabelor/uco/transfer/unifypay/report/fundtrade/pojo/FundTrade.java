/*
 * Holds one row of the unifypay fund-trade report: portfolio, security and market codes, a trade
 * date, original and portfolio money amounts, a type code and a remark, plus a list of dates and a
 * list of amounts. Every accessor reads or writes its field directly, with no checks or
 * conversion.
 */
package com.brabelor.uco.transfer.unifypay.report.fundtrade.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class FundTrade extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;

	/**
	 * These six code and name strings start as empty strings, so a new instance reads "" for them,
	 * while the date, both money fields, c_TD_TYPE and remark start as null.
	 */
	private String c_PORT_CODE = "";
	private String c_SEC_CODE = "";
	private String c_SEC_NAME = "";
	private String c_SEC_MKT_CODE = "";
	private String c_DV_TYPE = "";	
	private String c_DV_BUSI = "";
	private Date d_TRADE;
	private BigDecimal n_ORIG_MONEY;
	private BigDecimal n_PORT_MONEY;
	private String c_TD_TYPE;
	private String remark;
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Both lists start empty and non-null; nothing in this class keeps their sizes or order in
	 * step.
	 */
	private ArrayList<Date> n_ARRAY_TRADE = new ArrayList<Date>();
	private ArrayList<BigDecimal> n_ARRAY_MONEY = new ArrayList<BigDecimal>();
	
	/**
	 * Returns the live list, so adding to the result changes this object.
	 */
	public ArrayList<Date> getN_ARRAY_TRADE() {
		return n_ARRAY_TRADE;
	}

	/**
	 * Stores the given reference as is, so later changes to that list show through here; null is
	 * accepted.
	 */
	public void setN_ARRAY_TRADE(ArrayList<Date> n_ARRAY_TRADE) {
		this.n_ARRAY_TRADE = n_ARRAY_TRADE;
	}

	public ArrayList<BigDecimal> getN_ARRAY_MONEY() {
		return n_ARRAY_MONEY;
	}

	public void setN_ARRAY_MONEY(ArrayList<BigDecimal> n_ARRAY_MONEY) {
		this.n_ARRAY_MONEY = n_ARRAY_MONEY;
	}

	public String getC_TD_TYPE() {
		return c_TD_TYPE;
	}

	public void setC_TD_TYPE(String c_TD_TYPE) {
		this.c_TD_TYPE = c_TD_TYPE;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}

	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}

	public String getC_SEC_NAME() {
		return c_SEC_NAME;
	}

	public void setC_SEC_NAME(String c_SEC_NAME) {
		this.c_SEC_NAME = c_SEC_NAME;
	}

	public String getC_SEC_MKT_CODE() {
		return c_SEC_MKT_CODE;
	}

	public void setC_SEC_MKT_CODE(String c_SEC_MKT_CODE) {
		this.c_SEC_MKT_CODE = c_SEC_MKT_CODE;
	}

	public String getC_DV_TYPE() {
		return c_DV_TYPE;
	}

	public void setC_DV_TYPE(String c_DV_TYPE) {
		this.c_DV_TYPE = c_DV_TYPE;
	}

	public String getC_DV_BUSI() {
		return c_DV_BUSI;
	}

	public void setC_DV_BUSI(String c_DV_BUSI) {
		this.c_DV_BUSI = c_DV_BUSI;
	}

	public Date getD_TRADE() {
		return d_TRADE;
	}

	public void setD_TRADE(Date d_TRADE) {
		this.d_TRADE = d_TRADE;
	}

	public BigDecimal getN_ORIG_MONEY() {
		return n_ORIG_MONEY;
	}

	public void setN_ORIG_MONEY(BigDecimal n_ORIG_MONEY) {
		this.n_ORIG_MONEY = n_ORIG_MONEY;
	}

	public BigDecimal getN_PORT_MONEY() {
		return n_PORT_MONEY;
	}

	public void setN_PORT_MONEY(BigDecimal n_PORT_MONEY) {
		this.n_PORT_MONEY = n_PORT_MONEY;
	}
	
	
	
}
