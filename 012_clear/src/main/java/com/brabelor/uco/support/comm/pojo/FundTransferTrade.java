/*
 * Plain data holder for one transfer: a trade type, subtype, trade date and description, then one
 * set of portfolio code, DC code, amount, due and actual settlement dates and due settlement
 * account, and the same set again with an _I suffix.
 */
package com.brabelor.uco.support.comm.pojo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 资金调拨交易（T_D_AC_CASH 的一条划拨）
 */
public class FundTransferTrade {
	/**
	 * All fields start null, and no setter checks its argument.
	 */
	private String C_TD_TYPE;
	private String C_DV_TYPE_SUB;
	private Date D_TRADE;
	private String C_PORT_CODE;
	private String C_DC_CODE;
	/**
	 * Amounts are BigDecimal, so no rounding happens when set or read; compare them with
	 * compareTo, since equals also compares scale, so 1.0 and 1.00 are not equal.
	 */
	private BigDecimal N_TD_MONEY;
	/**
	 * Dates are mutable java.util.Date objects stored and returned by reference, so changing a
	 * returned Date changes this trade.
	 */
	private Date D_SETT_DUE;
	private String C_CA_CODE_SETT_DUE;
	private Date D_SETT_FACT;
	/**
	 * The _I fields mirror the six fields above them one for one.
	 */
	private String C_PORT_CODE_I;
	private String C_DC_CODE_I;
	/**
	 * This class enforces no relation between N_TD_MONEY_I and N_TD_MONEY, neither of sign nor of
	 * size.
	 */
	private BigDecimal N_TD_MONEY_I;
	private Date D_SETT_DUE_I;
	private String C_CA_CODE_SETT_DUE_I;
	private Date D_SETT_FACT_I;
	private String C_DESC;

	public String getC_TD_TYPE() {
		return C_TD_TYPE;
	}

	public void setC_TD_TYPE(String C_TD_TYPE) {
		this.C_TD_TYPE = C_TD_TYPE;
	}

	public String getC_DV_TYPE_SUB() {
		return C_DV_TYPE_SUB;
	}

	public void setC_DV_TYPE_SUB(String C_DV_TYPE_SUB) {
		this.C_DV_TYPE_SUB = C_DV_TYPE_SUB;
	}

	public Date getD_TRADE() {
		return D_TRADE;
	}

	public void setD_TRADE(Date D_TRADE) {
		this.D_TRADE = D_TRADE;
	}

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getC_DC_CODE() {
		return C_DC_CODE;
	}

	public void setC_DC_CODE(String C_DC_CODE) {
		this.C_DC_CODE = C_DC_CODE;
	}

	public BigDecimal getN_TD_MONEY() {
		return N_TD_MONEY;
	}

	public void setN_TD_MONEY(BigDecimal N_TD_MONEY) {
		this.N_TD_MONEY = N_TD_MONEY;
	}

	public Date getD_SETT_DUE() {
		return D_SETT_DUE;
	}

	public void setD_SETT_DUE(Date D_SETT_DUE) {
		this.D_SETT_DUE = D_SETT_DUE;
	}

	public String getC_CA_CODE_SETT_DUE() {
		return C_CA_CODE_SETT_DUE;
	}

	public void setC_CA_CODE_SETT_DUE(String C_CA_CODE_SETT_DUE) {
		this.C_CA_CODE_SETT_DUE = C_CA_CODE_SETT_DUE;
	}

	public Date getD_SETT_FACT() {
		return D_SETT_FACT;
	}

	public void setD_SETT_FACT(Date D_SETT_FACT) {
		this.D_SETT_FACT = D_SETT_FACT;
	}

	public String getC_PORT_CODE_I() {
		return C_PORT_CODE_I;
	}

	public void setC_PORT_CODE_I(String C_PORT_CODE_I) {
		this.C_PORT_CODE_I = C_PORT_CODE_I;
	}

	public String getC_DC_CODE_I() {
		return C_DC_CODE_I;
	}

	public void setC_DC_CODE_I(String C_DC_CODE_I) {
		this.C_DC_CODE_I = C_DC_CODE_I;
	}

	public BigDecimal getN_TD_MONEY_I() {
		return N_TD_MONEY_I;
	}

	public void setN_TD_MONEY_I(BigDecimal N_TD_MONEY_I) {
		this.N_TD_MONEY_I = N_TD_MONEY_I;
	}

	public Date getD_SETT_DUE_I() {
		return D_SETT_DUE_I;
	}

	public void setD_SETT_DUE_I(Date D_SETT_DUE_I) {
		this.D_SETT_DUE_I = D_SETT_DUE_I;
	}

	public String getC_CA_CODE_SETT_DUE_I() {
		return C_CA_CODE_SETT_DUE_I;
	}

	public void setC_CA_CODE_SETT_DUE_I(String C_CA_CODE_SETT_DUE_I) {
		this.C_CA_CODE_SETT_DUE_I = C_CA_CODE_SETT_DUE_I;
	}

	public Date getD_SETT_FACT_I() {
		return D_SETT_FACT_I;
	}

	public void setD_SETT_FACT_I(Date D_SETT_FACT_I) {
		this.D_SETT_FACT_I = D_SETT_FACT_I;
	}

	public String getC_DESC() {
		return C_DESC;
	}

	public void setC_DESC(String C_DESC) {
		this.C_DESC = C_DESC;
	}
}
