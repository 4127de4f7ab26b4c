/*
 * Holds one row: four keys that every row from one payload shares, a start and end date as text,
 * an account code and name, and price, quantity, cost, market value and other figures.
 * ErGzbService fills it from parsed records, and the data access classes read its four keys to
 * bind their delete statements.
 */
package com.brabelor.uco.reconciliation.er.bus.gz.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.math.BigDecimal;

public class ErGzb extends BasePojo {


	/**
	 * Key and text fields start as empty strings rather than null.
	 */
	private String c_SN = "";
	private String c_ASS_CODE = "";
	private String c_FILE_TYPE = "";
	private String c_RPT_TYPE = "";
	/**
	 * Dates are kept as text; ErGzbService stores them already reformatted from yyyyMMdd to
	 * yyyy-MM-dd.
	 */
	private String d_START_DATE = "";
	private String d_END_DATE = "";
	private String c_KM_CODE = "";
	private String c_KM_NAME = "";
	/**
	 * Amounts start at BigDecimal.ZERO, so a figure that is never set reads as zero, not null.
	 */
	private BigDecimal n_VA_PRICE = BigDecimal.ZERO;
	/**
	 * The quote flag defaults to 1 and the detail flag to 0; being ints, neither can be null.
	 */
	private int n_QUOT_LOGO = 1;
	private BigDecimal n_AMOUNT  = BigDecimal.ZERO;
	private BigDecimal n_PORT_COST = BigDecimal.ZERO;
	private BigDecimal n_PORT_MV = BigDecimal.ZERO;
	private BigDecimal n_PORT_IV = BigDecimal.ZERO;
	/**
	 * Unlike the other strings, these two have no initial value and stay null until set.
	 */
	private String c_CB_JZ_BL;
	private String c_SZ_JZ_BL;
	private int n_DETAIL = 0;
	
	private static final long serialVersionUID = 1L;

	public String getC_SN() {
		return c_SN;
	}

	public void setC_SN(String cSN) {
		c_SN = cSN;
	}

	public String getC_ASS_CODE() {
		return c_ASS_CODE;
	}

	public void setC_ASS_CODE(String cASSCODE) {
		c_ASS_CODE = cASSCODE;
	}

	public String getC_FILE_TYPE() {
		return c_FILE_TYPE;
	}

	public void setC_FILE_TYPE(String cFILETYPE) {
		c_FILE_TYPE = cFILETYPE;
	}

	public String getC_RPT_TYPE() {
		return c_RPT_TYPE;
	}

	public void setC_RPT_TYPE(String cRPTTYPE) {
		c_RPT_TYPE = cRPTTYPE;
	}

	public String getD_START_DATE() {
		return d_START_DATE;
	}

	public void setD_START_DATE(String dSTARTDATE) {
		d_START_DATE = dSTARTDATE;
	}

	public String getD_END_DATE() {
		return d_END_DATE;
	}

	public void setD_END_DATE(String dENDDATE) {
		d_END_DATE = dENDDATE;
	}

	public String getC_KM_CODE() {
		return c_KM_CODE;
	}

	public void setC_KM_CODE(String cKMCODE) {
		c_KM_CODE = cKMCODE;
	}

	public String getC_KM_NAME() {
		return c_KM_NAME;
	}

	public void setC_KM_NAME(String cKMNAME) {
		c_KM_NAME = cKMNAME;
	}

	public BigDecimal getN_VA_PRICE() {
		return n_VA_PRICE;
	}

	/**
	 * Setters store the given reference as is, so passing null replaces the zero default with
	 * null.
	 */
	public void setN_VA_PRICE(BigDecimal nVAPRICE) {
		n_VA_PRICE = nVAPRICE;
	}

	public int getN_QUOT_LOGO() {
		return n_QUOT_LOGO;
	}

	public void setN_QUOT_LOGO(int nQUOTLOGO) {
		n_QUOT_LOGO = nQUOTLOGO;
	}

	public BigDecimal getN_AMOUNT() {
		return n_AMOUNT;
	}

	public void setN_AMOUNT(BigDecimal nAMOUNT) {
		n_AMOUNT = nAMOUNT;
	}

	public BigDecimal getN_PORT_COST() {
		return n_PORT_COST;
	}

	public void setN_PORT_COST(BigDecimal nPORTCOST) {
		n_PORT_COST = nPORTCOST;
	}

	public BigDecimal getN_PORT_MV() {
		return n_PORT_MV;
	}

	public void setN_PORT_MV(BigDecimal nPORTMV) {
		n_PORT_MV = nPORTMV;
	}

	public BigDecimal getN_PORT_IV() {
		return n_PORT_IV;
	}

	public void setN_PORT_IV(BigDecimal nPORTIV) {
		n_PORT_IV = nPORTIV;
	}

	public String getC_CB_JZ_BL() {
		return c_CB_JZ_BL;
	}

	public void setC_CB_JZ_BL(String cCBJZBL) {
		c_CB_JZ_BL = cCBJZBL;
	}

	public String getC_SZ_JZ_BL() {
		return c_SZ_JZ_BL;
	}

	public void setC_SZ_JZ_BL(String cSZJZBL) {
		c_SZ_JZ_BL = cSZJZBL;
	}

	public int getN_DETAIL() {
		return n_DETAIL;
	}

	public void setN_DETAIL(int nDETAIL) {
		n_DETAIL = nDETAIL;
	}

}
