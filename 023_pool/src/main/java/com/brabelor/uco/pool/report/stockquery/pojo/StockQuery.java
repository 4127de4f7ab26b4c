/*
 * Holds one row of the stock query report along with a search date. StockQueryService casts each
 * row loaded by the DAO to this type. It reads the port, org and sec codes to look up a locked
 * amount, then lowers c_MONEY_ABLE by that amount.
 */
package com.brabelor.uco.pool.report.stockquery.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;
import java.util.Date;

public class StockQuery extends BasePojo {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to the time the object is constructed, not the time a query runs.
	 */
	private Date searchDate = new Date();
	/**
	 * Strings default to empty and amounts to zero, so a new row has no null fields, though the
	 * setters accept null.
	 */
	private String c_ORG_CODE = "";
	private BigDecimal c_MONEY = BigDecimal.ZERO;
	private String c_SEC_CODE = "";
	/**
	 * Changed in place by queryByCondition when a positive locked amount exists, while c_MONEY
	 * keeps its loaded value.
	 */
	private BigDecimal c_MONEY_ABLE = BigDecimal.ZERO;
	private String c_PORT_CODE = "";
	
	public Date getSearchDate() {
		return searchDate;
	}
	public void setSearchDate(Date searchDate) {
		this.searchDate = searchDate;
	}
	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}
	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}
	public BigDecimal getC_MONEY() {
		return c_MONEY;
	}
	public void setC_MONEY(BigDecimal c_MONEY) {
		this.c_MONEY = c_MONEY;
	}
	public String getC_SEC_CODE() {
		return c_SEC_CODE;
	}
	public void setC_SEC_CODE(String c_SEC_CODE) {
		this.c_SEC_CODE = c_SEC_CODE;
	}
	public BigDecimal getC_MONEY_ABLE() {
		return c_MONEY_ABLE;
	}
	public void setC_MONEY_ABLE(BigDecimal c_MONEY_ABLE) {
		this.c_MONEY_ABLE = c_MONEY_ABLE;
	}
	public String getC_PORT_CODE() {
		return c_PORT_CODE;
	}
	public void setC_PORT_CODE(String c_PORT_CODE) {
		this.c_PORT_CODE = c_PORT_CODE;
	}

}
