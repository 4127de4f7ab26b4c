/*
 * Data holder for one registration and dividend row. Every field is a String, including the D_
 * dates and the amount N_SETT_MONEY_DUE, so callers must convert them before doing date or number
 * work. Field names match the upper-cased column names that DjpxSqlBuilder produces.
 */
package com.brabelor.uco.support.comm.data.ac.djpx.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * 登记派息数据
 */
public class Djpx extends BasePojo {
	private String C_SEC_CODE;
	private String C_PORT_CODE;
	private String D_REG;
	/**
	 * Amount held as text. No format is checked here, so arithmetic needs an explicit conversion.
	 */
	private String N_SETT_MONEY_DUE;
	/**
	 * The due and actual settlement dates are separate fields, and this class does not keep them
	 * consistent.
	 */
	private String D_SETT_DUE;
	private String D_SETT_FACT;
	private String D_TRADE;
	private String C_SEC_VAR_CODE;
	private String C_MKT_CODE;

	public String getC_SEC_CODE() {
		return C_SEC_CODE;
	}

	public void setC_SEC_CODE(String C_SEC_CODE) {
		this.C_SEC_CODE = C_SEC_CODE;
	}

	public String getC_PORT_CODE() {
		return C_PORT_CODE;
	}

	public void setC_PORT_CODE(String C_PORT_CODE) {
		this.C_PORT_CODE = C_PORT_CODE;
	}

	public String getD_REG() {
		return D_REG;
	}

	public void setD_REG(String D_REG) {
		this.D_REG = D_REG;
	}

	public String getN_SETT_MONEY_DUE() {
		return N_SETT_MONEY_DUE;
	}

	public void setN_SETT_MONEY_DUE(String N_SETT_MONEY_DUE) {
		this.N_SETT_MONEY_DUE = N_SETT_MONEY_DUE;
	}

	public String getD_SETT_DUE() {
		return D_SETT_DUE;
	}

	public void setD_SETT_DUE(String D_SETT_DUE) {
		this.D_SETT_DUE = D_SETT_DUE;
	}

	public String getD_SETT_FACT() {
		return D_SETT_FACT;
	}

	public void setD_SETT_FACT(String D_SETT_FACT) {
		this.D_SETT_FACT = D_SETT_FACT;
	}

	public String getD_TRADE() {
		return D_TRADE;
	}

	public void setD_TRADE(String D_TRADE) {
		this.D_TRADE = D_TRADE;
	}

	public String getC_SEC_VAR_CODE() {
		return C_SEC_VAR_CODE;
	}

	public void setC_SEC_VAR_CODE(String C_SEC_VAR_CODE) {
		this.C_SEC_VAR_CODE = C_SEC_VAR_CODE;
	}

	public String getC_MKT_CODE() {
		return C_MKT_CODE;
	}

	public void setC_MKT_CODE(String C_MKT_CODE) {
		this.C_MKT_CODE = C_MKT_CODE;
	}
}
