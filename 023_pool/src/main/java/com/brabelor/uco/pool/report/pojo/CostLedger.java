/*
 * Holds one month's row of the cost ledger report: a month string and six BigDecimal amounts. The
 * amounts start at zero while the month starts null. Totals such as n_Sum_Money and n_Total_Money
 * are plain stored values; no method here derives them from the other amounts, so whoever fills
 * the row sets them.
 */
package com.brabelor.uco.pool.report.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

/**
 * @Description  成本台账POJO
 */
public class CostLedger  extends BasePojo {
	 
	private static final long serialVersionUID = 1L;
	
	/** 月份 */
	private String c_Month;
	/** 渠道总费用 */
	private BigDecimal n_KFS_Money =BigDecimal.ZERO;
	/** 托管费 */
	private BigDecimal n_BKFS_Money =BigDecimal.ZERO;
	/** 固定期限理财费用 */
	private BigDecimal n_GDQX_Money =BigDecimal.ZERO;
	/** 实际发放 */
	private BigDecimal n_Pay_Fee =BigDecimal.ZERO;
	/** 合计 */
	private BigDecimal n_Sum_Money =BigDecimal.ZERO;
	/** 理财管理费总成本*/
	private BigDecimal n_Total_Money =BigDecimal.ZERO;
	
	
	
	public String getC_Month() {
		return c_Month;
	}
	/**
	 * c_Month has no default, so a row built without this setter returns null from getC_Month.
	 */
	public void setC_Month(String c_Month) {
		this.c_Month = c_Month;
	}
	public BigDecimal getN_KFS_Money() {
		return n_KFS_Money;
	}
	public void setN_KFS_Money(BigDecimal n_KFS_Money) {
		this.n_KFS_Money = n_KFS_Money;
	}
	public BigDecimal getN_BKFS_Money() {
		return n_BKFS_Money;
	}
	public void setN_BKFS_Money(BigDecimal n_BKFS_Money) {
		this.n_BKFS_Money = n_BKFS_Money;
	}
	public BigDecimal getN_GDQX_Money() {
		return n_GDQX_Money;
	}
	public void setN_GDQX_Money(BigDecimal n_GDQX_Money) {
		this.n_GDQX_Money = n_GDQX_Money;
	}
	public BigDecimal getN_Pay_Fee() {
		return n_Pay_Fee;
	}
	public void setN_Pay_Fee(BigDecimal n_Pay_Fee) {
		this.n_Pay_Fee = n_Pay_Fee;
	}
	public BigDecimal getN_Sum_Money() {
		return n_Sum_Money;
	}
	/**
	 * The sum is stored as given, without any check against the other amounts.
	 */
	public void setN_Sum_Money(BigDecimal n_Sum_Money) {
		this.n_Sum_Money = n_Sum_Money;
	}
	public BigDecimal getN_Total_Money() {
		return n_Total_Money;
	}
	public void setN_Total_Money(BigDecimal n_Total_Money) {
		this.n_Total_Money = n_Total_Money;
	}
}
