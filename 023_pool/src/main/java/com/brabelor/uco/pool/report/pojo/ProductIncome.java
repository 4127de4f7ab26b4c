/*
 * Serves two report layouts with one row type. The asset fields (name, accumulated amount,
 * distribution frequency) feed the asset income table, and the product fields (name, average
 * funds, income days, accumulated income) feed the product frequency table. Only the asset amount
 * is a BigDecimal; the product money and income figures are held as strings, so callers format or
 * parse them outside this class. All fields start as empty strings or zero.
 */
package com.brabelor.uco.pool.report.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

/**
 * @Description 各类资产收益表、产品收益频率表POJO
 */
public class ProductIncome extends BasePojo {

	private static final long serialVersionUID = 1L;

	/** 资产名称 */
	private String c_Assets_NAME = "";
	/** 当期累计受益 */
	private BigDecimal n_Assets_MONEY = BigDecimal.ZERO;
	/** 收益分配频率 */
	private String c_Assets_FREQ = "";
	/** 产品名称 */
	private String c_Product_NAME = "";
	/** 本年累计平均资金量 */
	private String c_Product_MONEY = "";
	/** 本期收益天数 */
	private String c_Product_FREQ = "";
	/** 本年累计产品收益 */
	private String c_Product_Income = "";

	public String getC_Assets_NAME() {
		return c_Assets_NAME;
	}

	public void setC_Assets_NAME(final String c_Assets_NAME) {
		this.c_Assets_NAME = c_Assets_NAME;
	}

	public BigDecimal getN_Assets_MONEY() {
		return n_Assets_MONEY;
	}

	public void setN_Assets_MONEY(final BigDecimal n_Assets_MONEY) {
		this.n_Assets_MONEY = n_Assets_MONEY;
	}

	public String getC_Assets_FREQ() {
		return c_Assets_FREQ;
	}

	public void setC_Assets_FREQ(final String c_Assets_FREQ) {
		this.c_Assets_FREQ = c_Assets_FREQ;
	}

	public String getC_Product_NAME() {
		return c_Product_NAME;
	}

	public void setC_Product_NAME(final String c_Product_NAME) {
		this.c_Product_NAME = c_Product_NAME;
	}

	public String getC_Product_FREQ() {
		return c_Product_FREQ;
	}

	public void setC_Product_FREQ(final String c_Product_FREQ) {
		this.c_Product_FREQ = c_Product_FREQ;
	}

	public String getC_Product_MONEY() {
		return c_Product_MONEY;
	}

	/**
	 * Average funds are kept as text, so no numeric check or rounding applies here.
	 */
	public void setC_Product_MONEY(final String c_Product_MONEY) {
		this.c_Product_MONEY = c_Product_MONEY;
	}

	public String getC_Product_Income() {
		return c_Product_Income;
	}

	public void setC_Product_Income(final String c_Product_Income) {
		this.c_Product_Income = c_Product_Income;
	}

}
