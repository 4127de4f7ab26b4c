/*
 * Holds one debt trade record as a bean on top of AuditableParamPojo: every field is private and
 * read or replaced only through its own getter and setter, with no logic or checks between them.
 * String fields start empty, the two money amounts start at BigDecimal.ZERO and the three Date
 * fields start null, so a fresh instance reads as blank rather than null except for its dates. The
 * accrual bounds d_AI_BEGIN and d_AI_END are kept as strings, not Date, so callers format and
 * parse them themselves.
 */
package com.brabelor.uco.pool.trade.debttrade.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.math.BigDecimal;
import java.util.Date;

public class DebtTrade extends AuditableParamPojo {

    private static final long serialVersionUID = 1L;
    /**
     * String fields default to the empty string, so getters on a fresh instance return "" rather
     * than null; setters still accept null and store it.
     */
    private String c_TASK_NO = "";

	private String c_PORT_CODE = "";

    private String c_SEC_CODE = "";

    private String c_DV_INVEST_CLS = "";

    public String getC_TASK_NO() {
	return c_TASK_NO;
}

public void setC_TASK_NO(String c_TASK_NO) {
	this.c_TASK_NO = c_TASK_NO;
}

	private String c_SEC_VAR_CODE = "";

    private String c_DT_CODE = "";

    /**
     * Accrual begin and end are stored as text; nothing here checks their format or that begin
     * comes before end.
     */
    private String d_AI_BEGIN = "";

    private String d_AI_END = "";
    
    /**
     * The trade and settlement dates have no default and stay null until set.
     */
    private Date d_TRADE;

    private Date d_SETT_DUR;
    
    private Date d_SETT_FIRST;

    /**
     * Trade amount and actual settled amount default to zero, so arithmetic on an unset instance
     * meets no null unless a setter stored one.
     */
    private BigDecimal n_TD_MONEY= BigDecimal.ZERO;

    private BigDecimal n_SETT_MONEY_FACT=BigDecimal.ZERO;

    private String c_TD_NO = "";

    private String c_ORG_CODE = "";

    private String c_OPEN_ADDR = "";

    private String c_OPEN_ACC_NO = "";

    private String c_OPEN_ADDR_I = "";

    private String c_OPEN_ACC_NO_I = "";
    
    private String c_DATA_IDF = "";
    
    /**
     * Unlike its neighbours this field name starts with an upper-case C; its accessors are still
     * getC_DC_CODE and setC_DC_CODE.
     */
    private String C_DC_CODE = "";
    
    private String c_TD_TYPE = "";
    
    /**
     * Defaults to "1" where every other String field defaults to empty.
     */
    private String c_DTA_CODE = "1";//数据标识
    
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

	public String getC_DT_CODE() {
		return c_DT_CODE;
	}

	public void setC_DT_CODE(String c_DT_CODE) {
		this.c_DT_CODE = c_DT_CODE;
	}

	public Date getD_TRADE() {
		return d_TRADE;
	}

	public void setD_TRADE(Date d_TRADE) {
		this.d_TRADE = d_TRADE;
	}

	public Date getD_SETT_DUR() {
		return d_SETT_DUR;
	}

	public void setD_SETT_DUR(Date d_SETT_DUR) {
		this.d_SETT_DUR = d_SETT_DUR;
	}

	public BigDecimal getN_TD_MONEY() {
		return n_TD_MONEY;
	}

	public void setN_TD_MONEY(BigDecimal n_TD_MONEY) {
		this.n_TD_MONEY = n_TD_MONEY;
	}

	public String getC_TD_NO() {
		return c_TD_NO;
	}

	public void setC_TD_NO(String c_TD_NO) {
		this.c_TD_NO = c_TD_NO;
	}

	public String getC_ORG_CODE() {
		return c_ORG_CODE;
	}

	public void setC_ORG_CODE(String c_ORG_CODE) {
		this.c_ORG_CODE = c_ORG_CODE;
	}

	public String getC_SEC_VAR_CODE() {
		return c_SEC_VAR_CODE;
	}

	public void setC_SEC_VAR_CODE(String c_SEC_VAR_CODE) {
		this.c_SEC_VAR_CODE = c_SEC_VAR_CODE;
	}

	public Date getD_SETT_FIRST() {
		return d_SETT_FIRST;
	}

	public void setD_SETT_FIRST(Date d_SETT_FIRST) {
		this.d_SETT_FIRST = d_SETT_FIRST;
	}

	public String getC_OPEN_ADDR() {
		return c_OPEN_ADDR;
	}

	public void setC_OPEN_ADDR(String c_OPEN_ADDR) {
		this.c_OPEN_ADDR = c_OPEN_ADDR;
	}

	public String getC_OPEN_ACC_NO() {
		return c_OPEN_ACC_NO;
	}

	public void setC_OPEN_ACC_NO(String c_OPEN_ACC_NO) {
		this.c_OPEN_ACC_NO = c_OPEN_ACC_NO;
	}

	public String getC_OPEN_ADDR_I() {
		return c_OPEN_ADDR_I;
	}

	public void setC_OPEN_ADDR_I(String c_OPEN_ADDR_I) {
		this.c_OPEN_ADDR_I = c_OPEN_ADDR_I;
	}

	public String getC_OPEN_ACC_NO_I() {
		return c_OPEN_ACC_NO_I;
	}

	public void setC_OPEN_ACC_NO_I(String c_OPEN_ACC_NO_I) {
		this.c_OPEN_ACC_NO_I = c_OPEN_ACC_NO_I;
	}

	/**
	 * @return the c_DTA_CODE
	 */
	public String getC_DTA_CODE() {
		return c_DTA_CODE;
	}

	/**
	 * @param c_DTA_CODE the c_DTA_CODE to set
	 */
	public void setC_DTA_CODE(String c_DTA_CODE) {
		this.c_DTA_CODE = c_DTA_CODE;
	}

	public String getC_DV_INVEST_CLS() {
		return c_DV_INVEST_CLS;
	}

	public void setC_DV_INVEST_CLS(String c_DV_INVEST_CLS) {
		this.c_DV_INVEST_CLS = c_DV_INVEST_CLS;
	}

	public String getD_AI_BEGIN() {
		return d_AI_BEGIN;
	}

	public void setD_AI_BEGIN(String d_AI_BEGIN) {
		this.d_AI_BEGIN = d_AI_BEGIN;
	}

	public String getD_AI_END() {
		return d_AI_END;
	}

	public void setD_AI_END(String d_AI_END) {
		this.d_AI_END = d_AI_END;
	}

	public String getC_DATA_IDF() {
		return c_DATA_IDF;
	}

	public void setC_DATA_IDF(String c_DATA_IDF) {
		this.c_DATA_IDF = c_DATA_IDF;
	}

	public String getC_DC_CODE() {
		return C_DC_CODE;
	}

	/**
	 * No this. prefix is needed because the field's upper-case C differs from the parameter's
	 * lower-case c.
	 */
	public void setC_DC_CODE(String c_DC_CODE) {
		C_DC_CODE = c_DC_CODE;
	}

	public String getC_TD_TYPE() {
		return c_TD_TYPE;
	}

	public void setC_TD_TYPE(String c_TD_TYPE) {
		this.c_TD_TYPE = c_TD_TYPE;
	}

	/**
	 * Static accessor exposing the serialization version constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public BigDecimal getN_SETT_MONEY_FACT() {
		return n_SETT_MONEY_FACT;
	}

	public void setN_SETT_MONEY_FACT(BigDecimal n_SETT_MONEY_FACT) {
		this.n_SETT_MONEY_FACT = n_SETT_MONEY_FACT;
	}
    
}
