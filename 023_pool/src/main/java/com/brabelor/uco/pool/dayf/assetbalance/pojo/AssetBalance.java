/*
 * A BasePojo that carries two groups of values. The six text fields for the cash account, bank
 * account and title start as empty strings, so their getters return "" rather than null until set.
 * The remaining fields hold one row of the stock queries built by AssetBalanceSqlBuilder; they
 * start as null and are filled through their setters. Each field has a plain getter and setter
 * with no conversion or checks.
 */
package com.brabelor.uco.pool.dayf.assetbalance.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;

public class AssetBalance extends BasePojo {

	private static final long serialVersionUID = 1L;

	private String c_Cash_Account_Name = "";
	
	private String c_Cash_Account_Money = "";
	
	private String c_Bank_Account_Name = "";
	
	private String c_Bank_Account_Money = "";
	
	private String c_Bank_Account_Date = "";
	
	private String c_Bank_Title = "";

	// The stock rows of queryStock and queryAttributeMoney, by AssetBalanceColumnName
	private String c_DAI_CODE;
	private String c_CA_CODE;
	private String c_SEC_CODE;
	/**
	 * BigDecimal, matching the summed n_port_money column, so amounts keep their decimal scale.
	 */
	private BigDecimal n_PORT_MONEY;
	/**
	 * Held as text, even though it carries the bucket that queryAttributeMoney groups and sorts
	 * on.
	 */
	private String n_DAYS;
	private String c_PORT_CODE;
	/**
	 * Receives the d_stock date column selected by both stock queries.
	 */
	private Date d_STOCK;

	public String getC_Cash_Account_Name() {
		return c_Cash_Account_Name;
	}

	public void setC_Cash_Account_Name(String c_Cash_Account_Name) {
		this.c_Cash_Account_Name = c_Cash_Account_Name;
	}

	public String getC_Cash_Account_Money() {
		return c_Cash_Account_Money;
	}

	public void setC_Cash_Account_Money(String c_Cash_Account_Money) {
		this.c_Cash_Account_Money = c_Cash_Account_Money;
	}

	public String getC_Bank_Account_Name() {
		return c_Bank_Account_Name;
	}

	public void setC_Bank_Account_Name(String c_Bank_Account_Name) {
		this.c_Bank_Account_Name = c_Bank_Account_Name;
	}

	public String getC_Bank_Account_Money() {
		return c_Bank_Account_Money;
	}

	public void setC_Bank_Account_Money(String c_Bank_Account_Money) {
		this.c_Bank_Account_Money = c_Bank_Account_Money;
	}

	public String getC_Bank_Account_Date() {
		return c_Bank_Account_Date;
	}

	public void setC_Bank_Account_Date(String c_Bank_Account_Date) {
		this.c_Bank_Account_Date = c_Bank_Account_Date;
	}

	public String getC_Bank_Title() {
		return c_Bank_Title;
	}

	public void setC_Bank_Title(String c_Bank_Title) {
		this.c_Bank_Title = c_Bank_Title;
	}

	public String getC_DAI_CODE() {
		return c_DAI_CODE;
	}

	public void setC_DAI_CODE(String c_DAI_CODE) {
		this.c_DAI_CODE = c_DAI_CODE;
	}

	public String getC_CA_CODE() {
		return c_CA_CODE;
	}

	public void setC_CA_CODE(String c_CA_CODE) {
		this.c_CA_CODE = c_CA_CODE;
	}

	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}

	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}

	public BigDecimal getN_PORT_MONEY() {
		return n_PORT_MONEY;
	}

	public void setN_PORT_MONEY(BigDecimal n_PORT_MONEY) {
		this.n_PORT_MONEY = n_PORT_MONEY;
	}

	public String getN_DAYS() {
		return n_DAYS;
	}

	public void setN_DAYS(String n_DAYS) {
		this.n_DAYS = n_DAYS;
	}

	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}

	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

	public Date getD_STOCK() {
		return d_STOCK;
	}

	public void setD_STOCK(Date d_STOCK) {
		this.d_STOCK = d_STOCK;
	}

}
