/*
 * Carries one product row of the management-income and product-income ledger: name and type
 * strings, which start null, and three BigDecimal amounts that start at zero. The total is a
 * separate stored field and is not computed from the two income amounts here.
 */
package com.brabelor.uco.pool.report.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

/**
 * @Description 管理收入与产品收入台账POJO
 */
public class IncomeCostLedger extends BasePojo {
	 
	private static final long serialVersionUID = 1L;
	
	/** 名称 */
	private String c_Product;
	/** 管理收入 */
	private BigDecimal n_Achieve_Money =BigDecimal.ZERO;
	/** 产品固定收入 */
	private BigDecimal n_Receive_Money =BigDecimal.ZERO;
	/** 合计 */
	private BigDecimal n_Total_Money =BigDecimal.ZERO;
	/** 产品类型 */
	private String c_Product_Type;

	
	
	/**
	 * Product type has no default and reads as null until it is set, unlike the amounts.
	 */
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
	public BigDecimal getN_Receive_Money() {
		return n_Receive_Money;
	}
	public void setN_Receive_Money(BigDecimal n_Receive_Money) {
		this.n_Receive_Money = n_Receive_Money;
	}
	public BigDecimal getN_Total_Money() {
		return n_Total_Money;
	}
	public void setN_Total_Money(BigDecimal n_Total_Money) {
		this.n_Total_Money = n_Total_Money;
	}
	
	
	
	
	
}
