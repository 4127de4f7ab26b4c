/*
 * Holds one product row of the investment income statistics: product name and type strings, null
 * until set, and four BigDecimal amounts that default to zero. It has the same fields as
 * IncomeCostLedger plus n_Remain_Funds. The total is stored as given rather than summed from the
 * other amounts.
 */
package com.brabelor.uco.pool.report.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

/**
 * @Description 投资收益统计POJO
 */
public class InvestIncome extends BasePojo {
	 
	private static final long serialVersionUID = 1L;
	
	/** 名称 */
	private String c_Product;
	/** 实现收益 */
	private BigDecimal n_Achieve_Money =BigDecimal.ZERO;
	/** 剩余利息 */
	private BigDecimal n_Remain_Funds =BigDecimal.ZERO;
	/** 本期利息 */
	private BigDecimal n_Receive_Money =BigDecimal.ZERO;
	/** 合计 */
	private BigDecimal n_Total_Money =BigDecimal.ZERO;
	/** 产品类型 */
	private String c_Product_Type;
	
	
	
	
	public String getC_Product_Type() {
		return c_Product_Type;
	}
	public void setC_Product_Type(String c_Product_Type) {
		this.c_Product_Type = c_Product_Type;
	}
	public String getC_Product() {
		return c_Product;
	}
	public void setC_Product(String c_Product) {
		this.c_Product = c_Product;
	}
	public BigDecimal getN_Achieve_Money() {
		return n_Achieve_Money;
	}
	public void setN_Achieve_Money(BigDecimal n_Achieve_Money) {
		this.n_Achieve_Money = n_Achieve_Money;
	}
	public BigDecimal getN_Remain_Funds() {
		return n_Remain_Funds;
	}
	public void setN_Remain_Funds(BigDecimal n_Remain_Funds) {
		this.n_Remain_Funds = n_Remain_Funds;
	}
	public BigDecimal getN_Receive_Money() {
		return n_Receive_Money;
	}
	public void setN_Receive_Money(BigDecimal n_Receive_Money) {
		this.n_Receive_Money = n_Receive_Money;
	}
	public BigDecimal getN_Total_Money() {
		return n_Total_Money;
	}
	/**
	 * The total is set independently of the other three amounts, so changing one of them leaves it
	 * unchanged.
	 */
	public void setN_Total_Money(BigDecimal n_Total_Money) {
		this.n_Total_Money = n_Total_Money;
	}
	
	
}
